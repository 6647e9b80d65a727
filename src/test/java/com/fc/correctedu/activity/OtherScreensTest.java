package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fc.correctedu.AppHarness;
import com.fc.correctedu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** J2 face screens (started directly: login does not reach them), J22 publish, and SoundRegActivity, which nothing opens. */
public class OtherScreensTest extends AppHarness {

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

	/** Answers the system camera request the screen made with the given picture. */
	private static void takePhoto(Activity a, String picture) throws Exception {
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
		Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get("stubs/server/files", picture), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void faceEnrolmentThenVerificationOpenMain() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		login();
		CorrectRegActivity reg = Robolectric.buildActivity(CorrectRegActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ID", "test")).setup().get();
		takePhoto(reg, "photo1.jpg");
		next(reg, MainActivity.class);

		CorrectVerifyActivity verify = Robolectric.buildActivity(CorrectVerifyActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ID", "test")).setup().get();
		takePhoto(verify, "course1.jpg");
		// Another face is refused and the camera is asked again.
		waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
		assertFalse(verify.isFinishing());
		takePhoto(verify, "photo1.jpg");
		next(verify, MainActivity.class);
	}

	@Test
	public void publishOpensPlaceholderAndSoundRegOpens() {
		MainActivity main = login();
		click(main, R.id.btn_publish);
		EmptyActivity empty = next(main, EmptyActivity.class);
		assertEquals("敬请期待", ((TextView) empty.findViewById(R.id.tv_activty_title)).getText().toString());
		assertFalse(Robolectric.buildActivity(SoundRegActivity.class).setup().get().isFinishing());
	}
}
