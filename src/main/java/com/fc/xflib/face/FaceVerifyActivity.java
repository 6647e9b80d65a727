/*
 * Opening the screen starts the system camera at once through takePic, and
 * CameraHelper.takePicture returns the file the camera will write, kept in mPictureFile. When the
 * camera answers with this screen's request code, a cancel ends the screen; otherwise the subclass
 * hook onPicTaked runs, the picture is compressed and sent to VerifyHelper with this activity as
 * its listener. Success leads to onVerifySuccess, while both a failed match and an error lead to
 * onVerifyFail, each after a toast.
 */
package com.fc.xflib.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fc.xflib.base.VerifyListener;
import com.fc.xflib.util.CameraHelper;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

import java.io.File;

/**
 * 人脸验证: the twin of FaceRegActivity. Takes a picture with the system camera and checks it
 * against the user's face model through VerifyHelper.
 */
public abstract class FaceVerifyActivity extends Activity implements VerifyListener {

	/** 相机图片标记 */
	private static final int REQUEST_CAMERA_IMAGE = 66555;

	/**
	 * Set by takePic and read in onActivityResult, so takePic must run before the camera result
	 * comes back.
	 */
	private File mPictureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		takePic();
	}

	protected void takePic() {
		mPictureFile = CameraHelper.takePicture(this, "faceVerify", REQUEST_CAMERA_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA_IMAGE) {
			return;
		}
		// A cancelled camera leaves the screen instead of asking again.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		onPicTaked();
		// compressPicture deletes the picture file once it is read, so another attempt needs
		// takePic again, which gives the same faceVerify path.
		VerifyHelper.getInstance().verifyFace(this, CameraHelper.compressPicture(mPictureFile));
	}

	@Override
	public void onSucess(XFConstants.ModelType modelType, IdentityResult result) {
		Toast.makeText(this, "\u9a8c\u8bc1\u6210\u529f!", Toast.LENGTH_SHORT).show();
		onVerifySuccess();
	}

	@Override
	public void onFail(XFConstants.ModelType modelType, SpeechError error) {
		Toast.makeText(this, "\u9a8c\u8bc1\u5931\u8d25,\u8bf7\u91cd\u65b0\u62cd\u7167", Toast.LENGTH_SHORT).show();
		onVerifyFail();
	}

	@Override
	public void onError(XFConstants.ModelType modelType, SpeechError error) {
		Toast.makeText(this, "\u9a8c\u8bc1\u5931\u8d25:" + error.getPlainDescription(false), Toast.LENGTH_SHORT).show();
		onVerifyFail();
	}

	protected abstract void onPicTaked();
	protected abstract void onVerifySuccess();
	protected abstract void onVerifyFail();
}
