/*
 * Reports a successful face verification back to its caller. ReportActivity starts this screen for
 * REQUEST_CODE_FACE and submits the image bytes with a null path, because no path extra is set
 * here.
 */
package com.fc.correctedu.activity;

import android.content.Intent;

import com.fc.correctedu.util.CommonData;
import com.fc.xflib.activity.MixedVerifyActivity;

public class ReportVerifyActivity extends MixedVerifyActivity {

	/**
	 * Returns TYPE_REPORT_FACE together with the image bytes from getImageData.
	 */
	@Override
	protected void onVerifySuccess() {
		Intent intent = new Intent();
		intent.putExtra("INTENT_KEY_REPORT_TYPE", CommonData.TYPE_REPORT_FACE);
		intent.putExtra("INTENT_KEY_REPORT_DATA", getImageData());
		setResult(RESULT_OK, intent);
		finish();
	}

}
