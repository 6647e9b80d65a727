/*
 * Checks the login screen and the main screen it leads to. The tests cover a refused password, a
 * refused microphone permission, tab switching, remembered credentials across restarts, and the
 * dialog that confirms before exit. Each test starts the app with a ScreenSteps helper such as
 * fillLogin, startApp or login. It then inspects the session held by CorrectApplication, the
 * Robolectric shadows of toasts, dialogs and started activities, and views found by id.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.support.design.widget.BottomNavigationView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.frag.CenterFragment;
import com.fc.correctedu.frag.HomeFragment;
import com.fc.correctedu.frag.NoticeFragment;
import com.fc.correctedu.frag.ScheduleFragment;
import com.fc.correctedu.frag.TypesFragment;
import com.fc.correctedu.ui.common.CorrectLoadingDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LoginActivityTest extends ScreenSteps {
	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		LoginActivity login = fillLogin("test", "bad");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		// A null session after the refusal shows that no login state was stored.
		assertNull(CorrectApplication.getInstance().getSession());
		assertNull(shadowOf(login).getNextStartedActivity());
		// The first dialog ever shown is the loading dialog, and it must be closed once the reply
		// comes back, even though the login failed.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertTrue(loading instanceof CorrectLoadingDialog && !loading.isShowing());
	}

	@Test
	public void refusedMicrophoneAsksForAuthorisation() {
		// Denying RECORD_AUDIO before login makes the screen ask for permissions, and the test
		// answers that request itself.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		LoginActivity login = fillLogin("test", "123456");
		String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
		// A new int array is all zeros, which equals PERMISSION_GRANTED, so only the microphone
		// slot is marked denied. indexOf finds that slot wherever it sits in the requested array.
		int[] results = new int[asked.length];
		results[Arrays.asList(asked).indexOf(Manifest.permission.RECORD_AUDIO)] = PackageManager.PERMISSION_DENIED;
		login.onRequestPermissionsResult(0x10, asked, results);
		assertEquals("请对应用进行授权,否则无法正常使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// an interrupted request (no results) is told the same way
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		login.onRequestPermissionsResult(0x10, new String[0], new int[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void loginOpensMainAndEachTabShowsItsFragment() {
		// turned (recreated with its saved state), the screen keeps a single home fragment
		MainActivity main = open(fillLogin("test", "123456"), MainActivity.class).recreate().get();
		// One child in the container after recreate means the saved fragment was reused and no
		// second home fragment was added.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.contaner_main)).getChildCount());
		assertTrue(CorrectApplication.getInstance().getSession() != null);
		assertEquals("测试用户", CorrectApplication.getInstance().getUserInfo().getRealName());
		BottomNavigationView nav = main.findViewById(R.id.navigation);
		// items and frags run in parallel: frags[i] is the fragment expected after items[i] is
		// selected. Home comes last, so the loop also checks switching back to the starting tab.
		int[] items = {R.id.item_navi_types, R.id.item_navi_notice, R.id.item_navi_schdule, R.id.item_navi_center, R.id.item_navi_home};
		Class<?>[] frags = {TypesFragment.class, NoticeFragment.class, ScheduleFragment.class, CenterFragment.class, HomeFragment.class};
		for (int i = 0; i < items.length; i++) {
			nav.setSelectedItemId(items[i]);
			// Gives pending fragment transactions a pass of the looper before the fragment manager
			// is read.
			waitFor(() -> true);
			Fragment shown = null;
			// Fragments are found by the tag TAG_<name>_FRAGMENT, and at most one may be visible.
			// If none is visible, shown stays null and getClass fails the test.
			for (String tag : new String[]{"HOME", "TYPES", "NOTICE", "SCHEDULE", "CENTER"}) {
				Fragment f = main.getFragmentManager().findFragmentByTag("TAG_" + tag + "_FRAGMENT");
				if (f != null && f.isVisible()) {
					assertNull("one tab at a time", shown);
					shown = f;
				}
			}
			assertEquals(frags[i], shown.getClass());
		}
	}

	@Test
	public void rememberedCredentialsAreFilledOnNextStartUntilUnchecked() {
		LoginActivity login = startApp();
		type(login, R.id.et_log_name, "test");
		type(login, R.id.et_password, "123456");
		// The remember box is ticked before login, which makes the credentials stored for the next
		// start.
		login.findViewById(R.id.cb_remember).performClick();
		click(login, R.id.btn_login_ok);
		next(login, MainActivity.class);

		LoginActivity again = startApp();
		// The saved name is filled after the screen starts, so the test waits before it reads the
		// fields.
		waitFor(() -> text(again, R.id.et_log_name).length() > 0);
		assertEquals("test", text(again, R.id.et_log_name));
		assertEquals("123456", text(again, R.id.et_password));
		assertTrue(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
		// Unticking the box and logging in again must clear the stored credentials, and the third
		// start checks that.
		again.findViewById(R.id.cb_remember).performClick();
		click(again, R.id.btn_login_ok);
		next(again, MainActivity.class);

		LoginActivity third = startApp();
		waitFor(() -> true);
		assertEquals("", text(third, R.id.et_log_name));
		assertFalse(((CheckBox) third.findViewById(R.id.cb_remember)).isChecked());
	}

	@Test
	public void backOnMainAsksBeforeLeaving() {
		MainActivity main = login();
		// onKeyDown returns true, so back is consumed and the screen asks instead of finishing.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出吗?", shadowOf(ask).getMessage().toString());
		// The negative button dismisses the dialog and leaves main running.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ask.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button confirms, and main finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}
}
