package com.fc.correctedu.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.BaseDialog;

/**
 * Message dialog with a confirm and a cancel button; only confirm calls the listener. Call
 * setContentText before the first show.
 */
public class ConfirmDialog extends BaseDialog<CorrectApplication> implements View.OnClickListener {
    private Button btn_confirm, btn_cancel;
    private TextView tv_content;
    private DialogInterface.OnClickListener confirmListener;
    private String contentText;

    public ConfirmDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_confirm);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(contentText);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_confirm && confirmListener != null) {
            confirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    public void setContentText(String text) {
        contentText = text;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }
}
