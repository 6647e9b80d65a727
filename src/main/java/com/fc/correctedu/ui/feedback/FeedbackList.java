/*
 * Shows the user's submitted feedback as a paged list built on ALoadList. For each page the base
 * class calls createLoadTask with that page's start offset, then uses createItemView and
 * preUpdateItemView to inflate rows and fill them from the loaded FeedbackItem data. A row shows
 * the title, the submit time and a replied or not-replied status. Tapping a row posts the item id
 * as a feedback-detail chain message.
 */
package com.fc.correctedu.ui.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.FeedbackItem;
import com.fc.correctedu.task.FeedbackListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

/**
 * 反馈列表界面
 */
public class FeedbackList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {

	public FeedbackList() {
		super(CorrectApplication.getInstance());
		setOnItemClickListener(this);
	}

	/**
	 * This is the constructor used when the list is declared in a layout file; both constructors
	 * register this object as its own item click listener.
	 */
	public FeedbackList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	@Override
	protected View createItemView(int position) {
		return LayoutInflater.from(context).inflate(R.layout.item_feedback, null);
	}

	@Override
	protected boolean preUpdateItemView(View view, int position) {
		FeedbackItem item = (FeedbackItem) getItemData(position);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_title.setText(item.getTitle());
		tv_time.setText(item.getSubmitTime());
		// The reply time decides the status: an empty or null value means not yet replied, shown
		// in the not-attended color, and any other value means replied.
		if (TextUtils.isEmpty(item.getReplyTime())) {
			tv_status.setText("未回复");
			tv_status.setTextColor(getResources().getColor(R.color.status_not_attended));
		} else {
			tv_status.setText("已回复");
			tv_status.setTextColor(getResources().getColor(R.color.status_attended));
		}
		return false;
	}

	/**
	 * No per-item data is fetched after a row is shown; everything comes from the page load.
	 */
	@Override
	protected void delayLoadItemData(int position) {
	}

	@Override
	protected APageRequestTask createLoadTask(AFApplication context, PageInfo page) {
		return new FeedbackListTask(page.start);
	}

	// 打开反馈详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FeedbackItem item = (FeedbackItem) getItemData(position);
		context.sendChainMessage(CommonData.MSG_FEEDBACK_DETAIL, item.getId());
	}
}
