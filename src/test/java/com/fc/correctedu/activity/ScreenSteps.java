package com.fc.correctedu.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.correctedu.AppHarness;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps shared by the list → form/detail job tests. */
public abstract class ScreenSteps extends AppHarness {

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

	/** The finished screen goes away and the one under it comes back, as the system does. */
	protected static void back(ActivityController<?> closed, ActivityController<?> under) {
		closed.pause();
		under.pause().resume();
		closed.stop().destroy();
	}

	/** The first list view on the screen (some lists are set as the content view without an id). */
	protected static ListView listOf(Activity a) {
		return find(a.getWindow().getDecorView(), ListView.class);
	}

	private static <V extends View> V find(View v, Class<V> cls) {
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
}
