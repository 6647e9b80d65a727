/*
 * Drives the leave and feedback screens through the ScreenSteps helpers. Each happy-path test logs
 * in, opens a list, checks its one seeded entry and that entry's detail, then submits a new entry
 * and checks that it heads the list with a pending status and an empty reply. Screens the test
 * must later come back from are opened as ActivityController, so that back can return to the list.
 * Screens that are only inspected are taken with next. The rejected case shows that a form sent
 * without its times stays open and shows the server's message.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;

import com.fc.correctedu.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LeaveFeedbackTest extends ScreenSteps {

	@Test
	public void reviewedLeaveShowsVerdictThenANewOneIsListedPending() {
		MainActivity main = login();
		click(main, R.id.btn_leave);
		// Kept as a controller, not a bare activity, because the test returns to this list twice
		// and reads its rows again after each return.
		ActivityController<LeaveListActivity> list = open(main, LeaveListActivity.class);
		// rows is captured once, so the later waits on rowCount(rows) depend on the list activity
		// refilling this same ListView when it resumes.
		ListView rows = list.get().findViewById(R.id.list_leave);
		// The list loads asynchronously, so the test waits for the single seeded leave before it
		// reads the status.
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("同意", text(row(rows, 0), R.id.tv_status));
		tapRow(rows, 0);
		ActivityController<LeaveDetailActivity> reviewed = open(list.get(), LeaveDetailActivity.class);
		LeaveDetailActivity leave = reviewed.get();
		// The title stays empty until the detail has loaded, so a non-empty title marks the load
		// as done.
		waitFor(() -> text(leave, R.id.tv_title).length() > 0);
		assertEquals("回老家探亲(同意)", text(leave, R.id.tv_title));
		assertEquals("审批意见:同意, 请按时返回并报到。", text(leave, R.id.tv_reply));
		assertEquals("审批人:王司法  2024-02-27 15:30:00", text(leave, R.id.tv_auditor));
		// Going back through the controller resumes the list before its button is tapped again.
		back(reviewed, list);

		click(list.get(), R.id.btn_leave);
		ActivityController<SubmitLeaveActivity> form = open(list.get(), SubmitLeaveActivity.class);
		type(form.get(), R.id.et_title, "看病");
		type(form.get(), R.id.et_content, "去医院复查");
		type(form.get(), R.id.et_start_time, "2024-04-01 08:00:00");
		type(form.get(), R.id.et_end_time, "2024-04-01 18:00:00");
		click(form.get(), R.id.btn_submit);
		// A successful submit finishes the form, so waiting on isFinishing makes sure the reply
		// has arrived before the toast is read.
		waitFor(() -> form.get().isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		back(form, list);
		// Two rows means the new leave was added beside the seeded one. Reading row 0 as the new
		// leave means the list shows the newest entry first.
		waitFor(() -> rowCount(rows) == 2);
		View row = row(rows, 0);
		assertEquals("看病", text(row, R.id.tv_title));
		assertEquals("待审批", text(row, R.id.tv_status));

		tapRow(rows, 0);
		// next is enough here because the test never leaves this detail screen.
		LeaveDetailActivity detail = next(list.get(), LeaveDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_title).length() > 0);
		assertEquals("看病(待审批)", text(detail, R.id.tv_title));
		assertEquals("去医院复查", text(detail, R.id.tv_content));
		assertEquals("开始时间:2024-04-01 08:00:00", text(detail, R.id.tv_start_time));
		assertEquals("结束时间:2024-04-01 18:00:00", text(detail, R.id.tv_end_time));
		// A leave that has not been reviewed has no reply, so the reply view is empty.
		assertEquals("", text(detail, R.id.tv_reply));
	}

	@Test
	public void rejectedLeaveShowsServerMessageAndStaysOpen() {
		MainActivity main = login();
		click(main, R.id.btn_leave);
		LeaveListActivity list = next(main, LeaveListActivity.class);
		click(list, R.id.btn_leave);
		SubmitLeaveActivity form = next(list, SubmitLeaveActivity.class);
		type(form, R.id.et_title, "看病");
		type(form, R.id.et_content, "去医院复查");
		// Only the title and content were typed, so both times are blank, and the expected message
		// names start_time as missing.
		click(form, R.id.btn_submit);
		// Polls until a message exists, so the assertion runs only after the server has answered.
		waitFor(() -> notice() != null);
		assertEquals("缺少参数: start_time", notice());
		// A refused submission must leave the form open, so the user can correct it and send it
		// again.
		assertFalse(form.isFinishing());
	}

	@Test
	public void repliedFeedbackShowsReplyThenANewOneIsListedUnanswered() {
		MainActivity main = login();
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_center);
		// The feedback button sits on the centre tab, so the tab is selected first and the looper
		// gets one pass, because the condition is always true, to show that tab.
		waitFor(() -> true);
		click(main, R.id.btn_feedback);
		ActivityController<FeedbackListActivity> list = open(main, FeedbackListActivity.class);
		ListView rows = list.get().findViewById(R.id.list_feedback);
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("已回复", text(row(rows, 0), R.id.tv_status));
		tapRow(rows, 0);
		ActivityController<FeedbackDetailActivity> replied = open(list.get(), FeedbackDetailActivity.class);
		FeedbackDetailActivity feedback = replied.get();
		// Waits on the reply rather than the title, because the reply and the replier are what the
		// next assertions read.
		waitFor(() -> text(feedback, R.id.tv_reply).length() > 0);
		assertEquals("回复意见:已修复, 请重试。", text(feedback, R.id.tv_reply));
		assertEquals("回复人:管理员  2024-02-21 09:00:00", text(feedback, R.id.tv_replier));
		back(replied, list);

		click(list.get(), R.id.btn_feedback);
		ActivityController<SubmitFeedbackActivity> form = open(list.get(), SubmitFeedbackActivity.class);
		type(form.get(), R.id.et_title, "签到失败");
		type(form.get(), R.id.et_content, "今天签到一直提示失败");
		click(form.get(), R.id.btn_submit);
		// The feedback form shows no toast that is checked, so only finishing the form marks a
		// successful submit.
		waitFor(() -> form.get().isFinishing());

		back(form, list);
		waitFor(() -> rowCount(rows) == 2);
		View row = row(rows, 0);
		assertEquals("签到失败", text(row, R.id.tv_title));
		assertEquals("未回复", text(row, R.id.tv_status));

		tapRow(rows, 0);
		FeedbackDetailActivity detail = next(list.get(), FeedbackDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_title).length() > 0);
		assertEquals("签到失败", text(detail, R.id.tv_title));
		assertEquals("今天签到一直提示失败", text(detail, R.id.tv_content));
		// A new feedback entry has no reply yet, so the reply view stays empty.
		assertEquals("", text(detail, R.id.tv_reply));
	}

}
