package com.fc.correctedu.activity;

import android.content.Intent;

import com.fc.xflib.activity.MixedVerifyActivity;

public class ReportVerifyActivity extends MixedVerifyActivity {

	/**
	 * Returns type 4 together with the image bytes from getImageData.
	 */
	@Override
	protected void onVerifySuccess() {
		Intent intent = new Intent();
		intent.putExtra("INTENT_KEY_REPORT_TYPE", 4);
		intent.putExtra("INTENT_KEY_REPORT_DATA", getImageData());
		setResult(RESULT_OK, intent);
		finish();
	}

}
