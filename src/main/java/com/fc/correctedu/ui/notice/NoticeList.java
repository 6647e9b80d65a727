/*
 * Shows a paged list of notices, each row giving the title, content and publish time of a
 * NoticeItem. Pages come from NoticeListTask through createLoadTask, and the ALoadList base builds
 * and fills rows through createItemView and preUpdateItemView. Tapping a row sends the notice text
 * itself in a chain message, not an id.
 */
package com.fc.correctedu.ui.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.NoticeItem;
import com.fc.correctedu.task.NoticeListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class NoticeList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener{
    /**
     * 如果在类中通过 new NoticeList()创建 这里必须调用super(CorrectApplication.getInstance())
     * 传递上下文，相反 ，
     * 如果是 定义xml中 ，调用
     * public NoticeList(Context context, AttributeSet attrs) {
     *         super(context, attrs);
     *     }
     * 构造器 传递上下文 ，此刻可以不调用 上面上下文
     */
    public NoticeList(){
        // This class offers only this code-side constructor, so it takes the application instance
        // as its context rather than one passed in from XML.
        super(CorrectApplication.getInstance());
        setOnItemClickListener(this);
    }
    @Override
    protected View createItemView(int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_notice,null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // The cast relies on NoticeListTask pages holding NoticeItem objects.
        NoticeItem item = (NoticeItem) getItemData(position);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_title.setText(item.getTitle());
        tv_content.setText(item.getContent());
        // Title, content and publish time are copied straight from the item, with no formatting
        // applied.
        tv_time.setText(item.getPublishTime());
        return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        // Only the start offset of the requested page reaches NoticeListTask.
        return new NoticeListTask(currentPage.start);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeItem item = (NoticeItem) getItemData(position);
        // open the notice detail
        context.sendChainMessage(CommonData.MSG_SHOW_NOTICE_DIALOG, item.getContent());
    }
}
