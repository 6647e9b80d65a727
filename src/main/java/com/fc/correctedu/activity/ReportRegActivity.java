package com.fc.correctedu.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fc.correctedu.util.CommonData;
import com.fc.xflib.activity.MixedRegActivity;

public class ReportRegActivity extends MixedRegActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Returns TYPE_REPORT_FACE only, so ReportActivity submits with no path or image bytes.
	 */
	@Override
	protected void onRegSucess() {
		Intent intent = new Intent();
		intent.putExtra("INTENT_KEY_REPORT_TYPE", CommonData.TYPE_REPORT_FACE);
		setResult(RESULT_OK, intent);
		finish();
	}

}
