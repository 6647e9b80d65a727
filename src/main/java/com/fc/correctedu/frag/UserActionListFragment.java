/*
 * Hosts a UserActionView built with the application context, and keeps it in a field so reload can
 * ask it to refresh.
 */
package com.fc.correctedu.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.ui.action.UserActionView;

public class UserActionListFragment extends Fragment{

	UserActionView userActionView;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		userActionView = new UserActionView(CorrectApplication.getInstance());
		return userActionView;
	}
	
	/**
	 * This depends on onCreateView having run first, because userActionView is null before that.
	 */
	public void reload(){
		userActionView.reload();
	}
}
