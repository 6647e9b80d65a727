/*
 * Builds the header shown above a home list: it inflates a layout holding a recommended-course
 * pager and three shortcut buttons, then at once starts a GetRecommandCourseTask through the
 * application's task manager. When that task reports back to onUIReusltReceived, the course list
 * from a successful response is wrapped in a HomeRecommandAdapter and set on the pager. Button
 * clicks do not open screens directly; each one posts a chain message on the application, which
 * carries the request to whatever handles it.
 */
package com.fc.correctedu.ui.edu;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.activity.ClassifiedActivity;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.fc.correctedu.task.GetRecommandCourseTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.ResponseResult;

import java.util.List;

public class HomeHeaderView extends LinearLayout implements ITaskResultReceiver, View.OnClickListener {

	private ViewPager vp_main;
	private LinearLayout btn_classified;
	private LinearLayout btn_course_wait;
	private LinearLayout btn_score;
	private HomeRecommandAdapter adapter;

	private LayoutInflater inflater;
	private CorrectApplication imContext;

	public HomeHeaderView(CorrectApplication context) {
		super(context);
		imContext = context;

		// AbsListView.LayoutParams is used so the header can sit inside a ListView-type parent,
		// which expects that params class on the views it holds.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		initView();
	}

	/**
	 * The recommendation request is sent last, after vp_main has been found, because the result
	 * handler sets an adapter on it.
	 */
	private void initView() {
		inflater = LayoutInflater.from(imContext);
		View view = inflater.inflate(R.layout.header_main, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// These lookups search this view's own tree, so they only find anything after the inflated
		// layout has been added above.
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		btn_classified = (LinearLayout) findViewById(R.id.btn_classified);
		btn_course_wait = (LinearLayout) findViewById(R.id.btn_course_wait);
		btn_score = (LinearLayout) findViewById(R.id.btn_score);

		btn_classified.setOnClickListener(this);
		btn_course_wait.setOnClickListener(this);
		btn_score.setOnClickListener(this);

		// 获取推荐课程
		imContext.getTaskManager().executeTask(new GetRecommandCourseTask(), this);
	}

	@Override
	public void onProgressChanged(AActionTask task, long current, long max, Object attach) {
	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		if (task instanceof GetRecommandCourseTask) {
			ResponseResult response = (ResponseResult) resultData;
			// A result code of 0 counts as success; any other code leaves the pager with whatever
			// adapter it already had, or none. Each success builds a new adapter and replaces the
			// previous one.
			if (response.getResultCode() == 0) {
				@SuppressWarnings("unchecked")
				List<CourseItem> courseItemList = (List<CourseItem>) response.getData();
				adapter = new HomeRecommandAdapter(courseItemList);
				vp_main.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_classified:
			// MSG_SHOW_ACTIVITY carries the Activity class to open, the same way MainView uses it.
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, ClassifiedActivity.class);
			break;
		case R.id.btn_course_wait:
			// Asks for the course list filtered to the unsigned status; the score button below
			// sends its message with no payload.
			imContext.sendChainMessage(CommonData.MSG_GET_STATUS_COURSE_LIST, CommonData.COURSE_STATUS_UNSIGN);
			break;
		case R.id.btn_score:
			imContext.sendChainMessage(CommonData.MSG_GET_EXAM_RECORD, null);
			break;
		}
	}

}
