package com.fc.correctedu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.base.db.SimpleDao;
import com.fc.correctedu.R;
import com.fc.correctedu.bean.ReportItem;
import com.fc.correctedu.ui.WyVideoView;
import com.fc.correctedu.ui.audio.AudioDialog;
import com.fc.correctedu.ui.report.LocalReportList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** J12 and J13: reports from the home grid's report button, and the report history. */
public class ReportActivityTest extends ScreenSteps {

	@Before
	public void placeDevice() {
		System.setProperty("stub.location.lat", "31.230416");
		System.setProperty("stub.location.lon", "121.473701");
		// one app per process: the database helper an earlier test's app kept is not this app's
		ReflectionHelpers.setStaticField(SimpleDao.class, "dbHelper", null);
	}

	static ReportActivity openReport() {
		return openReport(login());
	}

	static ReportActivity openReport(MainActivity main) {
		click(main, R.id.btn_report);
		ReportActivity report = next(main, ReportActivity.class);
		// the seeded history, and a location fix before anything is recorded
		waitFor(() -> rowCount(list(report)) == 2);
		waitFor(() -> ReflectionHelpers.getField(report, "location") != null);
		return report;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_recodeList);
	}

	static ReportItem item(ListView list, int i) {
		return (ReportItem) list.getAdapter().getItem(i);
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/** Hands the finished child's result back to the screen that started it, which then comes back up. */
	static void returnResult(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		resume(parent);
	}

	/** After "提交成功" the list reloads a second later: waits for it to show count rows. */
	static void confirmAndReload(ReportActivity report, int count) {
		confirm("提交成功");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> rowCount(list(report)) == count);
	}

	/** The newest report the server holds for the logged-in user. */
	JSONObject newestOnServer() throws Exception {
		return new JSONObject(call("reportList", "start=0", null)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
	}

	static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The stand-in fix is gcj02; the app sends it converted to WGS-84, a few hundred metres off. */
	static void assertLocation(JSONObject r) throws Exception {
		assertEquals(31.230416, r.getDouble("lat"), 0.01);
		assertEquals(121.473701, r.getDouble("lon"), 0.01);
		assertTrue(r.getDouble("lat") != 31.230416);
	}

	/** The report of the type in the local database, as LocalReportList lists it. */
	static ReportItem local(Activity a, int type) {
		ListView local = new LocalReportList(a);
		ReportItem found = null;
		for (int i = 0; i < local.getAdapter().getCount(); i++) {
			ReportItem item = (ReportItem) local.getAdapter().getItem(i);
			if (item.getType() == type) {
				assertNull("one of each type", found);
				found = item;
			}
		}
		return found;
	}

	@Test
	public void voiceReportReachesServerWithLocationAndIsListed() throws Exception {
		ReportActivity report = openReport();
		View btn = report.findViewById(R.id.em_tv_btn);
		touch(btn, MotionEvent.ACTION_DOWN);
		// the recorder writes no file here: put the recording where the app told it to
		String path = shadowOf((MediaRecorder) ReflectionHelpers.getField(btn, "recorder")).getOutputPath();
		byte[] voice = "#!AMR\n voice of the report".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(path).toPath(), voice);
		touch(btn, MotionEvent.ACTION_UP);
		confirmAndReload(report, 3);

		assertEquals(1, item(list(report), 0).getType());
		JSONObject r = newestOnServer();
		assertEquals(1, r.getInt("type"));
		assertLocation(r);
		assertArrayEquals(voice, read(r.getString("url")));
		assertEquals(path, local(report, 1).getFilePath());
	}

	@Test
	public void photoAndVideoReportsReachServerWithLocationAndOpenFromTheList() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 50));
		ReportActivity report = openReport();
		click(report, R.id.btn_video);
		CaptureActivity cap = next(report, CaptureActivity.class);
		assertTrue(cap.findViewById(R.id.camera).performClick());
		returnResult(report, cap);
		confirmAndReload(report, 3);

		JSONObject r = newestOnServer();
		assertEquals(2, r.getInt("type"));
		assertLocation(r);
		assertArrayEquals(Files.readAllBytes(new File(local(report, 2).getFilePath()).toPath()), read(r.getString("url")));

		list(report).performItemClick(null, 0, 0);
		ImageViewActivity view = next(report, ImageViewActivity.class);
		waitFor(() -> {
			Drawable d = ((ImageView) view.findViewById(R.id.image)).getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
		});
		view.finish();
		resume(report);

		// a long press records a video
		click(report, R.id.btn_video);
		CaptureActivity cap2 = next(report, CaptureActivity.class);
		assertTrue(cap2.findViewById(R.id.camera).performLongClick());
		returnResult(report, cap2);
		confirmAndReload(report, 4);
		JSONObject v = newestOnServer();
		assertEquals(3, v.getInt("type"));
		assertLocation(v);
		assertArrayEquals(Files.readAllBytes(new File(local(report, 3).getFilePath()).toPath()), read(v.getString("url")));
		list(report).performItemClick(null, 0, 0);
		LocalVideoActivity video = next(report, LocalVideoActivity.class);
		assertEquals(v.getString("url"), video.getIntent().getStringExtra("INTENT_KEY_REPORT_PATH"));
		// the system creates the video view's surface while the player prepares
		WyVideoView vv = video.findViewById(R.id.vv);
		for (SurfaceHolder.Callback cb : shadowOf(vv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(vv.getHolder());
		}
		waitFor(video::isFinishing);
	}

	/** Taps the voice row and returns the dialog it opens, as soon as it shows. */
	private static Dialog voice(ReportActivity report) {
		Dialog before = ShadowDialog.getLatestDialog();
		list(report).performItemClick(null, 1, 0);
		while (!(ShadowDialog.getLatestDialog() instanceof AudioDialog) || ShadowDialog.getLatestDialog() == before) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void voiceRowDownloadsAndPlays() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ReportActivity report = openReport();
		assertEquals(1, item(list(report), 1).getType());
		// cancelled while the clip downloads: nothing plays once it is there
		Dialog cancelled = voice(report);
		cancelled.cancel();
		TextView progress = cancelled.findViewById(R.id.tv_tip);
		waitFor(() -> "100%".contentEquals(progress.getText()) || "播放中".contentEquals(progress.getText()));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(players.isEmpty());

		Dialog d = voice(report);
		TextView tip = d.findViewById(R.id.tv_tip);
		waitFor(() -> "播放中".contentEquals(tip.getText()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(!d.isShowing());

		// cancelled while playing: the clip stops
		Dialog playing = voice(report);
		waitFor(() -> "播放中".contentEquals(((TextView) playing.findViewById(R.id.tv_tip)).getText()));
		playing.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(players.stream().noneMatch(MediaPlayer::isPlaying));
	}

	/** Holds the record button while the microphone gives a little sound. */
	static void speak(Activity a) {
		View btn = a.findViewById(com.fc.xflib.R.id.xflib_btn_record);
		assertTrue(btn.isEnabled());
		touch(btn, MotionEvent.ACTION_DOWN);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		touch(btn, MotionEvent.ACTION_UP);
	}

	static String pwd(Activity a) {
		return ((TextView) a.findViewById(com.fc.xflib.R.id.xflib_txt_pwd)).getText().toString();
	}

	@Test
	public void faceReportAfterEnrolment() throws Exception {
		AtomicBoolean silent = new AtomicBoolean();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return 0;
				}
				audioData[offsetInBytes] = 1;
				return silent.get() ? 0 : sizeInBytes;
			}
		});
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ReportActivity report = openReport();

		// no model yet: enrolment, face then five voice samples; an empty one is read again with new digits
		click(report, R.id.btn_face);
		ReportRegActivity reg = next(report, ReportRegActivity.class);
		// a camera that wrote no picture (decoding to null, as on a device): the failed face enrolment asks it again
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(reg).peekNextStartedActivityForResult().intent.getAction()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
		takePicture(reg, Color.RED);
		waitFor(() -> pwd(reg).length() == 8);
		String first = pwd(reg);
		silent.set(true);
		speak(reg);
		silent.set(false);
		waitFor(() -> pwd(reg).length() == 8 && !first.equals(pwd(reg)));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
		assertTrue(!reg.isFinishing());
		for (int i = 0; i < 5; i++) {
			String before = pwd(reg);
			speak(reg);
			int n = i;
			waitFor(() -> n == 4 ? reg.isFinishing() : !before.equals(pwd(reg)));
		}
		returnResult(report, reg);
		confirmAndReload(report, 3);
		assertEquals(4, newestOnServer().getInt("type"));

		// enrolled: verification with another face is refused and sends nothing
		click(report, R.id.btn_face);
		ReportVerifyActivity ver = next(report, ReportVerifyActivity.class);
		takePicture(ver, Color.BLUE);
		speak(ver);
		waitFor(() -> "验证失败,请重新朗读".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ver.isFinishing());

		// the enrolled face passes and its picture is the report
		ver.finish();
		click(report, R.id.btn_face);
		ReportVerifyActivity ver2 = next(report, ReportVerifyActivity.class);
		takePicture(ver2, Color.RED);
		speak(ver2);
		waitFor(ver2::isFinishing);
		returnResult(report, ver2);
		confirmAndReload(report, 4);
		JSONObject r = newestOnServer();
		assertEquals(4, r.getInt("type"));
		assertLocation(r);
		assertArrayEquals(shadowOf(ver2).getResultIntent().getByteArrayExtra("INTENT_KEY_REPORT_DATA"), read(r.getString("url")));
		assertEquals(2, new LocalReportList(report).getAdapter().getCount());
	}

	@Test
	public void refusedUploadIsShownAndClosesTheScreen() {
		ReportActivity report = openReport();
		View btn = report.findViewById(R.id.em_tv_btn);
		// a recording that left no file: nothing to send
		touch(btn, MotionEvent.ACTION_DOWN);
		touch(btn, MotionEvent.ACTION_UP);
		confirm("上报文件为空");
		assertTrue(report.isFinishing());
	}

	@Test
	public void recordingWithoutPermissionIsRefused() {
		MainActivity main = login();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
		ReportActivity report = openReport(main);
		String[] perms = shadowOf(report).getLastRequestedPermission().requestedPermissions;
		report.onRequestPermissionsResult(shadowOf(report).getLastRequestedPermission().requestCode, perms,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertEquals("请授权,否则无法录音", ShadowToast.getTextOfLatestToast());
		View btn = report.findViewById(R.id.em_tv_btn);
		touch(btn, MotionEvent.ACTION_DOWN);
		assertNull(ReflectionHelpers.getField(btn, "recorder"));
	}
}
