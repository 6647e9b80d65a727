/*
 * Lists the user's leave requests in a LeaveList view that reloads each time the screen resumes. A
 * MSG_LEAVE_DETAIL message carrying a request's id opens its details, and the button opens the
 * leave submission screen.
 */
package com.fc.correctedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.leave.LeaveList;
import com.fc.correctedu.util.CommonData;

/**
 *我的请假界面
 */
public class LeaveListActivity extends CorrectBaseActivity implements View.OnClickListener{
    private LeaveList leaveList;
    private Button btn_leave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_leave_list);
        leaveList = (LeaveList) findViewById(R.id.list_leave);
        btn_leave = (Button) findViewById(R.id.btn_leave);
        btn_leave.setOnClickListener(this);
        setTitle("我的请假");
        leaveList.startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up requests submitted in SubmitLeaveActivity on return. On first
        // start it runs right after the call in onCreate.
        leaveList.startLoading();
    }

    @Override
    public void subHandleMessage(Message msg) {
        switch (msg.what) {
            case CommonData.MSG_LEAVE_DETAIL:
                Intent intent = new Intent(this,LeaveDetailActivity.class);
                // msg.obj must be the leave id as a String, and LeaveDetailActivity reads it back
                // under the same key.
                intent.putExtra("INTENT_KEY_LEAVE_ID",(String)msg.obj);
                startActivity(intent);
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        super.subHandleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // Only the leave button has this listener, so any click asks the message chain to show the
        // submission screen.
        imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY,SubmitLeaveActivity.class);
    }
}
