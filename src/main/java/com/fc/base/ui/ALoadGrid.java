/*
 * Lets a subclass supply the items and item views of a grid, and holds back its per-item data
 * loading while the user drags. The grid builds its own inner adapter, which asks the abstract
 * methods for the count, the items and the views. After a drag, the scroll listener schedules a
 * redraw 30 ms after scrolling stops. That redraw calls getView again for the visible items, so
 * their deferred loads start then. Tasks started through childStartLoadTask report to
 * onUIReusltReceived, which schedules another redraw when a task completes with data. Messages
 * pending on the handler are dropped on detach.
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
import android.widget.GridView;

import com.fc.base.core.TaskManager;
import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;

//  可延迟加载数据的列表
public abstract class ALoadGrid<T> extends GridView implements AbsListView.OnScrollListener, ITaskResultReceiver{

	/**
	 * Set on a touch-scroll and cleared only on idle; both getView and onUIReusltReceived read it
	 * to skip work while it is true.
	 */
	private boolean isScrolling;
	private int firstVisibleIndex = 0;
	private int lastVisibleIndex = 0;

	/**
	 * The only adapter this grid uses; init creates it, and every redraw goes through it.
	 */
	private DelayLoadAdapter adatper;
	private Handler mHandler;

	private static final int ACTION_LOAD_IMAGE = 1001;
	private static final int MSG_IMAGE_LOADED = 1002;
	/**
	 * Each post first removes the pending message of the same code, so calls inside this 30 ms
	 * window collapse into one redraw.
	 */
	private static final int DELAY_MILLS = 30;
	/**上下文对象*/
	protected Context context;
	
	public ALoadGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ALoadGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public ALoadGrid(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * The handler and adapter are created before setAdapter and setOnScrollListener can trigger
	 * callbacks that use them; an override must call this method or those fields stay null.
	 */
	protected void init() {
		mHandler = new DelayLoadHandler();
		adatper = new DelayLoadAdapter();
		setAdapter(adatper);
		setOnScrollListener(this);
	}

	/**
	 * Redraws now, then once more after 30 ms; for example, two calls 10 ms apart leave a single
	 * pending message, which fires 30 ms after the second call.
	 */
	public void notifyDataSetChanged() {
		adatper.notifyDataSetChanged();
		mHandler.removeMessages(ACTION_LOAD_IMAGE);
		mHandler.sendEmptyMessageDelayed(ACTION_LOAD_IMAGE,
				DELAY_MILLS);
	}

	public abstract TaskManager getTaskManager();

	public abstract int getItemCount();

	public abstract T getItemData(int position);

	protected abstract View createItemView(int position);

	protected abstract boolean preUpdateItemView(View itemView, int position);
	
	protected abstract void delayLoadItemData(int position);

	/**
	 * Passes this grid as the receiver, so the result reaches onUIReusltReceived; true is the same
	 * third argument that ImageDelayLoadView.refresh uses for prioritized loads.
	 */
	protected void childStartLoadTask(AActionTask task) {
		getTaskManager().executeTask(task, this, true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the drag and idle states are handled, so during a fling that follows a drag
		// isScrolling stays true until idle.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			mHandler.removeMessages(ACTION_LOAD_IMAGE);
			mHandler.removeMessages(MSG_IMAGE_LOADED);
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolling = false;
			mHandler.removeMessages(ACTION_LOAD_IMAGE);
			mHandler.sendEmptyMessageDelayed(ACTION_LOAD_IMAGE, DELAY_MILLS);
			firstVisibleIndex = getFirstVisiblePosition();
			lastVisibleIndex = getLastVisiblePosition();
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
			mHandler.removeMessages(ACTION_LOAD_IMAGE);
			mHandler.removeMessages(MSG_IMAGE_LOADED);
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
			if (convertView == null) {
				itemView = createItemView(position);
			} else {
				itemView = convertView;
			}
			// When preUpdateItemView returns true during scrolling, the deferred load is skipped
			// here and happens instead on the redraw that the idle state posts.
			boolean isDataUpdated = preUpdateItemView(itemView, position);
			if (isDataUpdated && !isScrolling) {
				delayLoadItemData(position);
			}
			return itemView;
		}

	}

	private class DelayLoadHandler extends Handler {

		/**
		 * Both codes only call notifyDataSetChanged, which makes getView run again for the visible
		 * items.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_LOAD_IMAGE:
				adatper.notifyDataSetChanged();
				break;
			case MSG_IMAGE_LOADED:
				adatper.notifyDataSetChanged();
				break;
			}
		}

	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		// A result that arrives while scrolling only cancels a pending redraw; the redraw posted
		// at idle covers it.
		if (isScrolling) {
			mHandler.removeMessages(MSG_IMAGE_LOADED);
		} else if (task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED
				&& resultData != null) {
			mHandler.removeMessages(MSG_IMAGE_LOADED);
			mHandler.sendEmptyMessageDelayed(MSG_IMAGE_LOADED, DELAY_MILLS);
		} 

	}

	@Override
	public void onProgressChanged(AActionTask task, long currentValue,
			long maxValue, Object attachObject) {
		
	}

}
