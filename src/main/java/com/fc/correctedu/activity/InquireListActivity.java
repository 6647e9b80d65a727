/*
 * Lists questionnaires using an InquireList built in code and set as the whole content view.
 * Loading starts in onCreate and again in every onResume, which also follows onCreate, so the list
 * reloads when the user returns from a view or exam screen.
 */
package com.fc.correctedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.inquire.InquireList;
import com.fc.correctedu.util.CommonData;

public class InquireListActivity extends CorrectBaseActivity {

    private InquireList inquireList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inquireList  = new InquireList();
        setContentView(inquireList);
        setTitle("调查问卷");
        inquireList.startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inquireList.startLoading();
    }

    public void subHandleMessage(Message msg) {
        // MSG_VIEW_INQUIRE opens InquireViewActivity and MSG_INQUIRE_EXAM opens InquireExamActivity.
        // Both pass the String id from msg.obj under the key those activities read.
        switch (msg.what){
            case CommonData.MSG_VIEW_INQUIRE:
                String inquireId = (String)msg.obj;
                Intent intent = new Intent(this,InquireViewActivity.class);
                intent.putExtra("INTENT_KEY_INQUIRE_ID", inquireId);
                startActivity(intent);
                break;
            case CommonData.MSG_INQUIRE_EXAM:
                String inquireId1 = (String)msg.obj;
                Intent intent1 = new Intent(this,InquireExamActivity.class);
                intent1.putExtra("INTENT_KEY_INQUIRE_ID", inquireId1);
                startActivity(intent1);
                break;
        }
        // Messages go on to the base handler whether or not a case above matched.
        super.subHandleMessage(msg);
    }
}
