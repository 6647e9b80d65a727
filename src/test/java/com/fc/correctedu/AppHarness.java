package com.fc.correctedu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fc.correctedu.activity.LoginActivity;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Shared by the job tests: the backend replacement started in-process on a free port, the app pointed at it by
 * its setting, and the app driven from its own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		System.setProperty("correctedu.server", server.baseUrl());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper, its clock moving 10 ms a pass (the lists load through delayed messages), until cond
	 * holds, giving the task threads and the server time in between.
	 */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for from to start an activity of the given class and brings that one up. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(from, cls).get();
	}

	/** Like next(), but keeps the controller so the screen can be paused and resumed. */
	protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return Robolectric.buildActivity(cls, found[0]).setup();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		assertTrue(v.performClick());
	}

	/** The launcher screen as the app starts it. */
	protected static LoginActivity startApp() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		waitFor(() -> CorrectApplication.getInstance().getGlobalPreManager() != null);
		return login;
	}

	protected static LoginActivity fillLogin(String name, String pwd) {
		LoginActivity login = startApp();
		type(login, R.id.et_log_name, name);
		type(login, R.id.et_password, pwd);
		click(login, R.id.btn_login_ok);
		return login;
	}

	/** Logs in with the seeded user and returns the main screen it opens. */
	protected static MainActivity login() {
		return next(fillLogin("test", "123456"), MainActivity.class);
	}
}
