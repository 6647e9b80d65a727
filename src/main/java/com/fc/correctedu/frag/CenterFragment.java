/*
 * Builds a new CenterView on each onCreateView and returns it as the fragment's view, without
 * using the inflater or container.
 */
package com.fc.correctedu.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fc.correctedu.ui.cemter.CenterView;

public class CenterFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		CenterView centerView = new CenterView();
		// MATCH_PARENT in both directions makes the view fill all the space the host gives it.
		centerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return centerView;
	}
}
