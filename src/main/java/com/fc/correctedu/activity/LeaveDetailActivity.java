/*
 * Shows one leave request. onCreate reads the leave id from the launching intent and starts a
 * GetLeaveTask through the shared task manager. onUIReusltReceived then fills the text views from
 * the returned LeaveItem. If the request did not complete, or the server sent a non-zero result
 * code, a notice dialog appears whose button closes the screen. The title gets a status suffix and
 * colour, and the reply and auditor lines are filled for every status except pending.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.LeaveItem;
import com.fc.correctedu.task.GetLeaveTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

/**
 * 请假条详情
 */
public class LeaveDetailActivity extends CorrectBaseActivity implements ITaskResultReceiver {

    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_reply;
    private TextView tv_auditor;
    private TextView tv_start_time;
    private TextView tv_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_leave);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        tv_auditor = (TextView) findViewById(R.id.tv_auditor);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        // The key matches the extra LeaveListActivity writes when a list entry is chosen.
        String id = getIntent().getStringExtra("INTENT_KEY_LEAVE_ID");
        GetLeaveTask task = new GetLeaveTask(id);
        // Passing this as the receiver routes the result, success or failure, to
        // onUIReusltReceived.
        imContext.getTaskManager().executeTask(task, this);
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        // Only JSON request tasks that ended in a state other than completed take this path, and
        // their exception message becomes the dialog text.
        if (task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            // Closes the loading dialog held elsewhere in the message chain before the error
            // notice appears.
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            // A completed task's result is expected to be a ResponseResult, where a result code of
            // 0 means success.
            ResponseResult result = (ResponseResult) resultData;
            if (result.getResultCode() != 0) {
                showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });

            } else {
                if (task instanceof GetLeaveTask) {
                    LeaveItem item = (LeaveItem) result.getData();
                    tv_title.setText(item.getTitle());
                    tv_content.setText(item.getContent());
                    tv_time.setText(item.getTime());
                    tv_start_time.setText("开始时间:" + item.getStartTime());
                    tv_end_time.setText("结束时间:" + item.getEndTime());
                    // Each case replaces the plain title set above with a suffixed, coloured one.
                    // A status matching none of the three cases keeps the plain title and still
                    // shows the reply lines.
                    switch (item.getStatus()) {
                        case CommonData.STATUS_LEAVE_PASS:
                            tv_title.setText(item.getTitle() + "(同意)");
                            tv_title.setTextColor(getResources().getColor(R.color.leave_pass, null));
                            break;

                        case CommonData.STATUS_LEAVE_DECLINED:
                            tv_title.setText(item.getTitle() + "(拒绝)");
                            tv_title.setTextColor(getResources().getColor(R.color.leave_declined, null));
                            break;
                        case CommonData.STATUS_LEAVE_UNAUDIT:
                            tv_title.setText(item.getTitle() + "(待审批)");
                            tv_title.setTextColor(getResources().getColor(R.color.leave_unaudit, null));
                            // 待审批时不显示审批意见和审批人
                            return;
                    }
                    String reply = item.getReply();
                    // An empty reply and the literal text null, in any letter case, both show as
                    // 无, so the line reads 审批意见:无.
                    if (TextUtils.isEmpty(reply)||"null".equalsIgnoreCase(reply)) {
                        reply = "无";
                    }
                    tv_reply.setText("审批意见:" + reply);
                    // Auditor name and audit time share one line, separated by two spaces.
                    tv_auditor.setText("审批人:" + item.getAuditor() + "  " + item.getAuditTime());
                }
            }

        }
    }

    /**
     * Progress updates are not used by this screen.
     */
    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }
}
