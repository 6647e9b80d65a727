/*
 * Abstract screen that enrols a face model and then a voiceprint model as one chain of
 * asynchronous steps. onCreate launches the camera. onActivityResult compresses the picture and
 * passes it to registerFace. A face success triggers downloadVoicePwd, whose result shows the
 * digits and enables the record button. Each press and release then sends one voice sample,
 * nextPwd shows the next digits, and a voice success calls the subclass's onRegSucess. Failures
 * loop back: a face failure retakes the picture, a voice failure downloads the digits again, and a
 * cancelled camera or failed download closes the screen.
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
import com.fc.xflib.base.RegisteListener;
import com.fc.xflib.util.CameraHelper;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

import java.io.File;

/**
 * 人脸+声纹注册: takes a face picture with the system camera and enrols it, then downloads the
 * digit password and enrols the voiceprint from the samples the user reads while holding the
 * record button. Both models are needed by MixedVerifyActivity. A failed step is taken again.
 */
public abstract class MixedRegActivity extends Activity implements RegisteListener, View.OnTouchListener {

	/** 相机图片标记 */
	private static final int REQUEST_CAMERA_IMAGE = 66556;

	private TextView mHintTextView;
	private TextView mPwdTextView;
	private Button mRecordButton;
	private File mPictureFile;
	/**
	 * Holds the audio between ACTION_DOWN and ACTION_UP; stop hands back the recorded bytes.
	 */
	private final VoiceRecorder mRecorder = new VoiceRecorder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xflib_activity_mixed);
		mHintTextView = (TextView) findViewById(R.id.xflib_txt_hint);
		mPwdTextView = (TextView) findViewById(R.id.xflib_txt_pwd);
		mRecordButton = (Button) findViewById(R.id.xflib_btn_record);
		mRecordButton.setOnTouchListener(this);
		// Keeps the returned file so onActivityResult can read the picture once the camera app
		// returns.
		mPictureFile = CameraHelper.takePicture(this, "mixedReg", REQUEST_CAMERA_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored.
		if (requestCode != REQUEST_CAMERA_IMAGE) {
			return;
		}
		// Leaving the camera without a picture ends the screen, since no later step can run
		// without a face.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		mHintTextView.setText("\u6b63\u5728\u6ce8\u518c\u4eba\u8138\u4fe1\u606f,\u8bf7\u7a0d\u5019");
		VerifyHelper.getInstance().registerFace(this, CameraHelper.compressPicture(mPictureFile));
	}

	/**
	 * 按下开始录音，松开后把录音作为一次声纹注册样本写入
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing here checks which step is running; the button is enabled by
			// onDownloadSucess.
			mRecorder.start();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			byte[] audio = mRecorder.stop();
			// Each release sends its whole recording as one sample, then stopVoiceRegData closes
			// that sample, so every press must be a complete reading of the digits.
			VerifyHelper.getInstance().setVoiceRegData(this, audio, audio.length);
			VerifyHelper.getInstance().stopVoiceRegData();
			break;
		}
		return false;
	}

	private void showTip(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRegisteSucess(XFConstants.ModelType modelType, IdentityResult result) {
		if (modelType == XFConstants.ModelType.MODEL_FACE) {
			mHintTextView.setText("\u4eba\u8138\u6ce8\u518c\u6210\u529f,\u6b63\u5728\u83b7\u53d6\u6570\u5b57\u5bc6\u7801");
			// Voice enrolment starts only after the face model is saved, which fixes the order of
			// the two models.
			VerifyHelper.getInstance().downloadVoicePwd(this);
		} else {
			showTip("\u6ce8\u518c\u6210\u529f!");
			onRegSucess();
		}
	}

	@Override
	public void onRegisteFail(XFConstants.ModelType modelType, SpeechError error) {
		showTip("\u6ce8\u518c\u5931\u8d25:" + error.getPlainDescription(false) + "\n\u8bf7\u91cd\u65b0\u6ce8\u518c");
		if (modelType == XFConstants.ModelType.MODEL_FACE) {
			// Opens the camera again and replaces mPictureFile, so the retry goes through
			// onActivityResult just like the first attempt.
			mPictureFile = CameraHelper.takePicture(this, "mixedReg", REQUEST_CAMERA_IMAGE);
		} else {
			// A voiceprint failure starts over from fresh digits rather than resending the last
			// sample.
			VerifyHelper.getInstance().downloadVoicePwd(this);
		}
	}

	@Override
	public void onRegisteError(XFConstants.ModelType modelType, SpeechError error) {
		// Errors follow the same retry path as failures.
		onRegisteFail(modelType, error);
	}

	@Override
	public void onDownloadSucess(String firstPwd) {
		mHintTextView.setText("\u8bf7\u6309\u4f4f\u6309\u94ae\u6717\u8bfb\u4e0b\u9762\u7684\u6570\u5b57");
		mPwdTextView.setText(firstPwd);
		mRecordButton.setEnabled(true);
	}

	@Override
	public void onDownloadFail() {
		showTip("\u83b7\u53d6\u6570\u5b57\u5bc6\u7801\u5931\u8d25,\u8bf7\u91cd\u8bd5");
		finish();
	}

	@Override
	public void nextPwd(int totalTime, int count, String newPwd) {
		// Fills the hint from count and totalTime, then shows the digits for the next sample.
		mHintTextView.setText("\u6210\u529f\u7b2c" + count + "\u6b21,\u5171" + totalTime + "\u6b21");
		mPwdTextView.setText(newPwd);
	}

	@Override
	public void onModelOper(XFConstants.ModelType modelType, XFConstants.OperType operType, int ret) {
	}

	protected abstract void onRegSucess();
}
