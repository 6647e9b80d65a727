/*
 * Shows the user's feedback list, with a button for writing new feedback. The list starts loading
 * in onCreate and again in every onResume, which also runs right after onCreate, so coming back
 * from a detail or submit screen reloads it. subHandleMessage turns a detail message into
 * FeedbackDetailActivity, and the button asks the message chain to open SubmitFeedbackActivity.
 */
package com.fc.correctedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.feedback.FeedbackList;
import com.fc.correctedu.util.CommonData;

public class FeedbackListActivity extends CorrectBaseActivity implements View.OnClickListener {

    private FeedbackList feedbackList;
    private Button  btn_feedback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_list);
        feedbackList = (FeedbackList) findViewById(R.id.list_feedback);

        btn_feedback = (Button)findViewById(R.id.btn_feedback);
        btn_feedback.setOnClickListener(this);

        setTitle("我的反馈");
        feedbackList.startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        feedbackList.startLoading();
    }

    public void subHandleMessage(Message msg) {
        switch (msg.what) {
            // MSG_FEEDBACK_DETAIL carries the feedback id as a String in msg.obj. It is forwarded
            // under the key FeedbackDetailActivity reads.
            case CommonData.MSG_FEEDBACK_DETAIL:

                Intent intent = new Intent(this, FeedbackDetailActivity.class);
                intent.putExtra("INTENT_KEY_FEEDBACK_ID", (String)msg.obj);
                startActivity(intent);
                break;
        }
        // Every message, whether handled here or not, still reaches the base class handler.
        super.subHandleMessage(msg);
    }
    public void onClick(View v) {
        // The Class object itself travels as the message payload.
        imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, SubmitFeedbackActivity.class);
    }
}
