/*
 * Runs the account flows against the backend stub server: changing the password, logging out,
 * losing the session and being told to update. Each test signs in through `login()` and then
 * drives screens by view id. The password test first sends the form five times on the same screen
 * with inputs that are refused, then sends a valid change. After each exit the test checks that
 * the application's session is null. The update test replaces the shared `server` with one started
 * from an edited seed, and points the app at it through a system property.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.ui.common.CorrectLoadingDialog;
import com.fc.correctedu.ui.common.UpdateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.BackendServer;

/** J18 change password, J19 log out, J20 update notice (code 4), J21 session expiry (code 6). */
public class AccountTest extends ScreenSteps {

	/**
	 * Types the three password fields, submits, and returns the notice text. The dialog that was
	 * showing before the click is saved first, so the wait ends only when a new dialog appears.
	 * Without this, a later call on the same screen could read the notice left by the call before
	 * it.
	 */
	private static String submitPwd(ModifyPwdActivity pwd, String o, String n, String n2) {
		type(pwd, R.id.et_o_pwd, o);
		type(pwd, R.id.et_n_pwd, n);
		type(pwd, R.id.et_n_pwd2, n2);
		Dialog before = ShadowDialog.getLatestDialog();
		click(pwd, R.id.btn_submit);
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return notice();
	}

	/**
	 * Signs in and switches the bottom navigation to the center tab. The reset button is created
	 * only after the tab is selected, so the test waits for it before returning.
	 */
	private static MainActivity centerTab() {
		MainActivity main = login();
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_center);
		waitFor(() -> main.findViewById(R.id.btn_reset_pwd) != null);
		return main;
	}

	@Test
	public void changePasswordChecksThenLogsOutAndTheNewOneLogsIn() {
		MainActivity main = centerTab();
		click(main, R.id.btn_reset_pwd);
		ModifyPwdActivity pwd = next(main, ModifyPwdActivity.class);
		assertEquals("修改密码", text(pwd, R.id.tv_activty_title));
		// Four checks that happen before anything is sent: empty old password, empty new password,
		// two new entries that differ, and a new password equal to the old one.
		assertEquals("旧密码不能为空", submitPwd(pwd, "", "a1", "a1"));
		assertEquals("新密码不能为空", submitPwd(pwd, "123456", "", ""));
		assertEquals("两次输入的新密码必须一致", submitPwd(pwd, "123456", "a1", "a2"));
		assertEquals("新密码与旧密码不能一致", submitPwd(pwd, "123456", "123456", "123456"));
		// Well-formed input with an old password that does not match the stored "123456" is
		// refused by the server instead.
		assertEquals("原密码错误", submitPwd(pwd, "654321", "a1", "a1"));
		// After all five refusals the screen is still open.
		assertFalse(pwd.isFinishing());

		// A correct old password with a fresh new one succeeds. Confirming the notice finishes
		// this screen, clears the session and opens login.
		assertEquals("修改密码成功,请重新登录!", submitPwd(pwd, "123456", "a1", "a1"));
		confirm("修改密码成功,请重新登录!");
		LoginActivity login = next(pwd, LoginActivity.class);
		assertTrue(pwd.isFinishing());
		assertNull(CorrectApplication.getInstance().getSession());
		// Signing in with "a1" shows that the change was stored on the server.
		type(login, R.id.et_log_name, "test");
		type(login, R.id.et_password, "a1");
		click(login, R.id.btn_login_ok);
		next(login, MainActivity.class);
	}

	@Test
	public void logoutFromCenterTabOpensLogin() {
		MainActivity main = centerTab();
		click(main, R.id.btn_exit);
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertNull(CorrectApplication.getInstance().getSession());
	}

	@Test
	public void expiredSessionShowsNoticeAndLeadsToLogin() throws Exception {
		MainActivity main = login();
		// The server restarts on the same address and no longer knows the session.
		int port = new URI(server.baseUrl()).getPort();
		server.stop();
		server = BackendServer.start(port);
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_notice);
		confirm("登陆状态已超时, 请重新登陆");
		next(main, LoginActivity.class);
	}

	@Test
	public void oldVersionAtLoginShowsUpdateDialogWhoseButtonOpensTheLink() throws Exception {
		// A server whose seed asks for a version above the app's (versionCode 1).
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		// Raises the required version above the app's version code in a copy of the seed. The seed
		// is read from a path relative to the working directory.
		seed.getJSONObject("update").put("min_version", 2);
		// The edited seed goes into a temp file, which is deleted when the JVM exits.
		File f = File.createTempFile("seed", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		// The seed property is cleared in `finally`, so servers started by later tests use the
		// default seed even if this start throws.
		System.setProperty("stubserver.seed", f.getPath());
		try {
			// Port 0 lets the system pick a free port, so the app is pointed at the new base URL
			// on the next line.
			server = BackendServer.start(0);
		} finally {
			System.clearProperty("stubserver.seed");
		}
		System.setProperty("correctedu.server", server.baseUrl());

		// Login is answered with the update dialog instead of a session. The loop checks that no
		// loading dialog is left showing behind it.
		LoginActivity login = fillLogin("test", "123456");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("版本号:1.1.0", text(update.getWindow().getDecorView(), R.id.tv_vname));
		assertEquals("修复已知问题, 优化学习体验", text(update.getWindow().getDecorView(), R.id.tv_des));
		assertNull(CorrectApplication.getInstance().getSession());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof CorrectLoadingDialog && d.isShowing());
		}

		// The update button closes the dialog and starts an `ACTION_VIEW` intent for the package
		// file under the server's base URL.
		update.findViewById(R.id.btn_update).performClick();
		waitFor(() -> !update.isShowing());
		Intent view = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl() + "files/correctedu.apk", view.getDataString());
	}
}
