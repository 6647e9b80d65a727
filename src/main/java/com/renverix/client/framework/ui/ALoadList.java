/*
 * Shows a list that fetches its rows page by page and adds a pull-down header that restarts the
 * load. startLoading resets the page and rows, and scrolling near the end or tapping the footer
 * asks for the next page. Page loads, adapter refreshes and the header status messages all go
 * through one Handler, each with a 30 ms delay that folds repeated requests into one. Page results
 * come back in onUIReusltReceived, which appends rows, moves currentPage forward and sets the
 * footer text. Subclasses build row views and request tasks; the adapter defers costly row data
 * while a finger drags the list. The inner frame drives the pull-down header by scrolling its
 * parent view and stepping through RefreshStatus states.
 */
package com.renverix.client.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fc.base.core.TaskManager;
import com.fc.base.http.img.ImageLoadTask;
import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.R;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageData;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.util.RequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A view representing a list that supports auto load more.<br>
 * 
 */
public abstract class ALoadList<T extends AFApplication> extends ListView implements AbsListView.OnScrollListener,
        ITaskResultReceiver, View.OnClickListener
{
    /**
     * Message.what codes for mHandler; each must differ from the others, including
     * ACTION_UPDATE_REFRESH_STATE further down.
     */
    private static final int ACTION_REFRESH = 1001;
    private static final int ACTION_LOAD_NEXT = 1002;

    /**
     * Footer row whose text shows "loading more" or "load failed"; it is hidden once the last page
     * has arrived.
     */
    private LinearLayout lay_loadingview;
    private TextView tv_loadingview;

    /**
     * Set from the application context with an unchecked cast, so the application must be an
     * AFApplication or the cast fails in the constructor.
     */
    protected T context;

    /**
     * The page the server last reported; the next request is built from it with createNext, and
     * startLoading puts it back to the initial page.
     */
    private PageInfo currentPage = PageInfo.createInitPage();

    private TaskManager taskManager;
    private DelayLoadAdapter adatper;

    /**
     * Rows shared by the adapter and the page results; positions in the adapter are indexes into
     * this list.
     */
    private List<Object> dataList = new ArrayList<Object>();
    /**
     * True from sending a page request until a page result is accepted; together with loadingTask
     * it keeps a second request from being sent.
     */
    private boolean isLoadingMore;
    /**
     * The page request most recently sent; results from any other page task are ignored while
     * isLoadingMore is set.
     */
    private APageRequestTask loadingTask;
    /**
     * True only while a finger drags the list; getView then skips delayLoadItemData until the list
     * goes idle.
     */
    private boolean isScrolling;

    /**
     * Each constructor stores the application context before initView runs, because initView reads
     * the task manager from it.
     */
    public ALoadList(Context context)
    {
        super(context);
        this.context = (T) context.getApplicationContext();
        initView();
    }

    public ALoadList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = (T) context.getApplicationContext();
        initView();
    }

    public ALoadList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = (T) context.getApplicationContext();
        initView();
    }

    /**
     * The handler and adapter are created before addCustomHeader so the hook can use them, and the
     * header is added before setAdapter.
     */
    protected void initView()
    {
        taskManager = context.getTaskManager();
        mHandler = new DelayLoadHandler();
        adatper = new DelayLoadAdapter();
        addCustomHeader();
        setAdapter(adatper);
        setOnScrollListener(this);
        // Inflated without a parent, so it takes its size from the list when added as a footer.
        lay_loadingview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fnf_lay_foot_aloadlist, null);
        tv_loadingview = (TextView) lay_loadingview.findViewById(R.id.tv_loadview);
        // The footer acts as a retry button; onClick reacts only when the clicked view's id is
        // lay_foot_aloadlist.
        lay_loadingview.setOnClickListener(this);
        addFooterView(lay_loadingview);
    }

    /**
     * Hook for subclasses to add header views; it runs before the adapter is set.
     */
    protected void addCustomHeader()
    {

    }

    /**
     * Resets to the first page and empties the list before scheduling the load, so no stale rows
     * show while it runs. A page still in flight is dropped when it arrives.
     */
    public final void startLoading()
    {
        currentPage = PageInfo.createInitPage();
        dataList.clear();
        loadingTask = null;
        adatper.notifyDataSetChanged();
        loadNextPage();
    }

    /**
     * Folds refresh requests into one: three calls 10 ms apart give a single adapter refresh 30 ms
     * after the last call.
     */
    public void notifyDataSetChanged()
    {
        mHandler.removeMessages(ACTION_REFRESH);
        mHandler.sendEmptyMessageDelayed(ACTION_REFRESH, DELAY_MILLS);
    }

    /**
     * Returns null past the end of the rows; a negative position still throws from List.get.
     */
    protected Object getItemData(int position)
    {
        return dataList != null && position < dataList.size() ? dataList.get(position) : null;
    }

    /**
     * When headers or footers exist, ListView wraps this adapter, so the positions it receives
     * count only data rows.
     */
    private class DelayLoadAdapter extends BaseAdapter
    {

        public DelayLoadAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return dataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are plain positions, so an id changes when rows are removed or inserted
            // before it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // createItemView runs only when no recycled view is given; a recycled view is then
            // rebound by preUpdateItemView.
            if (convertView == null)
            {
                convertView = createItemView(position);
            }

            boolean needLoadData = preUpdateItemView(convertView, position);
            // Rows drawn during a drag load their data later, when the idle state schedules a
            // refresh and getView runs again for the visible rows.
            if (needLoadData && !isScrolling)
            {
                delayLoadItemData(position);
            }

            return convertView;
        }
    }

    protected abstract View createItemView(int position);

    protected abstract boolean preUpdateItemView(View convertView, int position);

    protected abstract void delayLoadItemData(int position);

    /**
     * Gets the next page's info, already advanced from currentPage, and must return the task that
     * fetches it.
     */
    protected abstract APageRequestTask createLoadTask(AFApplication context, PageInfo page);

    /**
     * Called after a page arrives that has more pages after it.
     */
    protected void onNextPageLoaded(PageInfo page)
    {

    }

    /**
     * Called after the page that has no next page.
     */
    protected void onLastPageLoaded(PageInfo page)
    {

    }

    /**
     * Called when a page request does not complete, reports a non-success code, or its result
     * cannot be read.
     */
    protected void onLoadFail()
    {

    }

    /**
     * Called when the header is released past its threshold, just before startLoading.
     */
    protected void handleRefreshData()
    {

    }

    /**
     * Called when the header's return animation ends while the status is REFRESH_DONE.
     */
    protected void handleFinishScroll()
    {

    }

    /**
     * Removes the row without refreshing the adapter, so call notifyDataSetChanged afterwards;
     * later rows shift down by one index.
     */
    protected final void removeItem(int position)
    {
        dataList.remove(position);
    }

    /**
     * Delay in milliseconds that all three message kinds use for folding repeated requests.
     */
    private static final int DELAY_MILLS = 30;

    /**
     * Created in initView with the default Handler constructor, so its messages run on the looper
     * of the thread that built the view.
     */
    private Handler mHandler;

    private class DelayLoadHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
            case ACTION_REFRESH:
                adatper.notifyDataSetChanged();
                break;
            case ACTION_LOAD_NEXT:
                MLog.i("loadNextPage:" + currentPage);
                // Only one page request may be in flight, and none is sent after the last page.
                // isLoadingMore is cleared only when a page result arrives; a request that
                // startLoading dropped (loadingTask null) no longer counts.
                if ((!isLoadingMore || loadingTask == null) && currentPage.hasNext())
                {
                    MLog.i("loadNextPage: start");
                    // Only one page may be in flight: the flag and task are set in the same step
                    // that sends the request.
                    loadingTask = createLoadTask(context, currentPage.createNext());
                    taskManager.executeTask(loadingTask, ALoadList.this);
                    isLoadingMore = true;
                    tv_loadingview.setText(R.string.loading_more);
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * onScroll may fire many times in a row; these fold into one check 30 ms after the last call,
     * and that check sends at most one request.
     */
    private void loadNextPage()
    {
        mHandler.removeMessages(ACTION_LOAD_NEXT);
        mHandler.sendEmptyMessageDelayed(ACTION_LOAD_NEXT, DELAY_MILLS);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.lay_foot_aloadlist)
        {
            loadNextPage();
        }
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData)
    {
        if (task instanceof APageRequestTask)
        {
            MLog.i(task.toString() + " " + resultData);
            // While a request is in flight, only its own result counts; one dropped by
            // startLoading is ignored.
            if (isLoadingMore && task != loadingTask)
            {
                return;
            }
            // From here the accepted result clears the in-flight flag, so the next scroll may ask
            // for another page.
            isLoadingMore = false;
            tv_loadingview.setVisibility(View.VISIBLE);
            try
            {
                if (task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED)
                {
                    // A wrong result type or missing data throws here and is caught below, ending
                    // in the failure branch.
                    ResponseResult result = (ResponseResult) resultData;
                    if (result.getResultCode() == RequestConstants.RESULT_CODE_SUCCESS)
                    {
                        PageData pageData = (PageData) result.getData();
                        // A page with start 0 replaces all rows, for example after a restart,
                        // while a page with start 20 is appended to the existing rows.
                        currentPage = pageData.pageInfo;
                        if (currentPage.start == 0)
                        {
                            dataList.clear();
                        }
                        if (pageData.dataList != null)
                        {
                            dataList.addAll(pageData.dataList);
                        }
                        adatper.notifyDataSetChanged();
                        // Whether the server says more pages exist decides between keeping the
                        // "loading more" footer and hiding it.
                        if (currentPage.hasNext())
                        {
                            tv_loadingview.setText(R.string.loading_more);
                            onNextPageLoaded(currentPage);
                        }
                        else
                        {
                            tv_loadingview.setVisibility(View.GONE);
                            onLastPageLoaded(currentPage);
                        }

                        // Returning here skips the failure text below, which every other path
                        // reaches.
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                MLog.e(e);
            }

            // Reached when the task did not complete, the result code was not success, or reading
            // the result threw.
            tv_loadingview.setText(R.string.loading_fail);
            onLoadFail();

        }
        else if (task instanceof ImageLoadTask)
        {
            // A finished image load only schedules a folded refresh, so the rows rebind with the
            // image.
            if (task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED)
            {
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
        // A new drag cancels any pending refresh so rows are not rebound in the middle of the
        // drag.
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            isScrolling = true;
            mHandler.removeMessages(ACTION_REFRESH);
            break;
        // A fling leaves isScrolling as the drag left it, so data loads stay deferred until the
        // list is idle.
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            break;
        // Going idle schedules one refresh, which reruns getView for the visible rows and loads
        // the data skipped during scrolling.
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            isScrolling = false;
            mHandler.removeMessages(ACTION_REFRESH);
            mHandler.sendEmptyMessageDelayed(ACTION_REFRESH, DELAY_MILLS);
            break;
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The visible count includes header and footer positions while dataList does not, so a
        // list of 20 rows showing items 12 to 20 gives 12 + 9 = 21 >= 20 and asks for more; an
        // empty list asks as soon as it lays out.
        if (firstVisibleItem + visibleItemCount >= dataList.size())
        {
            loadNextPage();
        }
    }

    /**
     * Every listener is wrapped once so the bounds check runs; an already wrapped listener is
     * passed through as it is.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        if (listener instanceof WrapperItemClickListener)
        {
            super.setOnItemClickListener(listener);
        }
        else
        {
            super.setOnItemClickListener(new WrapperItemClickListener(listener));
        }

    }

    private static class WrapperItemClickListener implements AdapterView.OnItemClickListener
    {
        private AdapterView.OnItemClickListener realListener;

        public WrapperItemClickListener(AdapterView.OnItemClickListener listener)
        {
            realListener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> av, View view, int position, long id)
        {
            // av.getAdapter() is the list's adapter, which counts header and footer rows too; a
            // wrapped null listener drops every click.
            if (position >= 0 && position <= av.getAdapter().getCount() && realListener != null)
            {
                realListener.onItemClick(av, view, position, id);
            }
        }

    }

    // //////////////////////////////////////////
    // refresh view

    private static final int ACTION_UPDATE_REFRESH_STATE = 1003;

    /**
     * The header moves from PULL_TO_REFRESH to RELEASE_TO_REFRESH as the drag passes the
     * threshold, to REFRESH_DOING on release, and to REFRESH_DONE once the drag goes back above
     * its start.
     */
    public enum RefreshStatus
    {
    	/**
    	 * 下拉刷新
    	 */
        PULL_TO_REFRESH,
        /**
         * 放开刷新
         */
        RELEASE_TO_REFRESH,
        /**
         * 正在刷新
         */
        REFRESH_DOING,
        /**
         * 刷新结束
         */
        REFRESH_DONE
    }

    /**
     * Pull-down header that reveals itself by giving its parent a negative scrollY; as a Runnable
     * it steps a Scroller, one frame per post, to animate that scroll back.
     */
    private class RefreshFrame extends FrameLayout implements Runnable
    {
        /**
         * The finger distance is divided by this value: with a 100 px header, a 150 px drag gives
         * 75 (pull), and a 220 px drag gives 110 (release).
         */
        private static final int DISTANCE_RADIO = 2;
        private static final int HEGHT_RADIO = 1;
        private int headContentHeight;
        private int fingerLimit;
        private RelativeLayout layoutView;

        private ImageView arrowImageView;
        private ProgressBar progressBar;
        private TextView statusText;

        /**
         * Drives the parent scroll animations, each lasting mAnimationDuration milliseconds.
         */
        private Scroller mHeaderScroller;
        private int mAnimationDuration = 800;

        private float downParnetScrollY;
        /**
         * True while a finger is down; handleTarckerScrollY starts no animation while it is set.
         */
        private boolean closeHandle;
        /**
         * Raw Y of the gesture start plus the parent's scroll at that moment, so the drag distance
         * counts from where the header already was; 0 means not yet set.
         */
        private float startY;

        private RotateAnimation animation;
        private RotateAnimation reverseAnimation;
        /**
         * Set when RELEASE_TO_REFRESH is reached, so dropping back to PULL_TO_REFRESH plays the
         * reverse arrow rotation once.
         */
        private boolean isHeaderBack;

        public RefreshStatus currentRefreshStatus;
        /**
         * Cleared when the status becomes REFRESH_DONE, and set again by run when the return
         * scroll finishes in that status.
         */
        public boolean viewStatusOver = true;

        /**
         * Stops any running animation, clears the gesture baseline and snaps the parent scroll
         * back to 0.
         */
        public void reInitRefreshView()
        {
            removeCallbacks(this);
            startY = 0;
            downParnetScrollY = 0;
            isHeaderBack = false;
            currentRefreshStatus = RefreshStatus.REFRESH_DONE;
            parentScrollto(0, 0);
        }

        public void reInitRefreshStartPos()
        {
            startY = 0;
            downParnetScrollY = 0;
        }

        public RefreshFrame(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
            initRefreshView(context);
        }

        public RefreshFrame(Context context)
        {
            super(context);
            initRefreshView(context);
        }

        private void initRefreshView(Context context)
        {
            mHeaderScroller = new Scroller(context);
            layoutView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mui__pull_to_refresh_view,
                    null);
            arrowImageView = (ImageView) layoutView.findViewById(R.id.mui__arrow_image_view);
            progressBar = (ProgressBar) layoutView.findViewById(R.id.mui__refresh_progress);
            statusText = (TextView) layoutView.findViewById(R.id.mui__refresh_desc);

            // Drags shorter than the platform touch slop are left to the list so a tap or small
            // jitter does not pull the header.
            fingerLimit = ViewConfiguration.get(context).getScaledTouchSlop();

            addView(layoutView);

            // The arrow flips 180 degrees in 250 ms and stays flipped; the reverse turn below
            // takes 200 ms.
            animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(250);
            animation.setFillAfter(true);

            reverseAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            reverseAnimation.setInterpolator(new LinearInterpolator());
            reverseAnimation.setDuration(200);
            reverseAnimation.setFillAfter(true);

            currentRefreshStatus = RefreshStatus.REFRESH_DONE;
        }

        /**
         * Does nothing when the parent is not a View, for example before the frame is attached.
         */
        public void parentScrollto(int distanceX, int distanceY)
        {
            if (getParent() instanceof View)
            {
                ((View) getParent()).scrollTo(distanceX, distanceY);
            }
        }

        public float getParentScrollY()
        {
            if (getParent() instanceof View)
            {
                return ((View) getParent()).getScrollY();
            }
            return 0.0f;
        }

        public void setCloseHandle(boolean close)
        {
            closeHandle = close;
        }

        /**
         * Animates the parent from its current scroll back to 0: at scrollY -150 this starts a
         * scroll from -150 by +150.
         */
        public void handleFinishRefreshStatus()
        {
            handleTarckerScrollY((int) getParentScrollY(), (int) (-getParentScrollY()));
        }

        private void handleTarckerScrollY(int startY, int dy)
        {

            if (!closeHandle)
            {
                mHeaderScroller.startScroll(0, startY, 0, dy, mAnimationDuration);
                post(this);
            }

        }

        /**
         * A negative top margin equal to the measured header height hides the header above the
         * frame; the cast needs LinearLayout layout params from the parent.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            headContentHeight = layoutView.getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = -headContentHeight;
            setLayoutParams(layoutParams);
        }

        /**
         * While the Scroller has frames left, each run applies one and posts itself again; the
         * final run fires handleFinishScroll only in REFRESH_DONE.
         */
        @Override
        public void run()
        {
            boolean headMore = mHeaderScroller.computeScrollOffset();
            int hy = mHeaderScroller.getCurrY();
            if (headMore)
            {
                parentScrollto(0, hy);
                post(this);
            }
            else
            {
                if (currentRefreshStatus == RefreshStatus.REFRESH_DONE)
                {
                    viewStatusOver = true;
                    handleFinishScroll();
                }
            }
        }

        public boolean onGestureTouchEvent(MotionEvent event)
        {
            // This local only carries the return value. The field closeHandle is set inside the
            // single-event handlers.
            boolean consumed = false;
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                consumed = onSingleDown(event);
                break;
            case MotionEvent.ACTION_UP:
                consumed = onSingleUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                consumed = onSingleScroll(event);
                break;
            default:
                break;
            }
            return consumed;
        }

        /**
         * Cancels a running return animation and records the baseline; returning false lets the
         * list handle the down event as usual.
         */
        private boolean onSingleDown(MotionEvent event)
        {

            removeCallbacks(this);
            startY = event.getRawY() + getParentScrollY();
            downParnetScrollY = getParentScrollY();

            closeHandle = true;

            return false;
        }

        private boolean onSingleUp(MotionEvent event)
        {
            // Clearing the flag first lets the animations started below run.
            closeHandle = false;
            if (getParentScrollY() < 0) // 必须存在下拉过程，才需要做状态的改变处理
            {

                if (currentRefreshStatus != RefreshStatus.REFRESH_DOING)
                {
                    if (currentRefreshStatus == RefreshStatus.PULL_TO_REFRESH)
                    {
                        handleFinishRefreshStatus();
                    }
                    else if (currentRefreshStatus == RefreshStatus.RELEASE_TO_REFRESH)
                    {
                        // REFRESH_DOING animates the header to rest at its full height before the
                        // reload starts: at scrollY -250 with a 100 px header it scrolls by 150 to
                        // -100.
                        changeRefreshViewStatus(RefreshStatus.REFRESH_DOING);
                        handleRefreshData();
                        startLoading();
                    }
                    else if (currentRefreshStatus == RefreshStatus.REFRESH_DONE)
                    {
                        handleFinishRefreshStatus();
                    }
                }
                else
                {
                    if (-getParentScrollY() - headContentHeight > 0)
                    {
                        changeRefreshViewStatus(RefreshStatus.REFRESH_DOING);
                    }
                }

                return true;
            }
            else
            {
                // Without a pull, the baseline is cleared and false is returned so the list treats
                // the release as a normal touch.
                startY = 0f;
                downParnetScrollY = 0;
                return false;
            }
        }

        private boolean onSingleScroll(MotionEvent event)
        {

            // 防止因为其他事件打断造成的状态混乱
            if (!closeHandle)
            {
                // A move whose down event was not seen takes its own position as the gesture
                // start.
                startY = event.getRawY() + getParentScrollY();
                downParnetScrollY = getParentScrollY();
            }

            closeHandle = true;
            if (startY == 0f)
            {
                startY = event.getRawY() + getParentScrollY();
                downParnetScrollY = getParentScrollY();
            }
            float currentY = event.getRawY();
            // Within the touch slop and with the header still closed, false leaves the event to
            // the list's own scrolling.
            if (currentY - startY <= fingerLimit && getParentScrollY() <= 0)
            {
                return false;
            }
            if ((currentY - startY) / DISTANCE_RADIO < headContentHeight * HEGHT_RADIO && currentY - startY > 0)
            {
                changeRefreshViewStatus(RefreshStatus.PULL_TO_REFRESH);
            }
            else if ((currentY - startY) / DISTANCE_RADIO >= headContentHeight * HEGHT_RADIO)
            {
                isHeaderBack = true;
                changeRefreshViewStatus(RefreshStatus.RELEASE_TO_REFRESH);
            }
            else if (currentY - startY <= 0)
            {
                // Dragging back above the start sets the status directly, without the view updates
                // that changeRefreshViewStatus makes.
                currentRefreshStatus = RefreshStatus.REFRESH_DONE;
            }

            if (currentRefreshStatus == RefreshStatus.PULL_TO_REFRESH)
            {

            }
            else if (currentRefreshStatus == RefreshStatus.RELEASE_TO_REFRESH)
            {

            }

            // The parent scrolls by half the downward drag and never below its top: start 300 and
            // finger at 500 give (300 - 500) / 2 = -100, showing 100 px of header.
            parentScrollto(0, (startY - currentY > 0 ? 0 : (int) (startY - currentY) / 2));

            return true;
        }

        /**
         * REFRESH_DONE, and any status not listed, gives an empty text.
         */
        private String getRefreshStatusText()
        {
            String tip = "";
            if (currentRefreshStatus != RefreshStatus.REFRESH_DONE)
            {
                if (currentRefreshStatus == RefreshStatus.PULL_TO_REFRESH)
                {
                    tip = getResources().getString(R.string.mui__pull_to_refresh);
                }
                else if (currentRefreshStatus == RefreshStatus.RELEASE_TO_REFRESH)
                {
                    tip = getResources().getString(R.string.mui__release_to_refresh);
                }
                else if (currentRefreshStatus == RefreshStatus.REFRESH_DOING)
                {
                    tip = getResources().getString(R.string.mui__refreshing);
                }
            }

            return tip;
        }

        /**
         * Every call cancels a pending return animation; the view is updated only when the status
         * actually changes.
         */
        public void changeRefreshViewStatus(RefreshStatus status)
        {
            removeCallbacks(this);
            if (currentRefreshStatus != status)
            {
                currentRefreshStatus = status;

                statusText.setText(getRefreshStatusText());

                if (currentRefreshStatus == RefreshStatus.REFRESH_DONE)
                {
                    progressBar.setVisibility(View.GONE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.GONE);
                    arrowImageView.setImageResource(R.drawable.mui__arrow);
                    // Posts a folded ACTION_UPDATE_REFRESH_STATE message on the list's handler,
                    // with the same 30 ms delay.
                    viewStatusOver = false;
                    mHandler.removeMessages(ACTION_UPDATE_REFRESH_STATE);
                    mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_REFRESH_STATE, DELAY_MILLS);
                }
                else if (currentRefreshStatus == RefreshStatus.PULL_TO_REFRESH)
                {
                    progressBar.setVisibility(View.GONE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.VISIBLE);
                    if (isHeaderBack)
                    {
                        isHeaderBack = false;
                        arrowImageView.clearAnimation();
                        arrowImageView.startAnimation(reverseAnimation);
                    }
                }
                else if (currentRefreshStatus == RefreshStatus.RELEASE_TO_REFRESH)
                {
                    progressBar.setVisibility(View.GONE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.VISIBLE);
                    arrowImageView.startAnimation(animation);
                }
                else if (currentRefreshStatus == RefreshStatus.REFRESH_DOING)
                {
                    // The scroll animation runs only if no finger is down, since
                    // handleTarckerScrollY checks closeHandle.
                    handleTarckerScrollY((int) getParentScrollY(), (int) (-getParentScrollY() - headContentHeight)
                            * HEGHT_RADIO);
                    progressBar.setVisibility(View.VISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.GONE);
                }
            }
        }

    }

    // refresh view end
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removes pending folded adapter refreshes so none runs after the list leaves the window.
        if (mHandler != null)
        {
            mHandler.removeMessages(ACTION_REFRESH);
        }

    }
}
