/*
 * Shows the notice list screen: a NoticeList view becomes the whole content, the title is set, and
 * the list then starts loading its items.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.notice.NoticeList;

public class NoticeActivity extends CorrectBaseActivity {
    private NoticeList noticeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        noticeList = new NoticeList();

        setContentView(noticeList);
        setTitle("通知公告");
        noticeList.startLoading();
    }
}
