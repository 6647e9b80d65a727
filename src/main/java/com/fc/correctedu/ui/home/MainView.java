/*
 * Builds the home screen's grid of entry buttons and turns each tap into a chain message on the
 * application. Most buttons send MSG_SHOW_ACTIVITY with the Activity class to open. The two news
 * buttons instead build a Message carrying a map of folder id and folder name, which tells the
 * news list which folder to load. Every button is wired in initView right after the layout is
 * inflated and added, and onClick dispatches on the clicked view's id.
 */
package com.fc.correctedu.ui.home;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fc.correctedu.R;
import com.fc.correctedu.activity.ActionActivity;
import com.fc.correctedu.activity.EduActivity;
import com.fc.correctedu.activity.EmptyActivity;
import com.fc.correctedu.activity.InquireListActivity;
import com.fc.correctedu.activity.LeaveListActivity;
import com.fc.correctedu.activity.NoticeActivity;
import com.fc.correctedu.activity.ReportActivity;
import com.fc.correctedu.activity.ScaleListActivity;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.util.CommonData;

import java.util.HashMap;
import java.util.Map;

public class MainView extends LinearLayout implements View.OnClickListener {

	private View btn_attention;
	private View btn_report;
	private View btn_leave;
	private View btn_edu;
	private View btn_scale;
	private View btn_inquire;
	private View btn_notice;
	private View btn_news;
	private View btn_activity;
	private View btn_publish;
	
	private LayoutInflater inflater;
	private CorrectApplication imContext;

	public MainView(CorrectApplication context) {
		super(context);
		imContext = context;

		// AbsListView params let this view be placed inside a list-type parent.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(imContext);
		View view = inflater.inflate(R.layout.view_main, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Each lookup runs after addView because findViewById searches this view's own children;
		// an id missing from view_main would make the following setOnClickListener call throw.
		btn_attention = findViewById(R.id.btn_attention);
		btn_attention.setOnClickListener(this);
		btn_report = findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		btn_leave = findViewById(R.id.btn_leave);
		btn_leave.setOnClickListener(this);
		btn_edu = findViewById(R.id.btn_edu);
		btn_edu.setOnClickListener(this);
		btn_scale = findViewById(R.id.btn_scale);
		btn_scale.setOnClickListener(this);
		btn_inquire = findViewById(R.id.btn_inquire);
		btn_inquire.setOnClickListener(this);
		btn_notice = findViewById(R.id.btn_notice);
		btn_notice.setOnClickListener(this);
		btn_news = findViewById(R.id.btn_news);
		btn_news.setOnClickListener(this);
		btn_activity = findViewById(R.id.btn_activity);
		btn_activity.setOnClickListener(this);
		btn_publish = findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The braces give this case its own scope, so its map and msg don't clash with the same
		// names declared in the btn_news case.
		case R.id.btn_attention: {
			Map<String, String> map = new HashMap<String, String>();
			// MSG_NEWS_LIST expects a Message whose obj is a map with the folder id and name keys, so
			// the Message is built by hand instead of using the two-argument sendChainMessage.
			map.put("INTENT_KEY_NEWS_FOLDER_ID","50270cc7d4e546c288f1e1d7f40ac740");
			map.put("INTENT_KEY_NEWS_FOLDER_NAME","矫正须知");
			// Message.obtain takes a Message from the platform's shared pool rather than
			// allocating a new one.
			Message msg = Message.obtain();
			msg.what = CommonData.MSG_NEWS_LIST;
			msg.obj = map;
			imContext.sendChainMessage(msg);
			}
			break;
		case R.id.btn_report:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, ReportActivity.class);
			break;
		case R.id.btn_leave:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, LeaveListActivity.class);
			break;
		case R.id.btn_edu:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, EduActivity.class);
			break;
		case R.id.btn_scale:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, ScaleListActivity.class);
			break;
		case R.id.btn_inquire:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, InquireListActivity.class);
			break;
		case R.id.btn_notice:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, NoticeActivity.class);
			break;
		case R.id.btn_news:
		{				
			Map<String, String> map = new HashMap<String, String>();
			// Same message shape as the attention button, pointing at a different folder id and
			// display name.
			map.put("INTENT_KEY_NEWS_FOLDER_ID","98d2a27f55f843248c60227ab59db6c1");
			map.put("INTENT_KEY_NEWS_FOLDER_NAME","今日内容");
			Message msg = Message.obtain();
			msg.what = CommonData.MSG_NEWS_LIST;
			msg.obj = map;
			imContext.sendChainMessage(msg);
		}
			break;
		case R.id.btn_activity:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, ActionActivity.class);
			break;
		// btn_publish has no case of its own, so it lands here and opens EmptyActivity, as would
		// any other id routed to this listener.
		default:
			imContext.sendChainMessage(CommonData.MSG_SHOW_ACTIVITY, EmptyActivity.class);
			break;
		}
	}
}
