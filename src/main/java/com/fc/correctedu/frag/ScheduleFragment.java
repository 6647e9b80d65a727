/*
 * Shows a CourseList built with both constructor arguments null, and creates it again each time
 * the fragment's view is created.
 */
package com.fc.correctedu.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fc.correctedu.ui.common.CourseList;

public class ScheduleFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return new CourseList(null, null);
	}
}
