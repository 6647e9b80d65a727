/*
 * Shows the activity list by returning a new ActionList as the fragment's view, and reload
 * restarts loading on that list.
 */
package com.fc.correctedu.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fc.correctedu.ui.action.ActionList;

public class ActionListFragment extends Fragment{

	ActionList actionList;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		actionList = new ActionList();
		return actionList;
	}
	
	/**
	 * Call this only after onCreateView has run, because actionList is null until then.
	 */
	public void reload(){
		actionList.startLoading();
	}
}
