/*
 * Shows a paged list of leave requests, one row per LeaveItem with its title, its time and a
 * colored approval label. It can be created in code or from XML with a Context. The ALoadList base
 * asks createLoadTask for pages from LeaveListTask and calls createItemView and preUpdateItemView
 * to draw rows. Tapping a row sends a chain message carrying that request's id.
 */
package com.fc.correctedu.ui.leave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.LeaveItem;
import com.fc.correctedu.task.LeaveListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class LeaveList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener{
    public LeaveList(Context context){
        this(context, null);
        setOnItemClickListener(this);
    }

    public  LeaveList(Context context, AttributeSet attrs){
        super(context, attrs);
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        // Rows use the item_leave layout, inflated without a parent.
        return LayoutInflater.from(context).inflate(R.layout.item_leave,null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // The cast relies on every loaded row being a LeaveItem.
        LeaveItem item = (LeaveItem) getItemData(position);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        tv_title.setText(item.getTitle());
        tv_time.setText(item.getTime());
        // The status is checked against pass, then against declined, and every other value,
        // including the unaudited 0 noted below, shows as pending.
        if(CommonData.STATUS_LEAVE_PASS == item.getStatus()){
            tv_status.setText("同意");
            // The getColor overload that takes a theme, here null, was added in Android API level
            // 23.
            tv_status.setTextColor(getResources().getColor(R.color.leave_pass,null));

        }else if(CommonData.STATUS_LEAVE_DECLINED == item.getStatus()){
            tv_status.setText("拒绝");
            tv_status.setTextColor(getResources().getColor(R.color.leave_declined,null));
        }else{
            //0 未审核
            tv_status.setText("待审批");
            tv_status.setTextColor(getResources().getColor(R.color.leave_unaudit,null));
        }

        return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        // The page's start offset is the only paging input given to LeaveListTask.
        return new LeaveListTask(currentPage.start);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LeaveItem item = (LeaveItem) getItemData(position);
        // open the leave request detail
        context.sendChainMessage(CommonData.MSG_LEAVE_DETAIL,item.getId());
    }
}
