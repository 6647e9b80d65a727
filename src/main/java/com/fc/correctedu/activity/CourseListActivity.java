/*
 * Fills the screen with a CourseList built from the class id and course status extras, and starts
 * its loading once it is the content view.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.common.CourseList;

public class CourseListActivity extends CorrectBaseActivity {
    private CourseList courseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clsId = getIntent().getStringExtra("INTENT_KEY_CLASS_ID");
        String status = getIntent().getStringExtra("INTENT_KEY_COURSE_STATUS");
        courseList = new CourseList(clsId, status);
        setContentView(courseList);
        setTitle("课程列表");
        courseList.startLoading();
    }
}
