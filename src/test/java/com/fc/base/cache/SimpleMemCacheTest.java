/*
 * Robolectric tests of SimpleMemCache: the application's bitmap cache, past 128 entries, drops and
 * recycles the least recently used bitmap, and a cache built here with core count 1 and a 50 ms
 * live time drops its stale entry beyond the core and reports it to the monitor.
 */
package com.fc.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.fc.correctedu.base.CorrectApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CorrectApplication.class)
public class SimpleMemCacheTest {

	@Test
	public void theAppBitmapCacheDropsAndRecyclesTheLeastRecentlyUsedBeyond128() {
		CorrectApplication app = (CorrectApplication) RuntimeEnvironment.getApplication();
		SimpleMemCache<Bitmap> cache = app.getBitmapSimpleCache();
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < 128; i++) {
			bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			cache.writeData(i, bitmaps.get(i));
		}
		// Reading 0 marks it as used, so entry 1 becomes the oldest and the 129th write evicts 1
		// rather than 0.
		cache.readData(0); // now 1 is the least recently used
		cache.writeData(128, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

		assertNull(cache.readData(1));
		// Eviction from this cache recycles the bitmap, not just forgets it.
		assertTrue(bitmaps.get(1).isRecycled());
		assertSame(bitmaps.get(0), cache.readData(0));
	}

	@Test
	public void itemsBeyondTheCoreExpireAfterTheLiveTime() throws Exception {
		final List<String> deleted = new ArrayList<String>();
		SimpleMemCache<String> cache = new SimpleMemCache<String>("T", new ICacheDataMonitor<String>() {
			@Override
			public void onDataDeleted(String data) {
				deleted.add(data);
			}
		}, 10, 1, 50);
		cache.writeData(1, "a");
		cache.writeData(2, "b");
		// 100 ms is twice the 50 ms live time, so both entries are stale when read.
		Thread.sleep(100);

		// Both are stale; the older goes, the newer stays as the core.
		assertEquals("b", cache.readData(2));
		assertNull(cache.readData(1));
		// One deletion only: the newer entry is kept as the core.
		assertEquals(1, deleted.size());
		assertEquals("a", deleted.get(0));
	}
}
