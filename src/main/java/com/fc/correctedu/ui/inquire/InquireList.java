/*
 * Shows a paged list of inquiry questionnaires, one row per InquireItem with its title,
 * participant count and an attended or not-attended label. The ALoadList base drives the flow: it
 * asks createLoadTask for each page, builds rows with createItemView and fills them in
 * preUpdateItemView. A tap sends a chain message through the application context, and the item's
 * status decides which message is sent.
 */
package com.fc.correctedu.ui.inquire;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.InquireItem;
import com.fc.correctedu.task.InquireListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class InquireList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener{
    /**
     * 如果在类中通过 new InquireList()创建 这里必须调用super(CorrectApplication.getInstance())
     * 传递上下文，相反 ，
     * 如果是 定义xml中 ，调用
     * public InquireList(Context context, AttributeSet attrs) {
     *         super(context, attrs);
     *     }
     * 构造器 传递上下文 ，此刻可以不调用 上面上下文
     */
    public InquireList(){
        // The base list keeps this application instance as its context, and that context is used
        // both to inflate rows and to send chain messages on tap.
        super(CorrectApplication.getInstance());
        // The list listens to its own clicks, so onItemClick below receives every row tap.
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        // With a null parent, the inflater does not apply the layout parameters declared on the
        // row's root element.
        return LayoutInflater.from(context).inflate(R.layout.item_scale,null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // The cast assumes every page the load task returns holds InquireItem objects.
        InquireItem item = (InquireItem) getItemData(position);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        tv_title.setText(item.getTitle());
        //问卷调查状态 1-已答
        tv_count.setText(item.getCount()+"人已参与");
        // Any status other than STATUS_INQUIRE_ATTENDED, including an unexpected value, falls into
        // the not-attended branch.
        if(CommonData.STATUS_INQUIRE_ATTENDED == item.getStatus()){
            tv_status.setText("已参与");
            tv_status.setTextColor(getResources().getColor(R.color.status_attended));

        }else{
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
        // Only currentPage.start is handed to the task, so each page request differs from the last
        // only by that offset.
        return new InquireListTask(currentPage.start);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InquireItem item = (InquireItem) getItemData(position);
        // answered inquiries open the result page, others open the form
        if(item.getStatus() == CommonData.STATUS_INQUIRE_ATTENDED){
            // Only the item id goes with either message.
            context.sendChainMessage(CommonData.MSG_VIEW_INQUIRE,item.getId());
        }else{
            context.sendChainMessage(CommonData.MSG_INQUIRE_EXAM,item.getId());
        }
    }
}
