/*
 * Fills a paged ALoadList with action items. Each page is fetched by an ActionListTask that starts
 * at the page's start offset. Each row is inflated from item_action and filled in
 * preUpdateItemView with the title, a label for the action's status, a label for the user's
 * enrolment state, and a picture loaded through the application's task manager.
 */
package com.fc.correctedu.ui.action;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ActionItem;
import com.fc.correctedu.task.ActionListTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

/**
 * Paged list of actions. Tapping a row sends message MSG_ACTION_DETAIL with the action id.
 */
public class ActionList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {
    /**
     * Uses the application instance as its context, so inflation, image tasks and chain messages
     * all go through CorrectApplication.
     */
    public ActionList() {
        super(CorrectApplication.getInstance());
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        // Inflated with a null parent, so the row layout's root layout_ attributes are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.item_action, null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // The cast requires every loaded item to be an ActionItem.
        ActionItem item = (ActionItem) getItemData(position);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_action_status = (TextView) itemView.findViewById(R.id.tv_action_status);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        ImageDelayLoadView icon = (ImageDelayLoadView)itemView.findViewById(R.id.icon);
        tv_title.setText(item.getTitle());
        // FINISH and CLOSED both show 已结束. A status code matching no case sets no text, so the
        // label keeps whatever it showed before.
        switch (item.getActionStatus()){
            case CommonData.ACTION_STATUS_WAITING:
                tv_action_status.setText("尚未开放");
                break;
            case CommonData.ACTION_STATUS_APPLYING:
                tv_action_status.setText("开放报名中");
                break;
            case CommonData.ACTION_STATUS_STARTED:
                tv_action_status.setText("活动已开始");
                break;
            case CommonData.ACTION_STATUS_FINISH:
                tv_action_status.setText("已结束");
                break;
            case CommonData.ACTION_STATUS_CLOSED:
                tv_action_status.setText("已结束");
                break;
        }
        // As with the action status, an unmatched user status leaves tv_status's earlier text in
        // place.
        switch (item.getUserStatus()){
            case CommonData.ACTION_USER_STATUS_NOT_ATTENDED:
                tv_status.setText("未报名");
                break;
            case CommonData.ACTION_USER_STATUS_APPLIED:
                tv_status.setText("已报名");
                break;
            case CommonData.ACTION_USER_STATUS_SIGNED:
                tv_status.setText("已签到");
                break;
            case CommonData.ACTION_USER_STATUS_SIGNED_OUT:
                tv_status.setText("已签退");
                break;
        }


            // The picture URL is wrapped in a download task, and the view loads it through the
            // application's task manager.
            icon.loadImage(context.getTaskManager(),ParseUtil.parseImageDownloadTask(item.getPicUrl()));
            return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        // The page's start offset is the only parameter passed to the task; for example, a page
        // whose start is 20 requests from offset 20.
        return new ActionListTask(currentPage.start);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionItem item = (ActionItem) getItemData(position);
        // Only the item id is sent, unlike UserActionList, which sends the whole item.
        context.sendChainMessage(CommonData.MSG_ACTION_DETAIL,item.getId());
    }
}
