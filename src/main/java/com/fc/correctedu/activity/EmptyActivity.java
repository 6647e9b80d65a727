/*
 * Placeholder screen: an EmptyView built with the application context, showing the same "coming
 * soon" text that is used as the title.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.common.EmptyView;

public class EmptyActivity extends CorrectBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmptyView view = new EmptyView(getApplicationContext(), "敬请期待");
        setContentView(view);
        setTitle("敬请期待");
    }
}
