/*
 * Shows a NewsList built with one fixed id string, and creates a new list each time the view is
 * built.
 */
package com.fc.correctedu.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fc.correctedu.ui.home.NewsList;

public class NoticeFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return new NewsList("d8fb308fd031499ba7d8020ec24217aa");
	}
}
