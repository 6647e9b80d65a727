/*
 * Message dialog with a single confirm button. The caller sets the text and an optional listener
 * before showing it. onCreate copies the text into the view once, so a later setContentText does
 * not change what is shown. Confirm dismisses the dialog and then calls the listener.
 */
package com.fc.correctedu.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.BaseDialog;

public class NoticeDialog extends BaseDialog<CorrectApplication> {
    private Button btn_confirm;
    private TextView tv_content;
    private DialogInterface.OnClickListener confirmListener;
    private String contentText;

    public NoticeDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_notice);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(contentText);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because dismiss runs first, the listener sees an already closed dialog. Its
                // which argument is the button's view id, not a DialogInterface.BUTTON_ constant.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(NoticeDialog.this, v.getId());
                }
            }
        });
    }

    /**
     * Stored only; onCreate reads it.
     */
    public void setContentText(String text) {
        contentText = text;
    }

    /**
     * May be null, in which case confirm only closes the dialog. It is read at click time, so it
     * can be set any time before the tap.
     */
    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void subHandleMessage(Message msg) {
        switch (msg.what) {
            // MSG_CLOSE_NOTICE_DIALOG closes the dialog if it is open and is not passed to the base
            // class. Every other message is.
            case CommonData.MSG_CLOSE_NOTICE_DIALOG:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                super.subHandleMessage(msg);
                break;
        }
    }


}
