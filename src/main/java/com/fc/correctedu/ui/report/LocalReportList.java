/*
 * Shows reports stored on the device. They are read from ReportItemDao into an in-memory list, and
 * a private BaseAdapter renders each one as a row with a type icon and the report time. Unlike the
 * paged lists, this is a plain ListView with no network loading. The data is read when the view is
 * built and read again only when notifyDatasetChanged is called. A tap looks up the row's report
 * and sends a chain message with its local file path, with the message chosen by report type.
 */
package com.fc.correctedu.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ReportItem;
import com.fc.correctedu.db.ReportItemDao;
import com.fc.correctedu.util.CommonData;

import java.util.List;

public class LocalReportList extends ListView implements  AdapterView.OnItemClickListener{
    /**
     * The adapter and the click handler share this list. It is replaced on each refresh, never
     * changed in place, and row positions index into it directly.
     */
    private List<ReportItem> reportItemList;
    private ReportItemDao dao;
    private ReportAdapter adapter;
    public LocalReportList(Context context) {
        this(context,null);
        setOnItemClickListener(this);
        initData();
    }

    public LocalReportList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        initData();
    }

    public void initData(){
        dao = new ReportItemDao();
        adapter = new ReportAdapter();
        // The one non-null query argument orders the rows by time, newest first.
        reportItemList = dao.query(null,null,null,null,null,"time desc");
        // The adapter is set last, after the list it reads has been loaded, so its first getCount
        // call already sees data.
        setAdapter(adapter);
    }
    /**
     * Call this after the stored reports change: the list is read again and the adapter is told to
     * redraw. Because the adapter reads the field on every call, the new list takes effect at
     * once.
     */
    public void notifyDatasetChanged(){
        reportItemList = dao.query(null,null,null,null,null,"time desc");
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight to list indices, since no header rows are added here. A face
        // report, or any other type outside the three branches, sends no message on tap.
        ReportItem item = reportItemList.get(position);
        // play the local file: 1 audio, 3 video, 2 picture
        if(CommonData.TYPE_REPORT_AUDIO == item.getType()){
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_AUDIO,item.getFilePath());
        }else if(CommonData.TYPE_REPORT_VIDEO == item.getType()){
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_VIDEO,item.getFilePath());
        }else if(CommonData.TYPE_REPORT_IMAGE == item.getType()){
            CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_REPORT_PLAY_IMAGE, item.getFilePath());
        }
    }


    private class ReportAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return reportItemList.size();
        }

        @Override
        public ReportItem getItem(int position) {
            return reportItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions, which matches how onItemClick indexes the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item_report row is inflated only when the ListView has no recycled row to give
            // back.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_report,null);
            }
            ReportItem item = getItem(position);
            ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            // Four report types get icons, including face reports, which onItemClick does not
            // handle.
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
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // The title text shows the report's time, not a title.
            tv_title.setText(item.getTime());
            return convertView;
        }
    }
}
