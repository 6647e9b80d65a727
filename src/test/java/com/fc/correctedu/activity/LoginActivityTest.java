package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.design.widget.BottomNavigationView;

import com.fc.correctedu.AppHarness;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.frag.CenterFragment;
import com.fc.correctedu.frag.HomeFragment;
import com.fc.correctedu.frag.NoticeFragment;
import com.fc.correctedu.frag.ScheduleFragment;
import com.fc.correctedu.frag.TypesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppHarness {
	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		LoginActivity login = fillLogin("test", "bad");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		assertNull(CorrectApplication.getInstance().getSession());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginOpensMainAndEachTabShowsItsFragment() {
		MainActivity main = login();
		assertTrue(CorrectApplication.getInstance().getSession() != null);
		assertEquals("测试用户", CorrectApplication.getInstance().getUser_2().getRealName());
		BottomNavigationView nav = main.findViewById(R.id.navigation);
		int[] items = {R.id.item_navi_types, R.id.item_navi_notice, R.id.item_navi_schdule, R.id.item_navi_center, R.id.item_navi_home};
		Class<?>[] frags = {TypesFragment.class, NoticeFragment.class, ScheduleFragment.class, CenterFragment.class, HomeFragment.class};
		for (int i = 0; i < items.length; i++) {
			nav.setSelectedItemId(items[i]);
			waitFor(() -> true);
			Fragment shown = null;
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
}
