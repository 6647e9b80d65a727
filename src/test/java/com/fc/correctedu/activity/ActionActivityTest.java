/*
 * Tests the community-activity screens and the self sign-in screens that open from the home grid.
 * A photo is taken by pressing the capture screen's button and passing its result back to the
 * screen that asked for it. Lists are checked by reading their adapters directly, so checks do not
 * depend on which rows are laid out. The location address is set as a system property before each
 * test and cleared after, and the screens are expected to show that address. Several checks run
 * after a screen is finished and the list is resumed, waiting for the list to show the server's
 * new status.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.bean.ActionItem;
import com.fc.correctedu.bean.UserActionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** J16, J17: community activities and self sign-in activities, from the home grid's activity button. */
public class ActionActivityTest extends ScreenSteps {

	/** Takes a photo on the capture screen the view opens and hands its result back. */
	static void takePhoto(Activity from, int id) {
		// The click must start an activity for a result with capture mode 1. The capture screen is
		// built from that same intent. Its camera button finishes it, and its result code and
		// intent are delivered to `from`. Without `receiveResult` the asking screen would never
		// get the photo.
		click(from, id);
		ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(1, req.intent.getIntExtra("INTENT_CAPTURE_MODE", 0));
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, req.intent).setup().get();
		assertTrue(cap.findViewById(R.id.camera).performClick());
		assertTrue(cap.isFinishing());
		shadowOf(from).receiveResult(req.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
	}

	/**
	 * `isShown` is true only when the view and all its ancestors are visible. A missing id makes
	 * this throw.
	 */
	static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	/** True once the view shows a picture of the stand-in camera's size (64x48). */
	static boolean showsPhoto(Activity a, int id) {
		// Only a `BitmapDrawable` measuring exactly 64 by 48 counts, which is the size of the
		// pictures this test's photos produce.
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64
				&& ((BitmapDrawable) d).getBitmap().getHeight() == 48;
	}

	static ActionActivity openActions() {
		MainActivity main = login();
		click(main, R.id.btn_activity);
		return next(main, ActionActivity.class);
	}

	/** Waits for the list to show the row whose ActionItem has the title, and taps it. */
	static void tapAction(ListView list, String title) {
		// A one-element array is used because the lambda may only capture effectively final
		// locals. The condition writes the matched index, and the click reads it after the wait.
		int[] pos = {-1};
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object o = list.getAdapter().getItem(i);
				if (o instanceof ActionItem && title.equals(((ActionItem) o).getTitle())) {
					pos[0] = i;
					return true;
				}
			}
			return false;
		});
		// Passes only the found position to the list's click listener. There is no row view and
		// the id is 0.
		list.performItemClick(null, pos[0], 0);
	}

	/** The tv_status text of the row showing the title, or null. */
	static String rowStatus(ListView list, String title) {
		// Each row is built fresh with a null convertView, so rows that are not laid out are
		// checked too. Rows are matched by their shown title, which for self sign-in records is
		// the title with a bracketed date in front.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView tv = row.findViewById(R.id.tv_title);
			if (tv != null && title.equals(tv.getText().toString())) {
				return text(row, R.id.tv_status);
			}
		}
		return null;
	}

	@Before
	public void setLocation() {
		// Set before each test so that located addresses read this text.
		System.setProperty("stub.location.addr", "阳光社区服务中心");
	}

	@After
	public void clearLocation() {
		// Cleared so the address does not carry over into other test classes.
		System.clearProperty("stub.location.addr");
	}

	@Test
	public void applySignInAndSignOutOfAnActivity() {
		ActionActivity actions = openActions();
		// The fragment's root view is the `ListView` itself.
		ListView list = (ListView) actions.getFragmentManager().findFragmentByTag("TAG_ACTION_FRAGMENT").getView();
		tapAction(list, "社区清洁活动(进行中)");
		ActionDetailActivity detail = next(actions, ActionDetailActivity.class);
		waitFor(() -> "社区清洁活动(进行中)".equals(text(detail, R.id.tv_title)));
		assertTrue(shown(detail, R.id.btn_apply));
		// Before applying, only the apply button is offered. After applying, the sign area appears
		// with the located address, and the apply button is hidden.
		assertTrue(!shown(detail, R.id.lay_sign_area));

		click(detail, R.id.btn_apply);
		waitFor(() -> shown(detail, R.id.lay_sign_area) && "阳光社区服务中心".equals(text(detail, R.id.tv_locate_status)));
		assertTrue(!shown(detail, R.id.btn_apply));
		assertEquals("我要签到", text(detail, R.id.btn_sign));

		// no photo: refused, nothing sent
		click(detail, R.id.btn_sign);
		assertEquals("请拍照后再进行签到", notice());
		// Closes the refusal notice before the photo step.
		ShadowDialog.getLatestDialog().dismiss();

		takePhoto(detail, R.id.iv_sign);
		click(detail, R.id.btn_sign);
		waitFor(() -> shown(detail, R.id.lay_user_sign_react) && "我要签退".equals(text(detail, R.id.btn_sign))
				&& showsPhoto(detail, R.id.iv_sign_info));
		// The time is checked only for its leading "20", so any year from 2000 to 2099 passes.
		assertTrue(text(detail, R.id.tv_sign_time).startsWith("20"));
		assertTrue(!shown(detail, R.id.container_signout_info));

		// A second photo and tap sign out. The sign area then hides and the sign-out photo and
		// time show.
		takePhoto(detail, R.id.iv_sign);
		click(detail, R.id.btn_sign);
		waitFor(() -> shown(detail, R.id.container_signout_info) && showsPhoto(detail, R.id.iv_signout_info));
		assertTrue(!shown(detail, R.id.lay_sign_area));
		assertTrue(text(detail, R.id.tv_signout_time).startsWith("20"));

		// back on the list, the row reads the new status
		detail.finish();
		resume(actions);
		waitFor(() -> "已签退".equals(rowStatus(list, "社区清洁活动(进行中)")));
	}

	@Test
	public void detailOffersOnlyWhatTheStatusAllows() {
		ActionActivity actions = openActions();
		ListView list = (ListView) actions.getFragmentManager().findFragmentByTag("TAG_ACTION_FRAGMENT").getView();
		// Each pair holds a title and its expected status text. Ended and closed activities show
		// the same text.
		String[][] closed = {{"法治讲座(未开始)", "活动尚未开始"}, {"植树活动(已结束)", "已结束"}, {"交通文明劝导(已关闭)", "已结束"}};
		for (String[] c : closed) {
			tapAction(list, c[0]);
			ActionDetailActivity detail = next(actions, ActionDetailActivity.class);
			waitFor(() -> c[0].equals(text(detail, R.id.tv_title)));
			assertEquals(c[1], text(detail, R.id.tv_user_status));
			assertTrue(shown(detail, R.id.tv_user_status) && !shown(detail, R.id.btn_apply) && !shown(detail, R.id.lay_sign_area));
			detail.finish();
			resume(actions);
		}
		// open for applying, not started: once applied, no sign-in yet
		tapAction(list, "敬老院志愿服务(报名中)");
		ActionDetailActivity detail = next(actions, ActionDetailActivity.class);
		waitFor(() -> shown(detail, R.id.btn_apply));
		click(detail, R.id.btn_apply);
		waitFor(() -> shown(detail, R.id.tv_user_status));
		assertEquals("已报名", text(detail, R.id.tv_user_status));
		assertTrue(!shown(detail, R.id.btn_apply) && !shown(detail, R.id.lay_sign_area));
	}

	@Test
	public void selfSignInSignOutAndCancel() {
		MainActivity main = login();
		click(main, R.id.btn_activity);
		// turned (recreated with its saved state), the screen keeps a single list
		ActionActivity actions = open(main, ActionActivity.class).recreate().get();
		assertEquals(1, ((ViewGroup) actions.findViewById(R.id.contaner_main)).getChildCount());
		click(actions, R.id.tv_user_action);
		waitFor(() -> actions.getFragmentManager().findFragmentByTag("TAG_USER_ACTION_FRAGMENT") != null);
		View tab = actions.getFragmentManager().findFragmentByTag("TAG_USER_ACTION_FRAGMENT").getView();
		ListView list = tab.findViewById(R.id.list_action);
		// the seeded, approved record
		waitFor(() -> "已签退".equals(rowStatus(list, "[2024-02-10]社区清扫")));
		// Row 0 is the seeded record at this point.
		list.performItemClick(null, 0, 0);
		UserActionSignActivity seeded = next(actions, UserActionSignActivity.class);
		assertEquals("审核通过(时长2.0小时)", text(seeded, R.id.tv_audit_status));
		assertTrue(!shown(seeded, R.id.btn_cancel) && !shown(seeded, R.id.lay_sign_area));
		seeded.finish();

		resume(actions);
		assertTrue(tab.findViewById(R.id.btn_submit).isShown());
		assertTrue(tab.findViewById(R.id.btn_submit).performClick());
		UserActionSignActivity sign = next(actions, UserActionSignActivity.class);
		waitFor(() -> "阳光社区服务中心".equals(text(sign, R.id.tv_location)));
		click(sign, R.id.btn_sign);
		// The title is checked before the photo, so with neither present only the title notice
		// appears.
		assertEquals("请输入标题", notice());
		type(sign, R.id.et_title, "帮扶孤老");
		click(sign, R.id.btn_sign);
		assertEquals("请拍照后再进行签到", notice());

		takePhoto(sign, R.id.iv_sign);
		click(sign, R.id.btn_sign);
		// After a successful sign-in the screen stays open. It switches to showing the record and
		// offers sign-out and cancel.
		waitFor(() -> "提交成功".equals(notice()) && showsPhoto(sign, R.id.iv_sign_pic));
		assertEquals("帮扶孤老", text(sign, R.id.tv_title));
		assertEquals("阳光社区服务中心", text(sign, R.id.tv_sign_location));
		assertEquals("确认签退", text(sign, R.id.btn_sign));
		assertTrue(shown(sign, R.id.btn_cancel) && !shown(sign, R.id.et_title) && !shown(sign, R.id.lay_signout_info));

		// with an open record the list offers no new sign-in
		resume(actions);
		// The record's row title is the first ten characters of the shown sign time in brackets,
		// followed by the title. No row carries the bare title.
		waitFor(() -> !tab.findViewById(R.id.btn_submit).isShown() && rowStatus(list, "帮扶孤老") == null
				&& "已签到".equals(rowStatus(list, "[" + text(sign, R.id.tv_sign_time).substring(0, 10) + "]帮扶孤老")));

		resume(sign);
		// Closes the success notice that is still showing on the resumed sign screen.
		ShadowDialog.getLatestDialog().dismiss();
		takePhoto(sign, R.id.iv_sign);
		click(sign, R.id.btn_sign);
		waitFor(() -> shown(sign, R.id.lay_signout_info) && showsPhoto(sign, R.id.iv_signout_pic));
		assertTrue(!shown(sign, R.id.lay_sign_area) && shown(sign, R.id.btn_cancel));
		assertTrue(text(sign, R.id.tv_signout_time).startsWith("20"));
		sign.finish();

		// the row (10031) opens the record; cancelling asks first
		resume(actions);
		String row = "[" + text(sign, R.id.tv_sign_time).substring(0, 10) + "]帮扶孤老";
		waitFor(() -> "已签退".equals(rowStatus(list, row)));
		// The test relies on the newest record being the first row.
		list.performItemClick(null, 0, 0);
		UserActionSignActivity record = next(actions, UserActionSignActivity.class);
		assertEquals("帮扶孤老", text(record, R.id.tv_title));
		assertTrue(shown(record, R.id.lay_signout_info));
		click(record, R.id.btn_cancel);
		// Cancelling asks in an `AlertDialog`. Its positive button sends the cancel, and the
		// record screen finishes after the confirmation.
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick());
		confirm("已成功取消");
		assertTrue(record.isFinishing());

		resume(actions);
		waitFor(() -> "已取消".equals(rowStatus(list, row)));
	}

	/** The screens no button opens: each started as its callers would, doing its job through its own code. */
	@Test
	public void otherListAndSignScreensWork() throws Exception {
		login();
		// Started with no extras. `find` takes the first `ListView` in the screen.
		ActionListActivity listActivity = Robolectric.buildActivity(ActionListActivity.class).setup().get();
		tapAction(find(listActivity, ListView.class), "社区清洁活动(进行中)");
		ActionDetailActivity detail = next(listActivity, ActionDetailActivity.class);
		waitFor(() -> shown(detail, R.id.btn_apply));
		click(detail, R.id.btn_apply);
		waitFor(() -> shown(detail, R.id.lay_sign_area));
		detail.finish();

		// The same intent with action id "act2" starts both the sign-in and the sign-out screen,
		// so the sign-out applies to the record just signed in.
		Intent in = new Intent().putExtra("INTENT_KEY_ACTION_ID", "act2");
		ActionSignActivity signIn = Robolectric.buildActivity(ActionSignActivity.class, in).setup().get();
		click(signIn, R.id.btn_sign);
		assertEquals("请拍照后再进行签到", notice());
		takePhoto(signIn, R.id.iv_sign);
		click(signIn, R.id.btn_sign);
		confirm("提交成功");
		assertTrue(signIn.isFinishing());

		ActionSignOutActivity signOut = Robolectric.buildActivity(ActionSignOutActivity.class, in).setup().get();
		assertEquals("确认签退", text(signOut, R.id.btn_sign));
		takePhoto(signOut, R.id.iv_sign);
		click(signOut, R.id.btn_sign);
		confirm("提交成功");

		// The second list screen shows the signed-out status for that activity, and its detail
		// shows both the sign-in and the sign-out photo.
		ActionListActivity2 list2 = Robolectric.buildActivity(ActionListActivity2.class).setup().get();
		ListView rows = find(list2, ListView.class);
		waitFor(() -> "已签退".equals(rowStatus(rows, "社区清洁活动(进行中)")));
		tapAction(rows, "社区清洁活动(进行中)");
		ActionDetailActivity done = next(list2, ActionDetailActivity.class);
		waitFor(() -> showsPhoto(done, R.id.iv_sign_info) && showsPhoto(done, R.id.iv_signout_info));

		// a self sign-in made elsewhere (straight to the server), then its record screen and sign-out
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// A 64 by 48 JPEG posted straight to the server, so the record's photo later passes
		// `showsPhoto`.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		assertTrue(call("signUserAction", "title=x", photo.toByteArray()).contains("\"resultCode\":0"));
		ActionActivity actions = Robolectric.buildActivity(ActionActivity.class).setup().get();
		click(actions, R.id.tv_user_action);
		waitFor(() -> actions.getFragmentManager().findFragmentByTag("TAG_USER_ACTION_FRAGMENT") != null);
		ListView userRows = actions.getFragmentManager().findFragmentByTag("TAG_USER_ACTION_FRAGMENT").getView()
				.findViewById(R.id.list_action);
		// Waits for more than one row, the seeded record plus the new one. Item 0 is taken as the
		// new record.
		waitFor(() -> userRows.getAdapter().getCount() > 1 && userRows.getAdapter().getItem(0) != null);
		UserActionItem item = (UserActionItem) userRows.getAdapter().getItem(0);
		// The record screen is started with the list item as its extra, the way its callers pass
		// it.
		UserActionSignRecordActivity record = Robolectric.buildActivity(UserActionSignRecordActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ACTION_ITEM", item)).setup().get();
		assertEquals("x", text(record, R.id.tv_title));
		waitFor(() -> showsPhoto(record, R.id.iv_sign));
		click(record, R.id.btn_sign);
		UserActionSignOutActivity out = next(record, UserActionSignOutActivity.class);
		waitFor(() -> "阳光社区服务中心".equals(text(out, R.id.tv_location)));
		takePhoto(out, R.id.iv_sign);
		click(out, R.id.btn_sign);
		confirm("提交成功");
		assertTrue(out.isFinishing());
		resume(actions);
		// The row key is built from the item's own sign time, in the same bracketed form used
		// above.
		waitFor(() -> "已签退".equals(rowStatus(userRows, "[" + item.getSignTime().substring(0, 10) + "]x")));
	}
}
