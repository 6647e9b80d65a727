/*
 * Shows a paged list of scales, one row per ScaleBean, and turns taps into chain messages. The
 * list base class calls createLoadTask to fetch each page through ScaleListTask. It then builds
 * rows with createItemView and fills them in preUpdateItemView. A tap looks up the same bean by
 * position, so the label a row shows and the message its tap sends follow one status test.
 */
package com.fc.correctedu.ui.scale;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ScaleBean;
import com.fc.correctedu.task.ScaleListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class ScaleList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {
    public ScaleList() {
        super(CorrectApplication.getInstance());

        // Registered in the constructor, so each instance handles its own taps in onItemClick.
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_scale, null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // Row data comes from the loaded pages by position, and the cast expects every entry to be
        // a ScaleBean.
        ScaleBean item = (ScaleBean) getItemData(position);

        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);

        tv_title.setText(item.getTitle());
        // The participant count is joined with a fixed suffix, so a count of 12 shows as 12
        // followed by that suffix.
        tv_count.setText(item.getCount() + "人已参与");

        // Only the attended status gets the attended label and color; any other status value falls
        // into the not-attended branch.
        if (CommonData.STATUS_SCALE_ATTENDED == item.getStatus()) {
            tv_status.setText("已参与");
            tv_status.setTextColor(getResources().getColor(R.color.status_attended));
        } else {
            tv_status.setText("未参与");
            tv_status.setTextColor(getResources().getColor(R.color.status_not_attended));
        }

        return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        // Each page request carries that page's start offset, while the order constant stays the
        // same for every page.
        return new ScaleListTask(currentPage.start, CommonData.ORDER_SCALELIST_STATUS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScaleBean scaleBean = (ScaleBean) getItemData(position);
        // Same status rule as the row label: status 1 sends MSG_VIEW_SCALE, any other value
        // MSG_SCALE_EXAM, both carrying the scale id.
        if (scaleBean.getStatus() == CommonData.STATUS_SCALE_ATTENDED) {
            context.sendChainMessage(CommonData.MSG_VIEW_SCALE, scaleBean.getId());
        } else {
            context.sendChainMessage(CommonData.MSG_SCALE_EXAM, scaleBean.getId());
        }
    }
}
