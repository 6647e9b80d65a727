/*
 * Hosts the user's action list above a submit button that opens UserActionSignActivity through a
 * chain message. On creation and on each reload it starts the list loading and runs a
 * UserActionStatusTask, with this view as the result receiver. When that task completes with
 * result code 0 and data 1, the button is hidden.
 */
package com.fc.correctedu.ui.action;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.fc.correctedu.R;
import com.fc.correctedu.activity.UserActionSignActivity;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.task.UserActionStatusTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

public class UserActionView extends LinearLayout implements View.OnClickListener, ITaskResultReceiver {

    private CorrectApplication imContext;

    private LayoutInflater inflater;
    private UserActionList userActionList;
    private Button btn_submit;

    /**
     * Takes CorrectApplication rather than a plain Context, since the task manager and chain
     * messages come from it.
     */
    public UserActionView(CorrectApplication context) {
        super(context);
        imContext = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(imContext);
        View view = inflater.inflate(R.layout.layout_user_action_list, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // These lookups work only after addView, because both views live in the inflated layout.
        userActionList = (UserActionList) findViewById(R.id.list_action);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        userActionList.startLoading();

        // The status task's result arrives in onUIReusltReceived, which decides whether the submit
        // button stays visible.
        imContext.getTaskManager().executeTask(new UserActionStatusTask(),this);
    }



    @Override
    public void onClick(View v) {
       imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, UserActionSignActivity.class);
    }


    /**
     * Repeats both initial loads; the button is only ever hidden, never shown again, so once
     * hidden it stays hidden.
     */
    public void reload() {
        userActionList.startLoading();
        imContext.getTaskManager().executeTask(new UserActionStatusTask(),this);
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        if (task instanceof AJsonRequestTask) {
            // Tasks that did not complete are only logged and leave the button as it is.
            if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
                MLog.i("ccccccc");
                return;
            }else{
                MLog.i("fffffff");
                ResponseResult rs = (ResponseResult) resultData;
                if (rs.getResultCode() == 0 && task instanceof UserActionStatusTask) {
                    // The cast requires the data to be an Integer; a value of 1 hides the button,
                    // and any other value leaves it unchanged.
                    int status = (int)rs.getData();
                    if(status == 1) {
                        btn_submit.setVisibility(GONE);
                    }
                }
            }

    }

}

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }
}
