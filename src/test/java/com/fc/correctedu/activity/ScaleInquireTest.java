/*
 * Walks the scale and questionnaire screens the way a user would. It goes from the main screen to
 * a list and into an exam screen whose questions load into a container, answers through choose,
 * and submits through the notice dialog. It then goes back with the lifecycle steps from
 * ScreenSteps and opens the read-only view of the answers. Each step waits on what the screen
 * shows, so the order matters: a row is tapped only after the list holds it, and answers are given
 * only after every question is built. A refused submission must leave the exam open with the
 * loader closed.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fc.correctedu.R;
import com.fc.correctedu.ui.common.CorrectLoadingDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScaleInquireTest extends ScreenSteps {

	@Test
	public void takeScaleThenViewItsResult() {
		MainActivity main = login();
		click(main, R.id.btn_scale);
		ActivityController<ScaleListActivity> list = open(main, ScaleListActivity.class);
		ListView rows = find(list.get(), ListView.class);
		// rowCount leaves out footer views, so 1 means exactly one scale row and not a loading
		// footer.
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("未参与", text(row(rows, 0), R.id.tv_status));

		tapRow(rows, 0);
		ActivityController<ScaleExamActivity> exam = open(list.get(), ScaleExamActivity.class);
		LinearLayout ques = exam.get().findViewById(R.id.container_ques);
		// Five children mean every question has been built; choose indexes straight into them, so
		// tapping earlier would find nothing.
		waitFor(() -> ques.getChildCount() == 5);
		assertEquals("3 - 让我担心的事情有(可多选)", text(ques.getChildAt(2), R.id.tv_q_title));
		choose(ques, 0, 2); // 经常 2
		choose(ques, 1, 1); // 有时 1
		choose(ques, 2, 0, 2); // 工作, 健康 1+1
		choose(ques, 3, 0); // 从不 0
		choose(ques, 4, 1); // 有时 1
		// The options picked add up to 2+1+(1+1)+0+1 = 6, the total the view screen later reports
		// as 总分6.
		click(exam.get(), R.id.btn_submit);
		confirm("提交成功");
		assertTrue(exam.get().isFinishing());

		// back pauses the exam, resumes the list and then destroys the exam, so the list is in
		// front again before the wait polls it for the new status.
		back(exam, list);
		waitFor(() -> rowCount(rows) == 1 && text(row(rows, 0), R.id.tv_status).equals("已参与"));
		// The second test, which submits nothing, reads 8 here, so the 9 reflects this test's
		// submission.
		assertEquals("9人已参与", text(row(rows, 0), R.id.tv_count));

		tapRow(rows, 0);
		ViewScaleActivity view = next(list.get(), ViewScaleActivity.class);
		LinearLayout answers = view.findViewById(R.id.container_ques);
		waitFor(() -> answers.getChildCount() == 5);
		// The view screen shows each answer as a radio group whose first button carries the chosen
		// text and is checked. A multi-choice answer is joined with commas into that one button,
		// as the third question shows.
		RadioButton first = (RadioButton) ((RadioGroup) answers.getChildAt(0).findViewById(R.id.group)).getChildAt(0);
		assertEquals("经常", first.getText().toString());
		assertTrue(first.isChecked());
		RadioGroup third = answers.getChildAt(2).findViewById(R.id.group);
		assertEquals("工作,健康", ((RadioButton) third.getChildAt(0)).getText().toString());
		assertEquals("存在轻度心理困扰 (总分6)", text(view, R.id.tv_scale_total_eval));
		LinearLayout evals = view.findViewById(R.id.container_eval);
		assertEquals(2, evals.getChildCount());
		assertEquals("焦虑", text(evals.getChildAt(0), R.id.tv_eval_item_title));
		assertEquals("中度以上焦虑, 建议咨询 (得分5)", text(evals.getChildAt(0), R.id.tv_eval_item_result));
		assertEquals("无明显抑郁 (得分1)", text(evals.getChildAt(1), R.id.tv_eval_item_result));
	}

	@Test
	public void scaleWithUnansweredQuestionIsNotSubmittedAndLeavingAsksFirst() {
		MainActivity main = login();
		click(main, R.id.btn_scale);
		ActivityController<ScaleListActivity> list = open(main, ScaleListActivity.class);
		ListView rows = find(list.get(), ListView.class);
		waitFor(() -> rowCount(rows) == 1);
		tapRow(rows, 0);
		ActivityController<ScaleExamActivity> exam = open(list.get(), ScaleExamActivity.class);
		LinearLayout ques = exam.get().findViewById(R.id.container_ques);
		waitFor(() -> ques.getChildCount() == 5);
		// Question index 1 is left out, so the notice must name its title, 我难以入睡.
		choose(ques, 0, 0);
		choose(ques, 2, 1);
		choose(ques, 3, 0);
		choose(ques, 4, 0);
		click(exam.get(), R.id.btn_submit);
		confirm("题目未作答:我难以入睡");
		assertFalse("the loader is closed so the answer can be given", loaderShowing());
		assertFalse(exam.get().isFinishing());

		// Cancel does not leave at once but asks first; only the positive button of the latest
		// alert lets the exam finish.
		click(exam.get(), R.id.btn_cancel);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// performClick returns true only when a click listener is attached, so this also proves
		// the button is wired.
		assertTrue(ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		waitFor(() -> exam.get().isFinishing());
		back(exam, list);
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("未参与", text(row(rows, 0), R.id.tv_status));
		assertEquals("8人已参与", text(row(rows, 0), R.id.tv_count));
	}

	@Test
	public void questionnaireWithNoBoxTickedIsNotSubmittedThenAnsweredAndViewed() {
		MainActivity main = login();
		click(main, R.id.btn_inquire);
		ActivityController<InquireListActivity> list = open(main, InquireListActivity.class);
		ListView rows = find(list.get(), ListView.class);
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("未参与", text(row(rows, 0), R.id.tv_status));

		tapRow(rows, 0);
		ActivityController<InquireExamActivity> exam = open(list.get(), InquireExamActivity.class);
		LinearLayout ques = exam.get().findViewById(R.id.container_ques);
		waitFor(() -> ques.getChildCount() == 3);
		choose(ques, 0, 0); // 满意
		choose(ques, 2, 1); // 2-3次
		// The multi-choice question, index 1, has no box ticked, so the submit must be refused
		// with a notice naming it.
		click(exam.get(), R.id.btn_submit);
		confirm("题目未作答:您希望增加哪些课程?(可多选)");
		assertFalse("the loader is closed so the answer can be given", loaderShowing());

		// The exam screen stays open after the refusal, so the missing answer is added in place
		// and the form is submitted again.
		choose(ques, 1, 0, 2); // 法律常识, 就业技能
		click(exam.get(), R.id.btn_submit);
		confirm("提交成功");
		assertTrue(exam.get().isFinishing());

		back(exam, list);
		waitFor(() -> rowCount(rows) == 1 && text(row(rows, 0), R.id.tv_status).equals("已参与"));
		assertEquals("13人已参与", text(row(rows, 0), R.id.tv_count));

		tapRow(rows, 0);
		InquireViewActivity view = next(list.get(), InquireViewActivity.class);
		LinearLayout answers = view.findViewById(R.id.container_ques);
		waitFor(() -> answers.getChildCount() == 3);
		// Answers are checked in question order; the multi-choice answer is joined by a comma
		// without a space.
		String[] expected = {"满意", "法律常识,就业技能", "2-3次"};
		for (int i = 0; i < 3; i++) {
			RadioButton b = (RadioButton) ((RadioGroup) answers.getChildAt(i).findViewById(R.id.group)).getChildAt(0);
			assertEquals(expected[i], b.getText().toString());
			assertTrue(b.isChecked());
		}
	}

	/** Taps the given options of question q (radio buttons or check boxes, as the screen built them). */
	private static void choose(LinearLayout ques, int q, int... options) {
		LinearLayout item = (LinearLayout) ques.getChildAt(q);
		// Single-choice options sit in the view with id group and multi-choice ones in container;
		// either is handled as a LinearLayout, which a RadioGroup also is.
		LinearLayout box = item.findViewById(R.id.group) != null ? item.findViewById(R.id.group) : item.findViewById(R.id.container);
		for (int o : options) {
			box.getChildAt(o).performClick();
			// This is checked right after each tap because in a radio group a later tap would
			// uncheck the earlier option; pass several options only for a check-box question.
			assertTrue(((CompoundButton) box.getChildAt(o)).isChecked());
		}
	}

	/** Whether the loading dialog shown last is still up. */
	private static boolean loaderShowing() {
		// Scans every dialog shown so far and keeps the last loading dialog, so an earlier one
		// that closed cannot hide a later one still up; with none shown the result is false.
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			last = d instanceof CorrectLoadingDialog ? d : last;
		}
		return last != null && last.isShowing();
	}
}
