/*
 * Shows one feedback entry and its reply, fetched by id. onCreate binds five text views, reads the
 * id from the INTENT_KEY_FEEDBACK_ID extra and runs GetFeedbackTask with this activity as
 * receiver, so the answer comes back through onUIReusltReceived. That method first checks for an
 * unfinished JSON request and then for a non-zero result code. It fills the views only when both
 * checks pass, and either failure shows a notice whose button closes the screen.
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
import com.fc.correctedu.bean.FeedbackItem;
import com.fc.correctedu.task.GetFeedbackTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

public class FeedbackDetailActivity extends CorrectBaseActivity implements ITaskResultReceiver {
    private TextView  tv_title;
    private TextView  tv_time;
    private TextView  tv_content;
    private TextView  tv_reply;
    private TextView  tv_replier;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_feedback);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_reply = (TextView)findViewById(R.id.tv_reply);
        tv_replier = (TextView)findViewById(R.id.tv_replier);

        // getStringExtra returns null when the extra is missing, and that null is handed to the
        // task unchanged.
        String feedbackId = getIntent().getStringExtra("INTENT_KEY_FEEDBACK_ID");
        GetFeedbackTask task = new GetFeedbackTask(feedbackId);
        imContext.getTaskManager().executeTask(task, this);
        setTitle("反馈详情");
    }

    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

    /**
     * A task that is an AJsonRequestTask and not in the completed state counts as failed, and its
     * exception message is shown. Other task types skip this check and go straight to the
     * result-code test.
     */
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        if (task instanceof AJsonRequestTask
                && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            return;
        }

        final ResponseResult result = (ResponseResult)resultData;
        if (result.getResultCode() != 0) {
            showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        if (task instanceof GetFeedbackTask) {

            FeedbackItem item = (FeedbackItem)result.getData();
            tv_title.setText(item.getTitle());
            tv_content.setText(item.getContent());
            tv_time.setText(item.getSubmitTime());
            String reply = item.getReplyContent();
            // TextUtils.isEmpty is true for both null and "", so without a reply the two reply
            // views keep their layout text. With a reply of "ok", the first view shows its label
            // followed by ok, and the second joins the replier and the reply time with two spaces.
            if (!TextUtils.isEmpty(reply)){
                tv_reply.setText("回复意见:"+reply);
                tv_replier.setText("回复人:"+item.getReplier()+"  "+item.getReplyTime());
            }
        }
    }
}
