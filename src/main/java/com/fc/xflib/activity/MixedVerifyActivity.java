/*
 * Abstract screen that verifies one person by face and voice in a single call. onCreate launches
 * the camera. onActivityResult keeps the compressed picture and shows eight random digits. Each
 * release of the record button sends picture, digits and audio to mixedVerify. Success calls the
 * subclass's onVerifySuccess; failure or error keeps the picture and shows new digits, so only the
 * voice part is repeated.
 */
package com.fc.xflib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fc.xflib.R;
import com.fc.xflib.base.VerifyListener;
import com.fc.xflib.util.CameraHelper;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

import java.io.File;
import java.util.Random;

/**
 * 人脸+声纹混合验证: takes a face picture with the system camera, then the user reads random digits
 * while holding the record button; picture and voice go to VerifyHelper.mixedVerify together.
 */
public abstract class MixedVerifyActivity extends Activity implements VerifyListener, View.OnTouchListener {

	/** 相机图片标记 */
	private static final int REQUEST_CAMERA_IMAGE = 66557;

	private TextView mHintTextView;
	private TextView mPwdTextView;
	private Button mRecordButton;
	/**
	 * Only needed until onActivityResult has read and compressed it.
	 */
	private File mPictureFile;
	/** 压缩后的人脸图片 */
	private byte[] mImageData;
	/** 本次验证要朗读的数字 */
	private String mNumPwd;
	private final VoiceRecorder mRecorder = new VoiceRecorder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xflib_activity_mixed);
		mHintTextView = (TextView) findViewById(R.id.xflib_txt_hint);
		mPwdTextView = (TextView) findViewById(R.id.xflib_txt_pwd);
		mRecordButton = (Button) findViewById(R.id.xflib_btn_record);
		mRecordButton.setOnTouchListener(this);
		// The request code differs from the one used in MixedRegActivity.
		mPictureFile = CameraHelper.takePicture(this, "mixedVerify", REQUEST_CAMERA_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA_IMAGE) {
			return;
		}
		// A cancelled camera ends the screen, since verification needs the picture.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		// Stored once and reused for every retry, so the camera is not opened again after a failed
		// check.
		mImageData = CameraHelper.compressPicture(mPictureFile);
		mHintTextView.setText("\u8bf7\u6309\u4f4f\u6309\u94ae\u6717\u8bfb\u4e0b\u9762\u7684\u6570\u5b57");
		newNumPwd();
		mRecordButton.setEnabled(true);
	}

	/**
	 * 生成8位验证数字
	 */
	private void newNumPwd() {
		Random random = new Random();
		StringBuilder pwd = new StringBuilder();
		// Each digit is 0..9 on its own, so leading zeros and repeats can occur, for example
		// "03918274".
		for (int i = 0; i < 8; i++) {
			pwd.append(random.nextInt(10));
		}
		mNumPwd = pwd.toString();
		mPwdTextView.setText(mNumPwd);
	}

	/**
	 * 按下开始录音，松开后以人脸图片和录音进行混合验证
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recording can begin only after onActivityResult has enabled the button and set
			// mImageData and mNumPwd.
			mRecorder.start();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			byte[] audio = mRecorder.stop();
			mHintTextView.setText("\u6b63\u5728\u9a8c\u8bc1,\u8bf7\u7a0d\u5019");
			// The session is started with this screen as listener first, then given the picture,
			// the expected digits and the audio in one call.
			VerifyHelper.getInstance().mixedVerify(this);
			VerifyHelper.getInstance().setMixedVerifyData(mImageData, mNumPwd, audio, audio.length);
			break;
		}
		return false;
	}

	/**
	 * Null until the camera has returned a picture; subclasses can read it after success.
	 */
	protected byte[] getImageData() {
		return mImageData;
	}

	@Override
	public void onSucess(XFConstants.ModelType modelType, IdentityResult result) {
		Toast.makeText(this, "\u9a8c\u8bc1\u6210\u529f!", Toast.LENGTH_SHORT).show();
		onVerifySuccess();
	}

	/**
	 * A failed check keeps the picture and asks for new digits; the user may also leave with Back.
	 */
	@Override
	public void onFail(XFConstants.ModelType modelType, SpeechError error) {
		Toast.makeText(this, "\u9a8c\u8bc1\u5931\u8d25,\u8bf7\u91cd\u65b0\u6717\u8bfb", Toast.LENGTH_SHORT).show();
		mHintTextView.setText("\u8bf7\u6309\u4f4f\u6309\u94ae\u6717\u8bfb\u4e0b\u9762\u7684\u6570\u5b57");
		newNumPwd();
	}

	@Override
	public void onError(XFConstants.ModelType modelType, SpeechError error) {
		// Errors are handled like failures, so the user gets new digits and tries again.
		onFail(modelType, error);
	}

	protected abstract void onVerifySuccess();
}
