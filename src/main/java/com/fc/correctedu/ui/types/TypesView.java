/*
 * Builds a vertical, scrollable catalogue of course classes. Every constructor ends in initView,
 * which adds an inner LinearLayout and starts a GetCourseClassTask with this view as the receiver.
 * When that task completes with result code 0, the flat list is grouped into top-level classes
 * that hold sorted subclasses. One row per top-level class is then appended, each with a grid of
 * its subclasses. Tapping a subclass cell sends a chain message through the application context.
 */
package com.fc.correctedu.ui.types;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseClassItem;
import com.fc.correctedu.task.GetCourseClassTask;
import com.fc.correctedu.ui.common.AdjustGridView;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.util.AFAUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public class TypesView extends ScrollView implements ITaskResultReceiver {
    /**
     * The single child the ScrollView holds; all class rows are added here, never directly to the
     * ScrollView.
     */
    private LinearLayout container;

    private CorrectApplication imContext;

    /**
     * Uses the application instance as the view context; initView assigns imContext again, so the
     * field is set on every constructor path.
     */
    public TypesView() {
        super(CorrectApplication.getInstance());
        imContext = CorrectApplication.getInstance();

        initView();
    }

    /**
     * Used by XML inflation; imContext is filled in by initView.
     */
    public TypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TypesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TypesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        imContext = CorrectApplication.getInstance();
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(container);

        // Starts as soon as the view is built; the outcome comes back through onUIReusltReceived
        // because this view is the receiver.
        CorrectApplication.getInstance().getTaskManager().executeTask(new GetCourseClassTask(), this);
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        // Other tasks and any status other than completed are ignored, so only a finished
        // course-class fetch builds rows.
        if (task instanceof GetCourseClassTask && task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            ResponseResult result = (ResponseResult) resultData;
            // Only result code 0 builds rows; any other code, or a failed request, leaves the
            // container as it was. Rows are appended to whatever the container already holds.
            if (result.getResultCode() == 0) {
                List<CourseClassItem> courseItemList = (List<CourseClassItem>) result.getData();
                // 对课程项做数据整理
                courseItemList = prepareCourseClassList(courseItemList);

                // Rows follow the sorted order; for example, top-level classes with seq 2, 1 and 1
                // and clsIds c, b and a produce rows a, b, c.
                for (int i = 0; i < courseItemList.size(); i ++) {
                    CourseClassItem bClassItem = courseItemList.get(i);

                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_types, null);
                    container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    TextView tv_bname = view.findViewById(R.id.tv_bname);
                    tv_bname.setText(bClassItem.getName());

                    AdjustGridView gv_sub_types = view.findViewById(R.id.gv_sub_types);
                    // A null subclass list is allowed here, because the adapter replaces it with
                    // an empty list and the grid stays empty.
                    SubClassItemAdapter adapter = new SubClassItemAdapter(bClassItem.getSubItemList());
                    gv_sub_types.setAdapter(adapter);
                    // One adapter serves both the cells and the clicks, so the click handler reads
                    // the same item the cell was bound to.
                    gv_sub_types.setOnItemClickListener(adapter);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

    /**
     * Turns the flat list into a two-level tree in three passes and changes the input items in
     * place. Items with an empty or null pid become top-level classes. Every other item is
     * appended to the subItemList of each top-level class whose clsId equals its pid, and that
     * list is created on first use. Each sublist and then the top-level list are sorted by seq,
     * then by clsId. An item whose pid matches no top-level class is dropped, and deeper levels
     * are not nested, because only top-level classes are searched as parents.
     */
    private List<CourseClassItem> prepareCourseClassList(List<CourseClassItem> classList) {
        List<CourseClassItem> bClassList = new ArrayList<>();
        int i;
        for (i = 0; i < classList.size(); i ++) {
            CourseClassItem classItem = classList.get(i);
            if (TextUtils.isEmpty(classItem.getPid())) {
                bClassList.add(classItem);
            }
        }

        for (i = 0; i < classList.size(); i ++) {
            CourseClassItem classItem = classList.get(i);
            if (!TextUtils.isEmpty(classItem.getPid())) {
                for (int j = 0; j < bClassList.size(); j ++) {
                    CourseClassItem bClassItem = bClassList.get(j);
                    if (classItem.getPid().equals(bClassItem.getClsId())) {
                        if (bClassItem.getSubItemList() == null) {
                            bClassItem.setSubItemList(new ArrayList<>());
                        }
                        bClassItem.getSubItemList().add(classItem);
                    }
                }
            }
        }

        CourseClassComparotor comparotor = new CourseClassComparotor();
        for (i = 0; i < bClassList.size(); i ++) {
            CourseClassItem bClassItem = bClassList.get(i);
            if (bClassItem.getSubItemList() != null) {
                Collections.sort(bClassItem.getSubItemList(), comparotor);
            }
        }

        Collections.sort(bClassList, comparotor);
        return bClassList;
    }

    /**
     * Orders by seq ascending, then by clsId string order when seqs tie; for seq 3 against seq 5
     * the result is 3 - 5 = -2, so the seq-3 item comes first.
     */
    private class CourseClassComparotor implements Comparator<CourseClassItem> {
        @Override
        public int compare(CourseClassItem o1, CourseClassItem o2) {
            int result;
            if (o1.getSeq() != o2.getSeq()) {
                result = o1.getSeq() - o2.getSeq();
            } else {
                if (o1.getClsId() != o2.getClsId()) {
                    result = o1.getClsId().compareTo(o2.getClsId());
                } else {
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public Comparator<CourseClassItem> reversed() {
            return null;
        }

        @Override
        public Comparator<CourseClassItem> thenComparing(Comparator<? super CourseClassItem> other) {
            return null;
        }

        @Override
        public <U> Comparator<CourseClassItem> thenComparing(Function<? super CourseClassItem, ? extends U> keyExtractor,
                Comparator<? super U> keyComparator) {
            return null;
        }

        @Override
        public <U extends Comparable<? super U>> Comparator<CourseClassItem> thenComparing(Function<? super CourseClassItem, ? extends U> keyExtractor) {
            return null;
        }

        @Override
        public Comparator<CourseClassItem> thenComparingInt(ToIntFunction<? super CourseClassItem> keyExtractor) {
            return null;
        }

        @Override
        public Comparator<CourseClassItem> thenComparingLong(ToLongFunction<? super CourseClassItem> keyExtractor) {
            return null;
        }

        @Override
        public Comparator<CourseClassItem> thenComparingDouble(ToDoubleFunction<? super CourseClassItem> keyExtractor) {
            return null;
        }
    }

    /**
     * Adapts one top-level class's subclasses to its grid; each cell is a plain centered TextView
     * built in code, with no layout inflation.
     */
    private class SubClassItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<CourseClassItem> courseClassItemList;

        public SubClassItemAdapter(List<CourseClassItem> courseClassItemList) {
            this.courseClassItemList = courseClassItemList == null ? new ArrayList<CourseClassItem>() : courseClassItemList;
        }

        @Override
        public int getCount() {
            return courseClassItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return courseClassItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; onItemClick ignores it and reads the cell's tag
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView creates a new cell, and recycled cells are reused as they
            // are, so every cell must stay a TextView for the cast below.
            if (convertView == null) {
                TextView textView = new TextView(TypesView.this.getContext());
                // The width fills the grid column; the height is 44 passed through AFAUtil.dip2px.
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AFAUtil.dip2px(CorrectApplication.getInstance(), 44)));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(TypesView.this.getResources().getColor(R.color.text_black, null));

                convertView = textView;
            }

            // The item is stored as the tag of a new or recycled cell alike; both the text below
            // and click handling read it from this tag.
            convertView.setTag(courseClassItemList.get(position));
            CourseClassItem courseClassItem = (CourseClassItem) convertView.getTag();
            TextView textView = (TextView) convertView;
            textView.setText(courseClassItem.getName());

            return textView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Here view is the tapped cell, so its tag is the item that getView bound to this
            // position.
            CourseClassItem courseClassItem = (CourseClassItem) view.getTag();
            // Sends chain message MSG_GET_TYPE_COURSE_LIST with the tapped subclass's clsId.
            imContext.sendChainMessage(CommonData.MSG_GET_TYPE_COURSE_LIST, courseClassItem.getClsId());
        }
    }
}
