package com.fc.correctedu.ui.edu;

import android.view.View;
import android.widget.AdapterView;

import com.fc.correctedu.bean.CourseItem;
import com.fc.correctedu.ui.common.CourseList;
import com.fc.correctedu.util.CommonData;

/**
 * All courses, under the HomeHeaderView (shortcuts and recommended courses).
 */
public class HomeCourseList extends CourseList {

	public HomeCourseList() {
		super(null, null);
	}

	@Override
	protected void addCustomHeader() {
		addHeaderView(new HomeHeaderView(context));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// positions count the header; getItemAtPosition gives null for it
		Object item = parent.getItemAtPosition(position);
		if (item instanceof CourseItem) {
			context.sendChainMessage(CommonData.MSG_VIEW_COURSE_DETAIL, ((CourseItem) item).getId());
		}
	}
}
