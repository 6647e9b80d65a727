package com.fc.correctedu.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fc.correctedu.base.CorrectApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers for the browsing, course and exam job tests. */
public abstract class ScreenTest extends ScreenSteps {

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
}
