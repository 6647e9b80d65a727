/*
 * Shows a TypesView filling the whole screen, under the category list title.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.types.TypesView;

public class ClassifiedActivity extends CorrectBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TypesView typesView = new TypesView();
		// The view fills the screen in both directions.
		typesView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		setContentView(typesView);

		setTitle("课程分类");
	}

	/**
	 * Only passes to the base class and adds no behavior of its own.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
}
