package com.fc.correctedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;

import com.fc.correctedu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2 face screens (started directly: login does not reach them), J22 publish, and SoundRegActivity, which nothing opens. */
public class OtherScreensTest extends ScreenSteps {

	@Test
	public void faceEnrolmentThenVerificationOpenMain() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		login();
		CorrectRegActivity reg = Robolectric.buildActivity(CorrectRegActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ID", "test")).setup().get();
		takePicture(reg, Color.RED);
		next(reg, MainActivity.class);

		CorrectVerifyActivity verify = Robolectric.buildActivity(CorrectVerifyActivity.class,
				new Intent().putExtra("INTENT_KEY_USER_ID", "test")).setup().get();
		takePicture(verify, Color.BLUE);
		// Another face is refused and the camera is asked again.
		waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
		assertFalse(verify.isFinishing());
		takePicture(verify, Color.RED);
		next(verify, MainActivity.class);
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
