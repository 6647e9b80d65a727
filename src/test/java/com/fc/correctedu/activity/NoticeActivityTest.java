/*
 * Opens the notice screen from main's button, waits for its three rows, checks the second row's
 * title and time, then taps that row.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fc.correctedu.R;
import com.fc.correctedu.ui.notice.NoticeList;

import org.junit.Test;

public class NoticeActivityTest extends ScreenSteps {

	@Test
	public void noticeButtonListsNoticesAndARowShowsItsContent() {
		MainActivity main = login();
		click(main, R.id.btn_notice);
		NoticeActivity screen = next(main, NoticeActivity.class);
		NoticeList list = find(screen, NoticeList.class);
		waitFor(() -> rowCount(list) == 3);
		assertEquals("学习提醒", text(row(list, 1), R.id.tv_title));
		assertEquals("2024-02-25 12:00:00", text(row(list, 1), R.id.tv_time));

		tapRow(list, 1);
		// The tapped notice's content is expected in a dialog, which must be closed once confirm
		// returns.
		assertFalse(confirm("请于本月底前完成《宪法基础》课程考试。").isShowing());
	}
}
