/*
 * Shows the community service list in an ActionList view and sends the user on to detail screens
 * when the list asks for them. The list starts loading in onCreate and again in each onResume, so
 * coming back from a detail screen reloads it. subHandleMessage turns an action-id message into
 * ActionDetailActivity and a user-action message into UserActionSignActivity, each passed its
 * extra. It then hands every message to the base handler, whether or not it matched.
 */
package com.fc.correctedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.ui.action.ActionList;
import com.fc.correctedu.util.CommonData;

public class ActionListActivity extends CorrectBaseActivity {

    /**
     * Set in onCreate before any onResume, so the reload in onResume always has a list to call.
     */
    private ActionList actionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionList = new ActionList();
        setContentView(actionList);
        setTitle("社区服务");
        actionList.startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate's first load as well, so a fresh start loads twice.
        actionList.startLoading();
    }

    @Override
    public void subHandleMessage(Message msg) {
        // MSG_ACTION_DETAIL must carry a String action id in obj, and MSG_USER_ACTION_DETAIL a
        // UserActionItem. Any other obj type fails the cast.
        switch (msg.what) {
            case CommonData.MSG_ACTION_DETAIL:
                String actionId = (String)msg.obj;
                Intent intent = new Intent(this, ActionDetailActivity.class);
                intent.putExtra("INTENT_KEY_ACTION_ID", actionId);
                startActivity(intent);
                break;
            case CommonData.MSG_USER_ACTION_DETAIL:
                intent = new Intent(this, UserActionSignActivity.class);
                intent.putExtra("INTENT_KEY_USER_ACTION_ITEM", (UserActionItem)msg.obj);
                startActivity(intent);
                break;
            default:
                break;
        }

        // Called after the switch, so the base class still sees the navigation messages.
        super.subHandleMessage(msg);
    }
}
