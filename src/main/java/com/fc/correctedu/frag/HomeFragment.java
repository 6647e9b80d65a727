/*
 * Returns a new MainView as the fragment's view each time onCreateView runs. The view is built
 * with the application context, not the hosting activity.
 */
package com.fc.correctedu.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.ui.home.MainView;

public class HomeFragment extends Fragment{

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return new MainView(CorrectApplication.getInstance());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// init runs on every resume, not only the first.
		init();
	}
	
	private void init(){
	}
}
