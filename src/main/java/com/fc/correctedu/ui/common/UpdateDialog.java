/*
 * Shows an available update's version name and description with an update button. Pressing the
 * button sends the update URL as MSG_VIEW_URL, then MSG_CLOSE_NOTICE_DIALOG, through the
 * application. This dialog closes itself when that message reaches subHandleMessage. updateItem
 * must be non-null by the time onCreate runs.
 */
package com.fc.correctedu.ui.common;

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
import com.renverix.client.framework.bean.UpdateItem;

public class UpdateDialog extends BaseDialog<CorrectApplication> implements View.OnClickListener {

    private Button btn_update;
    private TextView tv_des, tv_vname;
    private UpdateItem updateItem;

    public UpdateDialog(BaseActivity activity, UpdateItem updateItem) {
        super(activity);
        // The item must be non-null; onCreate reads its version name and description.
        this.updateItem = updateItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_update);
        btn_update = (Button) findViewById(R.id.btn_update);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_vname = (TextView) findViewById(R.id.tv_vname);
        tv_vname.setText("版本号:" + updateItem.getVname());
        tv_des.setText(updateItem.getDes());
        btn_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // Sends the download URL, then broadcasts MSG_CLOSE_NOTICE_DIALOG, which this dialog
                // and NoticeDialog both handle by closing.
                imContext.sendChainMessage(CommonData.MSG_VIEW_URL, updateItem.getUrl());
                imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_NOTICE_DIALOG);
                break;
            default:
                break;
        }
    }

    @Override
    public void subHandleMessage(Message msg) {
        // No message is passed on to super.subHandleMessage, so any handling the base class does
        // there is skipped for this dialog.
        switch (msg.what) {
            case CommonData.MSG_CLOSE_NOTICE_DIALOG:
                // The isShowing check skips dismiss when the message arrives while the dialog is
                // not shown.
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
