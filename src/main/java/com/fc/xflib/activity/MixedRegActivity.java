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
	private final VoiceRecorder mRecorder = new VoiceRecorder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xflib_activity_mixed);
		mHintTextView = (TextView) findViewById(R.id.xflib_txt_hint);
		mPwdTextView = (TextView) findViewById(R.id.xflib_txt_pwd);
		mRecordButton = (Button) findViewById(R.id.xflib_btn_record);
		mRecordButton.setOnTouchListener(this);
		mPictureFile = CameraHelper.takePicture(this, "mixedReg", REQUEST_CAMERA_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA_IMAGE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		mHintTextView.setText("正在注册人脸信息,请稍候");
		VerifyHelper.getInstance().registerFace(this, CameraHelper.compressPicture(mPictureFile));
	}

	/**
	 * 按下开始录音，松开后把录音作为一次声纹注册样本写入
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mRecorder.start();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			byte[] audio = mRecorder.stop();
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
			mHintTextView.setText("人脸注册成功,正在获取数字密码");
			VerifyHelper.getInstance().downloadVoicePwd(this);
		} else {
			showTip("注册成功!");
			onRegSucess();
		}
	}

	@Override
	public void onRegisteFail(XFConstants.ModelType modelType, SpeechError error) {
		showTip("注册失败:" + error.getPlainDescription(false) + "\n请重新注册");
		if (modelType == XFConstants.ModelType.MODEL_FACE) {
			mPictureFile = CameraHelper.takePicture(this, "mixedReg", REQUEST_CAMERA_IMAGE);
		} else {
			VerifyHelper.getInstance().downloadVoicePwd(this);
		}
	}

	@Override
	public void onRegisteError(XFConstants.ModelType modelType, SpeechError error) {
		onRegisteFail(modelType, error);
	}

	@Override
	public void onDownloadSucess(String firstPwd) {
		mHintTextView.setText("请按住按钮朗读下面的数字");
		mPwdTextView.setText(firstPwd);
		mRecordButton.setEnabled(true);
	}

	@Override
	public void onDownloadFail() {
		showTip("获取数字密码失败,请重试");
		finish();
	}

	@Override
	public void nextPwd(int totalTime, int count, String newPwd) {
		mHintTextView.setText("成功第" + count + "次,共" + totalTime + "次");
		mPwdTextView.setText(newPwd);
	}

	@Override
	public void onModelOper(XFConstants.ModelType modelType, XFConstants.OperType operType, int ret) {
	}

	protected abstract void onRegSucess();
}
