/*
 * An activity that implements View.OnClickListener with an empty onClick.
 */
package com.fc.correctedu.activity;

import android.view.View;

import com.fc.correctedu.base.CorrectBaseActivity;

public class SoundRegActivity extends CorrectBaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		
	}


}
