/*
 * Shows the user's exam scores in an ExamRecordList that fills the screen and starts loading in
 * onCreate; onItemClick has an empty body, so item taps do nothing here.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.cemter.ExamRecordList;

public class ExamRecordActivity extends CorrectBaseActivity implements AdapterView.OnItemClickListener {

    ExamRecordList examRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examRecordList = new ExamRecordList();
        setContentView(examRecordList);
        setTitle("我的考试成绩");
        examRecordList.startLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
