/*
 * Lists courses page by page for a cId and status pair, handed unchanged to CourseListTask with
 * each page's start offset. Rows come from item_course and are filled from a CourseItem: short
 * name, score bar, score label, title and pass status. The icon is loaded through the
 * application's task manager. A row tap looks up the CourseItem by its position.
 */
package com.fc.correctedu.ui.common;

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
import com.fc.correctedu.task.CourseListTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.page.APageRequestTask;
import com.renverix.client.framework.page.PageInfo;
import com.renverix.client.framework.ui.ALoadList;

/**
 * Paged course list filtered by cId and status. A tap sends MSG_VIEW_COURSE_DETAIL with the course
 * id.
 */
public class CourseList extends ALoadList<CorrectApplication> implements AdapterView.OnItemClickListener {

    /**
     * Filter values given at construction and reused for every page request.
     */
    private String cId, status;

    /**
     * This constructor leaves cId and status null and registers no item click listener here.
     */
    public CourseList() {
        super(CorrectApplication.getInstance());

    }

    public CourseList(String cId, String status) {
        super(CorrectApplication.getInstance());
        this.cId = cId;
        this.status = status;
        // The listener is set once here, unlike ExamRecordList, which sets it as each row is
        // built.
        setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Object item = getItemData(position);
        View itemView = layoutInflater.inflate(R.layout.item_course, null);
        itemView.setTag(item);
        return itemView;
    }

    @Override
    protected boolean preUpdateItemView(View itemView, int position) {
        CourseItem item = (CourseItem) getItemData(position);
        ImageDelayLoadView iv = (ImageDelayLoadView) itemView.findViewById(R.id.icon);
        String imageUrl = item.getPic_url();
        // An empty or null URL and the literal string "null" both skip the image load.
        if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
            // The URL is read again from the item; it is the same value just checked.
            iv.loadImage(CorrectApplication.getInstance().getTaskManager(), ParseUtil.parseImageDownloadTask(item.getPic_url()));
        }

        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        TextView tv_score = (TextView) itemView.findViewById(R.id.tv_score);
        TextView tv_sname = (TextView) itemView.findViewById(R.id.tv_sname);
        ProgressBar progress_score = (ProgressBar) itemView.findViewById(R.id.progress_score);

        tv_sname.setText(item.getCourse_sname());
        // The score must be non-null. Its integer value drives the bar, while the label prints the
        // full value over 100.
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
        // With the no-argument constructor, both cId and status reach the task as null.
        return new CourseListTask(currentPage.start, cId, status);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the data index.
        CourseItem courseItem = (CourseItem) getItemData(position);
        context.sendChainMessage(CommonData.MSG_VIEW_COURSE_DETAIL, courseItem.getId());
    }
}
