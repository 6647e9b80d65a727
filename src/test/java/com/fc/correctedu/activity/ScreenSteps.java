package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.correctedu.AppHarness;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.ui.common.NoticeDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Predicate;

/** Steps shared by the screen job tests. */
public abstract class ScreenSteps extends AppHarness {

	/** The finished screen goes away and the one under it comes back, as the system does. */
	protected static void back(ActivityController<?> closed, ActivityController<?> under) {
		closed.pause();
		under.pause().resume();
		closed.stop().destroy();
	}

	/** The screen comes back to the front. */
	protected static void resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** The first view of the given class under v (some lists are set as the content view without an id). */
	static <V extends View> V find(View v, Class<V> cls) {
		return find(v, cls, x -> true);
	}

	static <V extends View> V find(Activity a, Class<V> cls) {
		return find(a.getWindow().getDecorView(), cls);
	}

	static <V extends View> V find(View v, Class<V> cls, Predicate<V> cond) {
		if (cls.isInstance(v) && cond.test(cls.cast(v))) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), cls, cond);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static int rowCount(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Row position as the list shows it, and a tap on it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the notice dialog showing last, or null. */
	protected static String notice() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof NoticeDialog && d.isShowing() ? text(d.getWindow().getDecorView(), R.id.tv_content) : null;
	}

	/** Waits for the notice dialog with this text and presses its button. */
	protected static Dialog confirm(String text) {
		waitFor(() -> text.equals(notice()));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.findViewById(R.id.btn_confirm).performClick());
		return d;
	}

	/**
	 * The device's media provider, absent from the host: asked to scan the camera's output file (for a
	 * file:// EXTRA_OUTPUT at this target SDK) it answers with the file's own URI.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The system camera hands back a picture of the given colour, written where the screen asked for it. */
	static void takePicture(Activity a, int color) throws Exception {
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		Uri uri = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
	}

	/** Calls the server as the app's logged-in user would and returns its reply. */
	protected String call(String action, String query, byte[] body) throws Exception {
		URL url = new URL(server.baseUrl() + action + "?session=" + CorrectApplication.getInstance().getSession() + "&" + query);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
