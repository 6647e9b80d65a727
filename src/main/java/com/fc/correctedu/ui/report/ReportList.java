/*
 * Shows the server-side report history as a paged list, each row with a type icon and the report
 * time, using the same item_report layout as LocalReportList. The ALoadList base requests pages
 * through createLoadTask, which builds a ReportListTask, and fills rows through preUpdateItemView.
 * The list can be made in code with the application instance or inflated from XML. A tap sends a
 * chain message with the report's URL, and the report type decides which message.
 */
package com.fc.correctedu.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ReportItem;
import com.fc.correctedu.task.ReportListTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

public class ReportList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener{
    /**
     * 如果在类中通过 new ReportList()创建 这里必须调用super(CorrectApplication.getInstance())
     * 传递上下文，相反 ，
     * 如果是 定义xml中 ，调用
     * public ReportList(Context context, AttributeSet attrs) {
     *         super(context, attrs);
     *     }
     * 构造器 传递上下文 ，此刻可以不调用 上面上下文
     */
    public ReportList(){
        super(CorrectApplication.getInstance());
        setOnItemClickListener(this);
    }

    public ReportList(Context context, AttributeSet attrs) {
        // When inflated from XML, the inflating context and attributes are passed through to the
        // base.
        super(context, attrs);
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_report,null);
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        // Rows are bound in the base's preUpdateItemView hook instead of an adapter of their own,
        // and the icon choice mirrors LocalReportList's adapter.
        ReportItem item = (ReportItem) getItemData(position);
        ImageView iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
        // A type outside these four cases sets no image.
        switch (item.getType()){
            case CommonData.TYPE_REPORT_AUDIO:
                iv_type.setImageResource(R.drawable.type_sound);
                break;
            case CommonData.TYPE_REPORT_IMAGE:
                iv_type.setImageResource(R.drawable.type_image);
                break;
            case CommonData.TYPE_REPORT_VIDEO:
                iv_type.setImageResource(R.drawable.type_video);
                break;
            case CommonData.TYPE_REPORT_FACE:
                iv_type.setImageResource(R.drawable.type_face);
                break;
        }
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_title.setText(item.getTime());
        return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        // Every page request uses the same fixed second argument, so only the start offset changes
        // from one page to the next.
        return new ReportListTask(currentPage.start,"status");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike in LocalReportList, the messages carry the item's URL rather than a file path, so
        // the same receivers are given remote sources.
        ReportItem item = (ReportItem) getItemData(position);
        // play the remote file: 1 audio, 3 video, 2 and 4 picture
        if(CommonData.TYPE_REPORT_AUDIO == item.getType() ){
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_AUDIO,item.getUrl());
        }else if(CommonData.TYPE_REPORT_VIDEO == item.getType()){
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_VIDEO,item.getUrl());
        }else if(CommonData.TYPE_REPORT_IMAGE == item.getType()){
            // Types 2 and 4 both go to the picture message MSG_REPORT_PLAY_IMAGE, the same one the
            // local list uses for pictures.
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_IMAGE,item.getUrl());
        }else if(CommonData.TYPE_REPORT_FACE == item.getType()){
            // Face reports are sent as pictures here, while the local list sends nothing for them.
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_IMAGE,item.getUrl());
        }
    }
}
