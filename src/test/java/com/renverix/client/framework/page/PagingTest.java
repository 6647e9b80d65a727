package com.renverix.client.framework.page;

import static org.junit.Assert.assertEquals;
import static com.fc.correctedu.AppHarness.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.NoticeItem;
import com.fc.correctedu.task.NoticeListTask;
import com.fc.correctedu.ui.notice.NoticeList;
import com.renverix.client.framework.http.JsonReplyServer;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Three notices served two per page: the list loads page one, then page two on scrolling, then
 * stops; a page starting at 0 replaces the list. A reload while page two is in flight shows page
 * one again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CorrectApplication.class)
public class PagingTest {

	private static String notice(int i) {
		return "{\"id\":\"" + i + "\",\"title\":\"通知" + i + "\",\"content\":\"c\",\"publish_time\":\"2024-01-01 08:00:00\"}";
	}

	private static int count(NoticeList list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static String page(int start) {
		int size = Math.min(2, 3 - start);
		StringBuilder items = new StringBuilder();
		for (int i = start; i < start + size; i++) {
			items.append(i > start ? "," : "").append(notice(i));
		}
		return "{\"resultCode\":0,\"extraMessage\":\"\",\"data\":{\"start\":" + start + ",\"size\":" + size
				+ ",\"total\":3,\"list\":[" + items + "]}}";
	}

	@Test
	public void pagesAreRequestedUntilTheTotalIsReached() throws Exception {
		JsonReplyServer server = new JsonReplyServer();
		final AtomicInteger requests = new AtomicInteger();
		try {
			server.actions.put("noticeList", new JsonReplyServer.Responder() {
				@Override
				public String reply(Map<String, String> query) {
					requests.incrementAndGet();
					return page(Integer.parseInt(query.get("start")));
				}
			});
			NoticeList list = new NoticeList();
			list.startLoading();
			waitFor(() -> count(list) == 2);

			// Scrolling to the end asks for the next page, which is the last one.
			list.onScroll(list, 0, 2, 2);
			waitFor(() -> count(list) == 3);

			// After the last page, scrolling requests nothing more.
			list.onScroll(list, 0, 3, 3);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(500); // a request, had one been sent, would have reached the server by now
			assertEquals(2, requests.get());

			// A first page arriving later replaces what the list holds.
			CorrectApplication.getInstance().getTaskManager().executeTask(new NoticeListTask(0), list);
			waitFor(() -> count(list) == 2);
		} finally {
			server.stop();
		}
	}

	@Test
	public void aReloadWhileTheNextPageIsInFlightShowsTheFirstPage() throws Exception {
		JsonReplyServer server = new JsonReplyServer();
		final AtomicInteger requests = new AtomicInteger();
		final CountDownLatch held = new CountDownLatch(1);
		try {
			server.actions.put("noticeList", new JsonReplyServer.Responder() {
				@Override
				public String reply(Map<String, String> query) {
					int start = Integer.parseInt(query.get("start"));
					requests.incrementAndGet();
					if (start > 0) {
						try {
							held.await(10, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
					return page(start);
				}
			});
			NoticeList list = new NoticeList();
			list.startLoading();
			waitFor(() -> count(list) == 2);
			list.onScroll(list, 0, 2, 2);
			waitFor(() -> requests.get() == 2);

			// The list reloads while page two is still on its way; page two then arrives.
			list.startLoading();
			held.countDown();
			waitFor(() -> requests.get() == 3 && count(list) == 2);
			Thread.sleep(500); // page two's reply has reached the app by now
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(2, count(list));
			assertEquals("通知0", ((NoticeItem) list.getAdapter().getItem(0)).getTitle());
		} finally {
			held.countDown();
			server.stop();
		}
	}
}
