package com.fc.correctedu.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.correctedu.AppHarness;
import com.fc.correctedu.base.CorrectApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers for the browsing, course and exam job tests. */
public abstract class ScreenTest extends AppHarness {

	/** Like waitFor, but lets the app's clock run too, so delayed messages (the lists' 30 ms debounce) arrive. */
	static void await(BooleanSupplier cond) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return cond.getAsBoolean();
		});
	}

	/** The first view of the given class under v. */
	static <V extends View> V find(View v, Class<V> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <V extends View> V find(Activity a, Class<V> cls) {
		return find(a.getWindow().getDecorView(), cls);
	}

	/** Rows loaded into a paged list, without headers and the loading footer. */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row view at position (counted after the headers), as the list builds it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** Taps the row at position (counted after the headers) as the user would. */
	static void tapRow(ListView list, int position) {
		int p = list.getHeaderViewsCount() + position;
		assertTrue(list.performItemClick(row(list, position), p, list.getAdapter().getItemId(p)));
	}

	/** Calls the server as the app's logged-in user would and returns its reply. */
	protected String call(String action, String query, String body) throws Exception {
		URL url = new URL(server.baseUrl() + action + "?session=" + CorrectApplication.getInstance().getSession() + "&" + query);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
