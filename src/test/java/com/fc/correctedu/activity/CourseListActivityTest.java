/*
 * Tests the screens that list courses. These are the types tab with its category grids, the
 * passed-course and schedule lists after exams are sent straight to the server, and the education
 * screen's recommended pager, rows and buttons. Each test signs in first and waits for views that
 * fill in after replies arrive. One test stops the server first and checks that the types tab
 * stays empty.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.fc.correctedu.R;
import com.fc.correctedu.ui.common.AdjustGridView;
import com.fc.correctedu.ui.common.CourseList;
import com.fc.correctedu.ui.edu.HomeCourseList;
import com.fc.correctedu.ui.types.TypesView;

import org.junit.Test;

public class CourseListActivityTest extends ScreenSteps {

	@Test
	public void typesTabShowsCategoriesAndASubCategoryListsItsCourses() {
		MainActivity main = login();
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_types);
		waitFor(() -> find(main, TypesView.class) != null && find(main, AdjustGridView.class) != null);
		TypesView types = find(main, TypesView.class);
		// top-level categories in seq order, each over a grid of its sub-categories
		assertEquals("法律法规", text(types, R.id.tv_bname));
		GridView grid = find(types, AdjustGridView.class);
		ListAdapter cells = grid.getAdapter();
		// The first category has two sub-categories.
		assertEquals(2, cells.getCount());
		// the cell made for the first sub-category, recycled for the second
		grid.performItemClick(cells.getView(1, cells.getView(0, null, grid), grid), 1, 1);

		CourseListActivity screen = next(main, CourseListActivity.class);
		CourseList list = find(screen, CourseList.class);
		waitFor(() -> rowCount(list) == 1);
		assertEquals("刑法常识", text(row(list, 0), R.id.tv_title));
		assertEquals("刑法", text(row(list, 0), R.id.tv_sname));
	}

	@Test
	public void typesTabStaysEmptyWhenTheServerCannotBeReached() throws Exception {
		MainActivity main = login();
		// The server is stopped before the tab is selected, so the tab's request fails.
		server.stop();
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_types);
		waitFor(() -> find(main, TypesView.class) != null);
		// The sleep lets the failing request finish off the main thread. The idle then runs what
		// it posted, and the first child of the types view still has no rows.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewGroup) find(main, TypesView.class).getChildAt(0)).getChildCount());
	}

	@Test
	public void passedButtonListsPassedCoursesAndScheduleListsAll() throws Exception {
		MainActivity main = login();
		// course1 is sent with all answers right, which gives 100. course2 is sent with no
		// answers, which fails it.
		call("submitExam", "cid=course1", ("[{\"ques_id\":\"e1q1\",\"answer_id\":\"e1q1a2\"},"
				+ "{\"ques_id\":\"e1q2\",\"answer_id\":\"e1q2a1,e1q2a3\"},{\"ques_id\":\"e1q3\",\"answer_id\":\"e1q3a1\"}]").getBytes());
		call("submitExam", "cid=course2", "[]".getBytes());
		BottomNavigationView nav = main.findViewById(R.id.navigation);
		nav.setSelectedItemId(R.id.item_navi_center);
		waitFor(() -> main.findViewById(R.id.btn_sign_course) != null);

		click(main, R.id.btn_passed_course);
		CourseList passed = find(next(main, CourseListActivity.class), CourseList.class);
		waitFor(() -> rowCount(passed) == 1);
		assertEquals("宪法基础", text(row(passed, 0), R.id.tv_title));
		assertEquals("已通过", text(row(passed, 0), R.id.tv_status));
		assertEquals("得分:100.0/100", text(row(passed, 0), R.id.tv_score));
		// The progress bar carries the score, 100 here.
		assertEquals(100, ((ProgressBar) row(passed, 0).findViewById(R.id.progress_score)).getProgress());

		nav.setSelectedItemId(R.id.item_navi_schdule);
		waitFor(() -> find(main, CourseList.class) != null && rowCount(find(main, CourseList.class)) == 3);
		// Row 1 of the schedule is course2, which now shows the failed status.
		assertEquals("未通过", text(row(find(main, CourseList.class), 1), R.id.tv_status));
	}

	@Test
	public void educationScreenListsCoursesUnderItsRecommendedPagerAndButtons() {
		MainActivity main = login();
		click(main, R.id.btn_edu);
		EduActivity edu = next(main, EduActivity.class);
		assertEquals("教育学习", text(edu, R.id.tv_activty_title));
		HomeCourseList list = find(edu, HomeCourseList.class);
		ViewPager pager = edu.findViewById(R.id.vp_main);
		// the header, then the three courses
		waitFor(() -> rowCount(list) == 4 && pager.getAdapter() != null);
		// The pager holds two recommended pages.
		assertEquals(2, pager.getAdapter().getCount());

		// a recommended page opens its course
		pager.setCurrentItem(1);
		// After moving to page 1, both pages are attached as children. The one whose recommended
		// title matches course2 is clicked.
		waitFor(() -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.tv_recommand).equals("刑法常识")) {
				pager.getChildAt(i).performClick();
			}
		}
		CourseDetailActivity detail = next(edu, CourseDetailActivity.class);
		assertEquals("course2", detail.getIntent().getStringExtra("INTENT_KEY_COURSE_ID"));
		detail.finish();

		// a course row opens its course
		tapRow(list, 3);
		assertEquals("course3", next(edu, CourseDetailActivity.class).getIntent().getStringExtra("INTENT_KEY_COURSE_ID"));

		click(edu, R.id.btn_classified);
		ClassifiedActivity classified = next(edu, ClassifiedActivity.class);
		waitFor(() -> find(classified, AdjustGridView.class) != null);
		click(edu, R.id.btn_course_wait);
		// The waiting-courses button opens the course list with status "1".
		assertEquals("1", next(edu, CourseListActivity.class).getIntent().getStringExtra("INTENT_KEY_COURSE_STATUS"));
		click(edu, R.id.btn_score);
		next(edu, ExamRecordActivity.class);
	}
}
