/*
 * Tests course video playback and exams with Robolectric's `ShadowMediaPlayer` and the stub
 * server. Before each test the course video URL is registered with a duration and a prepare delay.
 * A create listener keeps the newest `MediaPlayer` in `player`, so a test that causes a player to
 * be replaced reads the new one. Time moves only through `play`, which idles the main looper for a
 * span of milliseconds. That idling is what advances preparation, playback position, completion
 * and the periodic code check. The helpers open a course from the schedule tab, pick a learn
 * option by its text, fire the surface callbacks and answer an exam by ticking answers by their
 * text.
 */
package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.ui.WyVideoView;
import com.fc.correctedu.ui.cemter.ExamRecordList;
import com.fc.correctedu.ui.common.ConfirmDialog;
import com.fc.correctedu.ui.common.CourseList;
import com.fc.correctedu.ui.common.VerifyDialog;
import com.fc.correctedu.ui.VeriCode;
import com.renverix.client.framework.http.JsonReplyServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

public class CourseDetailActivityTest extends ScreenSteps {

	/**
	 * Length of the registered video in milliseconds.
	 */
	private static final int VIDEO_MS = 60_000;
	/** A stream takes a moment to prepare; the screen's surface is there by then. */
	private static final int PREPARE_MS = 300;
	/**
	 * Replaced each time the shadow creates a player, so it always holds the most recent one.
	 */
	private MediaPlayer player;

	@Before
	public void video() {
		// The key must equal the exact URL the screen loads for course1's video.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/course1.mp4"),
				new ShadowMediaPlayer.MediaInfo(VIDEO_MS, PREPARE_MS));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
	}

	/** From the schedule tab's list of all courses, the course at row. */
	private static CourseDetailActivity openCourse(MainActivity main, int row) {
		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_schdule);
		// Waits until all three seeded courses are listed before tapping.
		waitFor(() -> find(main, CourseList.class) != null && rowCount(find(main, CourseList.class)) == 3);
		tapRow(find(main, CourseList.class), row);
		CourseDetailActivity detail = next(main, CourseDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_title).length() > 0);
		return detail;
	}

	/** Taps "learn" and picks the option with this text. */
	private static void learn(CourseDetailActivity detail, String option) {
		click(detail, R.id.btn_learn);
		// Looks up the option by its text among the dialog's items. If no option matches, it
		// throws an `AssertionError` naming the option, so a renamed option fails clearly.
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < options.getListView().getCount(); i++) {
			if (options.getListView().getItemAtPosition(i).equals(option)) {
				shadowOf(options).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	/** The system creates the video view's surface. */
	private static void surfaceCreated(WyVideoView vv) {
		// Robolectric's fake holder does not create a surface by itself. Calling each registered
		// callback with the view's holder is what lets the screen start using the surface.
		for (SurfaceHolder.Callback cb : shadowOf(vv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(vv.getHolder());
		}
	}

	private static void play(long ms) {
		// `idleFor` moves the main looper's clock forward and runs every message that falls due
		// within the span, including the player's scheduled events.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Ticks the answers with these texts and submits; returns the result dialog's text. */
	private static String answer(ExamActivity exam, String... texts) {
		LinearLayout questions = exam.findViewById(R.id.container_ques);
		for (String t : texts) {
			find(questions, CompoundButton.class, b -> b.getText().toString().equals(t)).performClick();
		}
		click(exam, R.id.btn_submit);
		// The result appears in a `ConfirmDialog`. Its text is read from `tv_content`, and
		// confirming it finishes the exam.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		Dialog result = ShadowDialog.getLatestDialog();
		String message = text(result.getWindow().getDecorView(), R.id.tv_content);
		result.findViewById(R.id.btn_confirm).performClick();
		assertTrue(exam.isFinishing());
		return message;
	}

	private static ExamActivity examOf(Activity from) {
		ExamActivity exam = next(from, ExamActivity.class);
		// The seeded exam has three questions, so the paper is ready once the container holds
		// three views.
		waitFor(() -> ((ViewGroup) exam.findViewById(R.id.container_ques)).getChildCount() == 3);
		return exam;
	}

	@Test
	public void watchingInlineToTheEndOpensTheExamAndWrongAnswersFailItInTheRecords() throws Exception {
		MainActivity main = login();
		CourseDetailActivity detail = openCourse(main, 0);
		assertEquals("宪法基础", text(detail, R.id.tv_title));
		assertEquals("观看视频后参加考试, 60分及格。", text(detail, R.id.tv_memo));
		learn(detail, "直接播放");
		surfaceCreated(detail.findViewById(R.id.vv));
		// 300 + 60,000 + 100 = 60,400 ms covers preparation, the whole video and a 100 ms margin,
		// so completion fires and opens the exam.
		play(PREPARE_MS + VIDEO_MS + 100);

		ExamActivity exam = examOf(detail);
		assertEquals("宪法基础考试", text(exam, R.id.tv_title));
		assertEquals("总分：100（60分及格）", text(exam, R.id.tv_score));
		// an unanswered paper is not sent; the notice names the question
		click(exam, R.id.btn_submit);
		// Submitting with nothing answered is refused locally. After 500 ms the server still
		// reports no exam records.
		confirm("题目未作答:我国的根本大法是?");
		play(500);
		assertTrue(call("examRecord", "", null).contains("\"total\":0"));
		// single choice right (40), the multiple choice half right and the last wrong
		assertEquals("您本次考试的得分为:40.0分,未通过考试, 请重新进行考试!", answer(exam, "宪法", "依法纳税", "10月1日"));
		// the watched course offers the exam again
		learn(detail, "直接进行考试");
		examOf(detail);

		((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item_navi_center);
		waitFor(() -> main.findViewById(R.id.btn_scores) != null);
		click(main, R.id.btn_scores);
		ExamRecordActivity records = next(main, ExamRecordActivity.class);
		ExamRecordList list = find(records, ExamRecordList.class);
		waitFor(() -> rowCount(list) == 1);
		assertEquals("宪法基础", text(row(list, 0), R.id.tv_title));
		assertEquals("未通过", text(row(list, 0), R.id.tv_status));
		assertEquals("得分:40.0/100", text(row(list, 0), R.id.tv_score));
		tapRow(list, 0);
		assertEquals("course1", next(records, CourseDetailActivity.class).getIntent().getStringExtra("INTENT_KEY_COURSE_ID"));
	}

	@Test
	public void fullScreenContinuesFromTheSavedPositionAndRightAnswersPass() throws Exception {
		MainActivity main = login();
		CourseDetailActivity detail = openCourse(main, 0);
		learn(detail, "直接播放");
		surfaceCreated(detail.findViewById(R.id.vv));
		// 300 + 10,500 = 10,800 ms: about 10.5 seconds of play, so the saved position is past 10
		// seconds, which matches the option offered next.
		play(PREPARE_MS + 10_500);
		MediaPlayer inline = player;

		learn(detail, "全屏继续播放(从10秒处)");
		// Going full screen stops the inline player.
		assertFalse(inline.isPlaying());
		CourseVideoActivity video = next(detail, CourseVideoActivity.class);
		// The new player is prepared within 400 ms, before its surface exists.
		play(PREPARE_MS + 100);
		// prepared before its surface exists: playback starts with the surface
		surfaceCreated(video.findViewById(R.id.vv));
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() >= 10_000);
		// Playing the remaining 50,000 ms of the 60,000 ms video ends it. The full-screen screen
		// then finishes and opens the exam.
		play(VIDEO_MS - 10_000);
		assertTrue(video.isFinishing());

		ExamActivity exam = examOf(video);
		assertEquals("您本次考试的得分为:100.0分,成功通过该门考试!",
				answer(exam, "宪法", "依法纳税", "遵守宪法和法律", "12月4日"));
		// A pass is stored on the server as `user_status` 1. The reopened course then shows the
		// passed text on its learn button.
		assertTrue(call("getCourse", "cid=course1", null).contains("\"user_status\":1"));
		CourseDetailActivity again = openCourse(main, 0);
		waitFor(() -> text(again, R.id.btn_learn).equals("课程已通过"));
	}

	@Test
	public void playingFromTheStartAfterContinuingStartsAtTheBeginning() {
		CourseDetailActivity detail = openCourse(login(), 0);
		learn(detail, "直接播放");
		surfaceCreated(detail.findViewById(R.id.vv));
		play(PREPARE_MS + 10_500);
		MediaPlayer inline = player;
		// Continuing inline builds a new player at the saved position. Starting from the beginning
		// then plays from under one second.
		learn(detail, "继续播放(从10秒处)");
		play(PREPARE_MS + 100);
		assertTrue(player.getCurrentPosition() >= 10_000);
		// the player it replaces no longer plays
		assertFalse(inline.isPlaying());
		learn(detail, "从开始处播放");
		play(PREPARE_MS + 100);
		assertTrue(player.getCurrentPosition() < 1_000);
	}

	@Test
	public void everyFifteenMinutesPlayingPausesForACodeThatOnlyTheRightEntryPasses() throws Exception {
		// The interval comes from the application. A video three intervals long keeps playback
		// running through two checks.
		long interval = CorrectApplication.getInstance().getVerifyInterval();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/course1.mp4"),
				new ShadowMediaPlayer.MediaInfo((int) (3 * interval), PREPARE_MS));
		CourseDetailActivity detail = openCourse(login(), 0);
		learn(detail, "直接播放");
		surfaceCreated(detail.findViewById(R.id.vv));
		// Still playing one second before the interval. At the interval it pauses and the code
		// dialog shows.
		play(interval - 1000);
		assertTrue(player.isPlaying());
		play(1000);
		assertFalse(player.isPlaying());
		Dialog verify = ShadowDialog.getLatestDialog();
		assertTrue(verify instanceof VerifyDialog && verify.isShowing());
		// Pressing back does not close the dialog.
		verify.onBackPressed();
		assertTrue(verify.isShowing());

		// a wrong code (no code has a 1) is refused with a toast and a new code
		VeriCode code = verify.findViewById(R.id.vericode);
		String first = code(code);
		type(verify, "1111");
		assertEquals("验证码输入错误, 请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(verify.isShowing());
		assertFalse(player.isPlaying());
		// A refused entry replaces the code.
		assertFalse(first.equals(code(code)));

		// the right code, in any case, resumes playing until the next check
		type(verify, code(code).toLowerCase());
		assertFalse(verify.isShowing());
		assertTrue(player.isPlaying());
		// Another full interval of play pauses again for a new check.
		play(interval);
		assertFalse(player.isPlaying());
		assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Reads the private `code` field by reflection, which breaks if that field is renamed or
	 * retyped.
	 */
	private static String code(VeriCode v) throws Exception {
		Field f = VeriCode.class.getDeclaredField("code");
		f.setAccessible(true);
		return (String) f.get(v);
	}

	private static void type(Dialog d, String text) {
		((EditText) d.findViewById(R.id.et_vericode)).setText(text);
		d.findViewById(R.id.btn_submit).performClick();
		// 10 ms of looper time lets whatever the submit posted run before the test checks.
		play(10);
	}

	@Test
	public void anExamWithoutQuestionsIsReportedAsUnreadable() throws Exception {
		login();
		JsonReplyServer exams = new JsonReplyServer();
		// The reply has a title but no questions, which the screen reports with its parse-failure
		// notice.
		exams.reply("exam", "{\"resultCode\":0,\"extraMessage\":\"\",\"data\":{\"exam_title\":\"宪法基础考试\"}}");
		try {
			Robolectric.buildActivity(ExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
					.putExtra("INTENT_KEY_COURSE_ID", "course1")).setup();
			waitFor(() -> notice() != null);
			assertEquals("试卷解析失败!", notice());
		} finally {
			// Stopped in `finally` so the reply server does not outlive a failing test.
			exams.stop();
		}
	}

	@Test
	public void aCourseWithoutVideoSaysSoAndCloses() {
		// Row 2, the third seeded course, has no video. The screen reports this and closes.
		CourseDetailActivity detail = openCourse(login(), 2);
		confirm("该课程未上传视频");
		assertTrue(detail.isFinishing());
	}

	@Test
	public void bothDetailScreensShowTheCourseAndPlayFullScreen() {
		login();
		// Both detail screens get the same course id. Full screen is expected to open the course1
		// file, which is the video URL the seed gives course2.
		for (Class<? extends Activity> c : Arrays.asList(CourseDetailActivity.class, CourseDetailActivity2.class)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("INTENT_KEY_COURSE_ID", "course2");
			Activity detail = Robolectric.buildActivity(c, intent).setup().get();
			waitFor(() -> text(detail, R.id.tv_title).equals("刑法常识"));
			click(detail, R.id.btn_fullscreen);
			assertEquals(server.baseUrl() + "files/course1.mp4",
					next(detail, CourseVideoActivity.class).getIntent().getStringExtra("INTENT_KEY_VIDEO_URL"));
		}
	}
}
