/*
 * Lets the user change their password. The submit button checks three input fields locally, and
 * only when every check passes does it run a ModifyPwdTask through the task manager, with this
 * activity as receiver. The outcome arrives in onUIReusltReceived. It reports request failures or
 * non-zero server codes in a dialog. On success it asks the user to log in again, then leaves the
 * account.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.task.ModifyPwdTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

public class ModifyPwdActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener {
    private EditText et_o_pwd, et_n_pwd, et_n_pwd2;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resetpwd);
        setTitle("修改密码");

        et_o_pwd = (EditText) findViewById(R.id.et_o_pwd);
        et_n_pwd = (EditText) findViewById(R.id.et_n_pwd);
        et_n_pwd2 = (EditText) findViewById(R.id.et_n_pwd2);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        // A request task that did not complete sends MSG_CLOSE_LOADING_DIALOG and shows the
        // exception's message. The dialog button does nothing, so the user can retry.
        if (task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

        } else {
            // Reached when the task completed or is not an AJsonRequestTask, so resultData is cast
            // to ResponseResult. Code 0 means success. Any other code shows the server's extra
            // message and keeps the form open for another try.
            ResponseResult rr = (ResponseResult) resultData;
            if (rr.getResultCode() != 0) {
                showNoticeDialog(rr.getExtraMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            } else {

                // Only a ModifyPwdTask result triggers the success dialog; other successful tasks
                // produce nothing.
                if (task instanceof ModifyPwdTask) {
                    showNoticeDialog("修改密码成功,请重新登录!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On success the dialog asks the user to log in again. Its button
                            // closes this screen and then sends MSG_EXIT_ACCOUNT.
                            ModifyPwdActivity.this.finish();
                            imContext.sendChainEmptyMessage(CommonData.MSG_EXIT_ACCOUNT);
                        }
                    });
                }
            }
        }

    }

    /**
     * Transfer progress is not shown on this screen.
     */
    @Override
    public void onProgressChanged(AActionTask task, long transferedBytes, long totalSize, Object attach) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks run in order and stop at the first failure, each with its own
                // message: old password empty, new password empty, confirmation differs, new
                // equals old. Example: old "a1", new "a1", confirm "a1" passes the first three
                // checks and stops at the fourth.
                String o_pwd = et_o_pwd.getEditableText().toString();
                String n_pwd = et_n_pwd.getEditableText().toString();
                String n_pwd2 = et_n_pwd2.getEditableText().toString();

                if (TextUtils.isEmpty(o_pwd)) {
                    showNoticeDialog("旧密码不能为空", null);
                } else if (TextUtils.isEmpty(n_pwd)) {
                    showNoticeDialog("新密码不能为空", null);
                } else if (!n_pwd.equals(n_pwd2)) {
                    showNoticeDialog("两次输入的新密码必须一致", null);
                } else if(n_pwd.equals(o_pwd)){
                    showNoticeDialog("新密码与旧密码不能一致", null);
                }else {

                    ModifyPwdTask task = new ModifyPwdTask(o_pwd, n_pwd);
                    // The task runs on the shared task manager and reports back through this
                    // activity's receiver methods.
                    imContext.getTaskManager().executeTask(task, this);
                }
                break;
            default:
                break;
        }
    }
}
