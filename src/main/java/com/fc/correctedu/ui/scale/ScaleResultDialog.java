/*
 * Presents a scale's result in a dialog with no title bar: the total evaluation text on top and
 * one inflated row per group evaluation below it. The ScaleBean is passed to the constructor and
 * read only in onCreate, so its evaluations must be filled in before the dialog is first shown.
 * The confirm button dismisses the dialog and then forwards the click to an optional listener. A
 * chain message can also close it.
 */
package com.fc.correctedu.ui.scale;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.EvalItem;
import com.fc.correctedu.bean.ScaleBean;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.BaseDialog;

import java.util.List;

/**
 * 量表结果弹框，包括总评分、几项评分
 */
public class ScaleResultDialog extends BaseDialog<CorrectApplication> {
    private ScaleBean scaleBean;
    private Button btn_confirm;
    private TextView tv_scale_total_eval;
    private LinearLayout container_eval;

    /**
     * Optional, and read only when the confirm button is clicked, so it may be set before or after
     * the dialog is shown.
     */
    private DialogInterface.OnClickListener confirmListener;

    public ScaleResultDialog(BaseActivity activity, ScaleBean scaleBean) {
        super(activity);
        this.scaleBean = scaleBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_scale_result);

        btn_confirm = findViewById(R.id.btn_confirm);
        tv_scale_total_eval = findViewById(R.id.tv_scale_total_eval);
        container_eval = findViewById(R.id.container_eval);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs after the dialog has started closing
                // and receives the button's view id as its which argument.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(ScaleResultDialog.this, v.getId());
                }
            }
        });

        tv_scale_total_eval.setText(scaleBean.getTotalEval().result);
        List<EvalItem> groupEvalItems = scaleBean.getGroupEvals();
        // Rows are added in list order; an empty list leaves the container with only what its
        // layout already holds.
        for (EvalItem eval : groupEvalItems) {
            container_eval.addView(createEvalView(eval));
        }
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void subHandleMessage(Message msg) {
        switch (msg.what) {
            // Message MSG_CLOSE_NOTICE_DIALOG closes the dialog only while it is showing; every
            // other message goes to the base handler.
            case CommonData.MSG_CLOSE_NOTICE_DIALOG:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                super.subHandleMessage(msg);
        }
    }

    private View createEvalView(EvalItem item) {
        // Inflated without a parent, so addView later gives it the container's default layout
        // params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_scale_eval, null);

        TextView tv_eval_item_title = view.findViewById(R.id.tv_eval_item_title);
        TextView tv_eval_item_result = view.findViewById(R.id.tv_eval_item_result);

        tv_eval_item_title.setText(item.title);
        tv_eval_item_result.setText(item.result);

        return view;
    }
}
