package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.fc.correctedu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

/** J2 face screens (started directly: login does not reach them), J22 publish, and SoundRegActivity, which nothing opens. */
public class OtherScreensTest extends ScreenSteps {

	/** The file the camera last asked for is to write its picture to. */
	static File picture(Activity a) {
		return new File(((Uri) shadowOf(a).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	/** The camera says it took a picture but wrote none. */
	static void noPicture(Activity a) {
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
	}

	/** Whether the last screen asked for is the camera. */
	static boolean cameraAsked(Activity a) {
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void faceEnrolmentThenVerificationOpenMain() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// a file that holds no picture decodes to null, as on a device
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		login();
		CorrectRegActivity reg = Robolectric.buildActivity(CorrectRegActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ID", "test")).setup().get();
		// No picture: the camera is asked again.
		noPicture(reg);
		waitFor(() -> cameraAsked(reg));
		File regPicture = picture(reg);
		takePicture(reg, Color.RED);
		next(reg, MainActivity.class);

		CorrectVerifyActivity verify = Robolectric.buildActivity(CorrectVerifyActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ID", "test")).setup().get();
		// No picture, then another face: each is refused and the camera is asked again.
		noPicture(verify);
		waitFor(() -> cameraAsked(verify));
		takePicture(verify, Color.BLUE);
		waitFor(() -> cameraAsked(verify));
		assertFalse(verify.isFinishing());
		File verifyPicture = picture(verify);
		takePicture(verify, Color.RED);
		next(verify, MainActivity.class);
		// The face pictures stayed in the app's own folder and are gone once read.
		for (File f : new File[]{regPicture, verifyPicture}) {
			assertTrue(f.getPath().startsWith(reg.getExternalFilesDir(null).getPath()));
			assertFalse(f.exists());
		}
	}

	@Test
	public void publishOpensPlaceholderAndSoundRegOpens() {
		MainActivity main = login();
		click(main, R.id.btn_publish);
		EmptyActivity empty = next(main, EmptyActivity.class);
		assertEquals("敬请期待", text(empty, R.id.tv_activty_title));
		assertFalse(Robolectric.buildActivity(SoundRegActivity.class).setup().get().isFinishing());
	}
}
