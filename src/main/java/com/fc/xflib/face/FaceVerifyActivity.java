package com.fc.xflib.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fc.xflib.base.VerifyListener;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 人脸验证: the twin of FaceRegActivity. Takes a picture with the system camera and checks it
 * against the user's face model through VerifyHelper.
 */
public abstract class FaceVerifyActivity extends Activity implements VerifyListener {

	/** 相机图片标记 */
	private static final int REQUEST_CAMERA_IMAGE = 66555;

	private File mPictureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		takePic();
	}

	protected void takePic() {
		String storage_path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/correctImage/";
		new File(storage_path).mkdirs();
		mPictureFile = new File(storage_path + "faceVerify.jpg");
		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
		mIntent.putExtra("orientation", 0);
		startActivityForResult(mIntent, REQUEST_CAMERA_IMAGE);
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
		String fileSrc = mPictureFile.getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileSrc, options);
		options.inSampleSize = Math.max(1,
				(int) Math.ceil(Math.max((double) options.outWidth / 1024f, (double) options.outHeight / 1024f)));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(fileSrc, options);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		VerifyHelper.getInstance().verifyFace(this, baos.toByteArray());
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
