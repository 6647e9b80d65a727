/*
 * Wraps each item view from createItemView in a RelativeLayout that carries a ViewUpdater tag
 * holding the inner view and its current position. getView binds data at once through
 * updateItemView. The slower binding through delayUpdateItemView runs only in loadDelayDatas,
 * which the handler calls 30 ms after scrolling goes idle or after notifyDataSetChanged. It visits
 * only the children currently shown, and a touch-scroll cancels a pass that has not yet run.
 */
package com.fc.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

//  可延迟加载数据的列表
public abstract class ALoadList<T> extends ListView implements AbsListView.OnScrollListener{

	private DelayLoadAdapter adatper;
	private Handler mHandler;

	private static final int CODE_LOAD_IMAGE = 1001;
	private static final int DELAY_MILLS = 30;
	protected Context imContext;
	
	/**
	 * Kept as the tag of each wrapper, linking the wrapper to its inner view and the adapter
	 * position it last showed.
	 */
	private class ViewUpdater {
		public View itemView;
		public int position;

		public void updateItemView(T itemData) {
			ALoadList.this.updateItemView(itemView, itemData);
		}

		public void delayUpdateItemView(T itemData) {
			ALoadList.this.delayUpdateItemView(itemView, itemData);
		}
	}

	public ALoadList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.imContext = context;
		init();
	}

	public ALoadList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.imContext = context;
		init();
	}
	
	public ALoadList(Context context) {
		super(context);
		this.imContext = context;
		init();
	}

	private void init() {
		mHandler = new DelayLoadHandler();
		adatper = new DelayLoadAdapter();
		setAdapter(adatper);
		setOnScrollListener(this);
	}

	/**
	 * Walks the attached children, not the whole data set, so only rows on screen get delayed
	 * data; rows without a ViewUpdater tag are skipped.
	 */
	protected void loadDelayDatas() {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			View itemView = getChildAt(i);
			if (itemView.isShown() == false) {
				continue;
			}

			Object tag = itemView.getTag();
			if (tag != null && tag instanceof ALoadList.ViewUpdater) {
				ViewUpdater updater = (ViewUpdater) tag;
				updater.delayUpdateItemView(getItemData(updater.position));
			}
		}
	}

	/**
	 * Rebinds at once, then runs the delayed pass 30 ms later; repeated calls within that time
	 * leave one pass.
	 */
	protected void notifyDataSetChanged() {
		adatper.notifyDataSetChanged();
		mHandler.removeMessages(CODE_LOAD_IMAGE);
		mHandler.sendEmptyMessageDelayed(CODE_LOAD_IMAGE, DELAY_MILLS);
	}

	public abstract int getItemCount();

	public abstract T getItemData(int position);

	protected abstract void updateItemView(View itemView, T itemData);

	protected abstract void delayUpdateItemView(View itemView, T itemData);

	protected abstract View createItemView(int position);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A drag only cancels the pending pass; the idle case schedules a new one once scrolling
		// stops.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mHandler.removeMessages(CODE_LOAD_IMAGE);
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			mHandler.removeMessages(CODE_LOAD_IMAGE);
			mHandler.sendEmptyMessageDelayed(CODE_LOAD_IMAGE, DELAY_MILLS);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mHandler != null) {
			mHandler.removeMessages(CODE_LOAD_IMAGE);
		}
	}

	private class DelayLoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getItemCount();
		}

		@Override
		public T getItem(int position) {
			return getItemData(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			// A new row is a RelativeLayout that fills the list cell, with the subclass view
			// inside it. The tag goes on the wrapper, because getView and loadDelayDatas read tags
			// from the views the list holds.
			if (convertView == null) {
				RelativeLayout rl = new RelativeLayout(imContext);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				itemView = createItemView(position);
				rl.addView(itemView, lp);
				ViewUpdater updater = new ViewUpdater();
				updater.itemView = itemView;
				rl.setTag(updater);
				itemView = rl;
			} else {
				// A convertView was built by an earlier getView call, so it is already a tagged
				// wrapper.
				itemView = convertView;
			}
			Object tag = itemView.getTag();
			if (tag != null && tag instanceof ALoadList.ViewUpdater) {
				ViewUpdater updater=(ViewUpdater)tag;
				// The position is stored before binding, so the next loadDelayDatas pass fetches
				// data for the row's new position, not its old one.
				updater.position = position;
				updater.updateItemView(getItem(position));
			} 
			return itemView;
		}

	}

	private class DelayLoadHandler extends Handler {
		public void handleMessage(Message msg) {
			ALoadList.this.loadDelayDatas();
		}
	}

}
