/*
 * createLoadTask supplies an ExamRecordTask for each page, keyed by the page's start offset, with
 * no other filter. createItemView inflates the shared item_course row and tags it with its data.
 * preUpdateItemView fills the row from a CourseItem: icon, title, score bar, score label and pass
 * status. Unlike CourseList, this list leaves the short-name field unset.
 */
package com.fc.correctedu.ui.cemter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.fc.correctedu.task.ExamRecordTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

/**
 * Paged list of exam records. A tap sends MSG_VIEW_COURSE_DETAIL with the course id.
 */
public class ExamRecordList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {

    public ExamRecordList() {
        super(CorrectApplication.getInstance());

    }

    @Override
    protected View createItemView(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Object item = getItemData(position);
        View itemView = layoutInflater.inflate(R.layout.item_course, null);
        // The row keeps its CourseItem as its tag.
        itemView.setTag(item);
        // The click listener is set each time a row view is created rather than in the
        // constructor. Setting the same listener again just replaces it with itself.
        setOnItemClickListener(this);
        return itemView;
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        CourseItem item = (CourseItem) getItemData(position);
        ImageDelayLoadView iv = (ImageDelayLoadView) itemView.findViewById(R.id.icon);
        String imageUrl = item.getPic_url();
        // An empty or null URL and the literal string "null" both skip the image load, leaving the
        // icon as laid out.
        if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
            iv.loadImage(CorrectApplication.getInstance().getTaskManager(), ParseUtil.parseImageDownloadTask(imageUrl));
        }

        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        TextView tv_score = (TextView) itemView.findViewById(R.id.tv_score);
        ProgressBar progress_score = (ProgressBar) itemView.findViewById(R.id.progress_score);

        // getExam_score() must be non-null. Its integer value drives the bar, while the label
        // prints the full value over 100.
        progress_score.setProgress(item.getExam_score().intValue());
        tv_score.setText("得分:" + item.getExam_score() + "/100");
        tv_title.setText(item.getCname());
        // Any user status other than USER_STATUS_COURSE_PASSED is shown as not passed, in the
        // second color.
        if (item.getUser_status() == CommonData.USER_STATUS_COURSE_PASSED) {
            tv_status.setText("已通过");
            tv_status.setTextColor(Color.parseColor("#348F2F"));
        } else {
            tv_status.setText("未通过");
            tv_status.setTextColor(Color.parseColor("#D76455"));
        }
        return false;
    }

    @Override
    protected void delayLoadItemData(int position) {

    }

    @Override
    protected APageRequestTask createLoadTask(AFApplication imContext, PageInfo currentPage) {
        return new ExamRecordTask(currentPage.start);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseItem courseItem = (CourseItem) getItemData(position);
        context.sendChainMessage(CommonData.MSG_VIEW_COURSE_DETAIL, courseItem.getId());
    }
}
