/*
 * Lists news articles from one folder as a paged list built on ALoadList. The folder id given at
 * construction is passed, with each page's start offset, to the NewsListTask that the base class
 * runs for every page. Rows are inflated in createItemView and filled in preUpdateItemView with an
 * icon, title, creator and publish time. Tapping a row posts the article id as a news-detail chain
 * message.
 */
package com.fc.correctedu.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.NewsItem;
import com.fc.correctedu.task.NewsListTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class NewsList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {
	private String status;
	/**
	 * Fixed for the list's lifetime, since every page request uses it; showing another folder
	 * needs a new NewsList.
	 */
	private String folderId;

	public NewsList(String folderId) {
		super(CorrectApplication.getInstance());
		this.folderId = folderId;
		setOnItemClickListener(this);
	}

	@Override
	protected View createItemView(int position) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Object item = getItemData(position);
		View itemView = layoutInflater.inflate(R.layout.item_news, null);
		// The tag holds the item at creation time; preUpdateItemView does not read it and fills
		// the row from getItemData instead.
		itemView.setTag(item);
		return itemView;
	}

	@Override
	protected boolean preUpdateItemView(View view, int position) {
		NewsItem item = (NewsItem) getItemData(position);
		ImageDelayLoadView iv = (ImageDelayLoadView) view.findViewById(R.id.icon);
		String imageUrl = item.getPicUrl();
		// The literal text "null" is treated the same as an empty URL, so the default icon is
		// shown and no download is started.
		if (TextUtils.isEmpty(imageUrl) || "null".equals(imageUrl)) {
			iv.setImageResource(R.drawable.icon_default);
		} else {
			iv.loadImage(CorrectApplication.getInstance().getTaskManager(), ParseUtil.parseImageDownloadTask(item.getPicUrl()));
		}
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_creator = (TextView) view.findViewById(R.id.tv_creator);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_title.setText(item.getTitle());
		tv_creator.setText(item.getCreator());
		tv_time.setText(item.getPublishTime());
		return false;
	}

	@Override
	protected void delayLoadItemData(int position) {

	}

	@Override
	protected APageRequestTask createLoadTask(AFApplication context, PageInfo page) {
		return new NewsListTask(page.start,folderId);
	}

	// 打开新闻详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsItem item = (NewsItem) getItemData(position);
		context.sendChainMessage(CommonData.MSG_NEWS_DETAIL, item.getId());
	}
}
