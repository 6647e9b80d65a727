/*
 * Covers the news folders in two ways. A home-grid button opens a separate news list screen, and
 * the notice tab embeds a NewsList inside main. Each test waits for the rows to load, checks row
 * text, taps a row and waits for the article screen to fill its title.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.fc.correctedu.R;
import com.fc.correctedu.ui.home.NewsList;

import org.junit.Test;

public class NewsActivityTest extends ScreenSteps {

	@Test
	public void folderButtonListsItsNewsAndARowOpensTheArticle() {
		MainActivity main = login();
		click(main, R.id.btn_attention);
		NewsListActivity listScreen = next(main, NewsListActivity.class);
		assertEquals("矫正须知", text(listScreen, R.id.tv_activty_title));
		NewsList list = find(listScreen, NewsList.class);
		// Three is the seeded folder's size. Reading before this wait would find an empty adapter.
		waitFor(() -> rowCount(list) == 3);
		View second = row(list, 1);
		assertEquals("请假与外出规定", text(second, R.id.tv_title));
		assertEquals("司法所", text(second, R.id.tv_creator));
		// the first row's picture is downloaded in place of the default icon
		ImageView icon = row(list, 0).findViewById(R.id.icon);
		// Polls until the icon's drawable is no longer the one made from icon_default, then checks
		// the width of the downloaded bitmap.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_default);
		assertEquals(320, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

		tapRow(list, 0);
		NewsActivity article = next(listScreen, NewsActivity.class);
		waitFor(() -> text(article, R.id.tv_title).length() > 0);
		assertEquals("社区矫正对象须知", text(article, R.id.tv_title));
		assertEquals("2024-01-05 09:00:00", text(article, R.id.tv_time));
		// the HTML content shows as text, without its tags
		assertEquals("社区矫正对象应当遵守法律法规, 服从监督管理。", text(article, R.id.tv_content).split("\n")[0]);
	}

	@Test
	public void noticeTabListsItsFolderAndOpensAnArticle() {
		MainActivity main = login();
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_notice);
		// The tab's fragment is added asynchronously, so the test waits for a NewsList to exist
		// and then looks it up again.
		waitFor(() -> find(main, NewsList.class) != null);
		NewsList list = find(main, NewsList.class);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("三月集中教育安排", text(row(list, 0), R.id.tv_title));
		tapRow(list, 1);
		NewsActivity article = next(main, NewsActivity.class);
		// Row 1 opens the second notice's article, whose title arrives asynchronously.
		waitFor(() -> text(article, R.id.tv_title).equals("春节期间管理通知"));
	}
}
