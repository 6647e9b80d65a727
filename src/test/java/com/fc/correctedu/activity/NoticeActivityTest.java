package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.fc.correctedu.R;
import com.fc.correctedu.ui.common.NoticeDialog;
import com.fc.correctedu.ui.notice.NoticeList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NoticeActivityTest extends ScreenTest {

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
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请于本月底前完成《宪法基础》课程考试。", ((android.widget.TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());
	}
}
