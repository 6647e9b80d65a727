/*
 * Shows a ScaleList built in code as the whole screen, and starts its loading in onCreate and
 * again on every resume, so the list is fetched again after returning from another screen.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.scale.ScaleList;

/**
 * 心里测评页面
 *
 */
public class ScaleListActivity extends CorrectBaseActivity {

	private ScaleList scaleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scaleList = new ScaleList();
		setContentView(scaleList);
		setTitle("心理评测");
		scaleList.startLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scaleList.startLoading();
	}

}
