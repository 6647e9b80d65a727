/*
 * Shows a HomeCourseList as the whole screen, titled for education study; onStart only forwards to
 * the superclass.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.edu.HomeCourseList;

public class EduActivity extends CorrectBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeCourseList view = new HomeCourseList();
        setContentView(view);
        setTitle("教育学习");

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
