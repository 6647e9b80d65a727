/*
 * On each submit click, builds a LeaveItem from the title, content, start-time and end-time
 * fields, raises the loading dialog through the message chain and runs SubmitLeaveTask with this
 * activity as receiver. The result handler closes the dialog and then shows one of three things:
 * the failed task's exception message, the server's extra message when the result code is not 0,
 * or a success toast before finishing.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.LeaveItem;
import com.fc.correctedu.task.SubmitLeaveTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

/**
 * 请假申请: title, content, start and end time (typed as yyyy-MM-dd HH:mm:ss), sent with
 * SubmitLeaveTask. Closes on success; the list reloads in its onResume.
 */
public class SubmitLeaveActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener {
    private EditText et_title, et_content, et_start_time, et_end_time;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_submit_leave);
        setTitle("请假申请");

        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LeaveItem item = new LeaveItem();
        item.setTitle(et_title.getEditableText().toString());
        item.setContent(et_content.getEditableText().toString());
        // Start and end times are passed on as the raw strings typed into the fields.
        item.setStartTime(et_start_time.getEditableText().toString());
        item.setEndTime(et_end_time.getEditableText().toString());
        // The dialog is raised before the task is queued, and every branch of onUIReusltReceived
        // closes it.
        imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在提交");
        // The receiver is held weakly; an equal task still waiting for delivery gets this receiver
        // added instead of being run twice.
        imContext.getTaskManager().executeTask(new SubmitLeaveTask(item), this);
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
        // Only AJsonRequestTask subclasses are checked for failure; a failed task arrives with a
        // null result and its exception set.
        if (task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            showNoticeDialog(task.exception.getLocalizedMessage(), null);
        } else {
            // A completed task's result is cast to ResponseResult; a nonzero code shows the
            // server's message and keeps the screen open.
            ResponseResult rr = (ResponseResult) resultData;
            if (rr.getResultCode() != 0) {
                showNoticeDialog(rr.getExtraMessage(), null);
            } else {
                showToast("提交成功");
                finish();
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }
}
