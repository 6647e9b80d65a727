/*
 * Pages through recommended courses in a ViewPager. The constructor inflates one page per course
 * up front and stores the course in that page's tag. instantiateItem later fills the page's title
 * and image from the tag and attaches it, and destroyItem detaches the same cached view. A click
 * on a page reads the tag again and posts the course id as a course-detail chain message.
 */
package com.fc.correctedu.ui.edu;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommandAdapter extends PagerAdapter implements View.OnClickListener {

	private List<LinearLayout> layoutList;
	private CorrectApplication imContext = CorrectApplication.getInstance();

	/**
	 * The list must not be null; an empty list gives zero pages. All pages are kept for the
	 * adapter's lifetime, so memory grows with the number of courses.
	 */
	public HomeRecommandAdapter(List<CourseItem> courseItemList) {
		LayoutInflater inflater = LayoutInflater.from(imContext);
		layoutList = new ArrayList<LinearLayout>();
		for (CourseItem courseItem : courseItemList) {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_home_recommand, null);
			layoutList.add(view);
			view.setTag(courseItem);
		}
	}

	@Override
	public int getCount() {
		return layoutList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout view = layoutList.get(position);
		CourseItem courseItem = (CourseItem) view.getTag();
		ImageDelayLoadView iv_recommand = (ImageDelayLoadView) view.findViewById(R.id.iv_recommand);
		TextView tv_recommand = (TextView) view.findViewById(R.id.tv_recommand);

		view.setOnClickListener(this);
		tv_recommand.setText(courseItem.getCname());
		String img_url = courseItem.getPic_url();
		// Without a picture URL, no download task is queued and the image view keeps whatever its
		// layout shows.
		if (!TextUtils.isEmpty(img_url)) {
			iv_recommand.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(courseItem.getPic_url()));
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(layoutList.get(position));
	}

	@Override
	public void onClick(View v) {
		CourseItem courseItem = (CourseItem) v.getTag();
		imContext.sendChainMessage(CommonData.MSG_VIEW_COURSE_DETAIL, courseItem.getId());
	}

}
