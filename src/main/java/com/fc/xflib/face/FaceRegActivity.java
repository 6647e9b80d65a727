/*
 * Registers a face from a photo taken by the system camera app. onCreate shows a tip and sends an
 * image-capture intent that writes to a fixed file. onActivityResult decodes that file downscaled,
 * deletes it, re-encodes it as JPEG and passes the bytes to VerifyHelper.registerFace, with the
 * activity as RegisteListener. Face-model callbacks show a tip and forward to the subclass hooks.
 * The SurfaceHolder callbacks manage an in-activity camera preview through CameraHelper, separate
 * from the intent path.
 */
package com.fc.xflib.face;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fc.xflib.base.RegisteListener;
import com.fc.xflib.entity.User;
import com.fc.xflib.ui.HintPopupWindow;
import com.fc.xflib.ui.RecordView;
import com.fc.xflib.util.CameraHelper;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Subclasses supply the three hooks at the bottom, which decide what follows a returned photo and
 * the end of registration.
 */
public  abstract class FaceRegActivity extends Activity
		implements View.OnClickListener, SurfaceHolder.Callback, RegisteListener {

	/** 数字密码标志 */
	private static final String PWD_TYPE_NUM = "3";
	/** 相机图片标记 */
	private static final int REQUEST_CAMERA_IMAGE = 66554;
	/** 录音结束标记 */
	private static final String VAD_EOS = "2000";

	private static final String TAG = FaceRegActivity.class.getSimpleName();

	/** 训练次数 */
	private static final int NUM_REG_TRAIN_TIMES = 5;
	private ImageButton mRecordButton;
	private TextView mHintTextView;
	private TextView mPwdTextView; // 密码
	private RecordView mVolView; // 音量
	private SurfaceView mPreviewSurface;
	private HintPopupWindow mPopupHint;
	private Camera mCamera;
	private CameraHelper mCameraHelper;
	/**
	 * Starts as the front camera; openCamera switches to the back one when the device reports only
	 * one camera.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private Camera.Size mPreviewSize;
	private boolean mIsPreviewing = false;
	private Toast mToast;
	private boolean mCanTakePic = true;

	/**
	 * 拍照所得的相片的保存路径
	 */
	private File mPictureFile;
	private byte[] mImageData;
	private User mUser;
	private String mVerifyNumPwd;
	private String[] mNumPwdSegs;
	private boolean mLoginSuccess = false;
	private PcmRecorder mPcmRecorder;
	private int mHintOffsetY;
	private boolean mIsPause = false;
	private String mNumPwd = "";
	private final int SAMPLE_RATE = 16000;
	private boolean mCanStartRecord = false;
	private boolean isStartWork = false;
	private boolean mVerifyStarted = false;
	private boolean mInterruptedByOtherApp = false;
	private boolean mWriteAudio = false;
	private boolean mMoveOutofBound = false;
	private final int DELAY_TIME = 300;
	private boolean mErrorOccurBeforeUp = false;
	private long mLastValidShutterClickTime = 0L;
	private boolean isSoundExist = false;

	private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	/**
	 * 拍照完成后直接用图片数据注册人脸
	 */
	private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			regFace(data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = new User();
		this.mCameraHelper = CameraHelper.createHelper(FaceRegActivity.this);
		// initUI must run before showTip, because showTip calls setText on the toast that initUI
		// creates.
		initUI();
		showTip("\u60a8\u8fd8\u672a\u6ce8\u518c\u4eba\u8138\u4fe1\u606f,\u8bf7\u5148\u6ce8\u518c");
		// Launches the external camera straight away; the flow resumes in onActivityResult.
		takePicture();
	}

	/**
	 * 初始化在注册特有的信息。
	 */
	private void initFaceReg() {

	}

	/**
	 * 初始化Layout。
	 */
	@SuppressLint("ShowToast")
	private void initUI() {

		// A single toast is reused by showTip and showErrorTip, which only change its text before
		// showing it.
		mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	private String getStyledPwdHint(String pwdHint) {
		// Inserts a space after the fourth character, e.g. "12345678" becomes "1234 5678". An
		// input shorter than four characters makes substring throw.
		return pwdHint.substring(0, 4) + " " + pwdHint.substring(4, pwdHint.length());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			break;
		}
	}
	protected void takePicture(){
		// Kept in a field so onActivityResult can decode and then delete the same file.
		mPictureFile = new File(getImagePath());
		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
		// With EXTRA_OUTPUT the camera app writes the full-size image to this file instead of
		// returning a thumbnail in the result intent, which is why onActivityResult reads the
		// file.
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
		mIntent.putExtra("orientation", 0);
		// REQUEST_CAMERA_IMAGE is the code onActivityResult checks before decoding.
		startActivityForResult(mIntent, REQUEST_CAMERA_IMAGE);
	}

	/**
	 * Does nothing while a camera is held. Otherwise it opens, orients and configures the camera,
	 * sizes the surface to the preview, then starts preview. Any failure goes through closeCamera
	 * so that a later call can retry.
	 */
	private void openCamera() {
		if (mCamera != null) {
			return;
		}

		/*******************************
		 * 默认打开前置摄像头，当前置摄像头不存在时使用后置摄像头
		 *******************************/
		if (Camera.getNumberOfCameras() == 1) {
			// With a single camera, it is opened as the back-facing one.
			mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		try {
			mCamera = Camera.open(mCameraId);
			mCamera.setDisplayOrientation(CameraHelper.getPreviewDegree(FaceRegActivity.this, mCameraId));
			Camera.Parameters param = mCameraHelper.getCameraParam(FaceRegActivity.this, mCamera, mCameraId);
			mCamera.setParameters(param);

			// Read back after setParameters, so the surface is sized from the preview size
			// actually applied.
			mPreviewSize = mCamera.getParameters().getPreviewSize();
			setSurfaceViewSize();
			// The preview display must be attached before startPreview.
			mCamera.setPreviewDisplay(mPreviewSurface.getHolder());
			mCamera.startPreview();
			mIsPreviewing = true;
			Log.d(TAG, "camera create");
		} catch (Exception e) {
			closeCamera();
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The preview callback is cleared before stop and release, so no frame callback
			// reaches a released camera. Nulling mCamera lets openCamera open it again.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 设置预览控件尺寸
	 */
	private void setSurfaceViewSize() {
		Point point = mCameraHelper.getFitSurfaceSize(mPreviewSize);
		// Width comes from point.y and height from point.x, so the fitted size is turned by 90
		// degrees.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.y, point.x);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPreviewSurface.setLayoutParams(params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.
	 * SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.
	 * SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Any exception here, including one from a camera that failed to open, is only printed.
		try {
			Camera.Parameters mParam = mCameraHelper.getCameraParam(FaceRegActivity.this, mCamera, mCameraId);
			mCamera.setParameters(mParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.
	 * SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera whenever the surface goes away, tying the camera's lifetime to the
		// surface.
		closeCamera();

	}

	private void showTip(String str) {
		mToast.setText(str);

		mToast.show();
	}

	private void showErrorTip(String str) {
		mToast.setText(str);

		mToast.show();
	}

	/**
	 * 显示切换下一个数字的提示
	 */
	private void regNextNumber(int index) {
		// index must lie within mNumPwdSegs.
		mPwdTextView.setText(mNumPwdSegs[index]);
	}

	@Override
	public void finish() {
		// Every finish reports RESULT_OK to the caller, whatever the registration outcome.
		this.setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mPcmRecorder != null) {
			// Stops any running recorder so audio capture does not continue while the activity is
			// paused.
			mPcmRecorder.stopRecord(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void downloadPwd() {
		// The result comes back through onDownloadSucess or onDownloadFail.
		VerifyHelper.getInstance().downloadVoicePwd(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the result code is checked, so the subclass hears of every return from the
		// camera, including a cancelled one.
		onPicTacked();
		// A non-OK result, such as the user backing out of the camera, ends with a tip and
		// onRegFail, without looking at requestCode.
		if (resultCode == RESULT_OK) {
		}
		else
		{
			showTip("\u62cd\u7167\u5931\u8d25, \u8bf7\u91cd\u8bd5!");
			onRegFail();
			return ;

		}

		if (requestCode == REQUEST_CAMERA_IMAGE) {
			String fileSrc = mPictureFile.getAbsolutePath();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the bounds, which gives the dimensions without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileSrc, options);
			// Keeps the longer side near 1024. For a 3264x2448 photo, max(3.19, 2.39) rounds up to
			// 4. A 2048x1536 photo gives 2, and anything at most 1024 on both sides gives 1. The
			// decoder may round this to a power of two.
			options.inSampleSize = Math.max(1,
					(int) Math.ceil(Math.max((double) options.outWidth / 1024f, (double) options.outHeight / 1024f)));
			options.inJustDecodeBounds = false;
			Bitmap mImageBitmap = BitmapFactory.decodeFile(fileSrc, options);
			// The file is deleted after decoding, even when decoding failed.
			mPictureFile.delete();
			if (mImageBitmap == null) {
				showTip("\u62cd\u7167\u5931\u8d25, \u8bf7\u91cd\u8bd5!");
				onRegFail();
				return;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encoded at quality 80. These bytes, also kept in mImageData, are what
			// registerFace receives.
			mImageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			mImageData = baos.toByteArray();

			this.regFace(mImageData);

		}

	}

	protected String getImagePath() {
		// Fixed name faceReg.jpg in the app-specific external directory "correctImage", so each
		// capture overwrites the last. The directory is created on demand.
		String storage_path = getExternalFilesDir("correctImage").getAbsolutePath() + "/";
		File file = new File(storage_path);
		if (file != null && !file.exists())
			file.mkdirs();
		String fileName = "faceReg";
		String ext = ".jpg";
		return storage_path + fileName + ext;
	}

	private void saveBitmapToFile(Bitmap bmp) {
		// Writes quality-85 JPEG to the same path the camera intent uses; I/O errors are only
		// printed.
		String file_path = getImagePath();
		File file = new File(file_path);

		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void regFace(byte[] data) {
		// The activity is the listener, so the outcome arrives in onRegisteSucess, onRegisteFail
		// or onRegisteError.
		VerifyHelper.getInstance().registerFace(this, data);
	}

	@Override
	public void onDownloadSucess(String firstPwd) {

	}

	@Override
	public void onDownloadFail() {

	}

	@Override
	public void nextPwd(int totalTime , int count,String newPwd) {
		// Shows progress as count of totalTime, then the next password spaced by getStyledPwdHint.
		showErrorTip("\u6210\u529f\u7b2c"+count+"\u6b21,\u5171"+totalTime+"\u6b21");
		mPwdTextView.setText(getStyledPwdHint(newPwd));

	}

	@Override
	public void onRegisteSucess(XFConstants.ModelType modelType, IdentityResult result) {

		// Only face-model events act here; other model types are ignored.
		if (modelType == XFConstants.ModelType.MODEL_FACE) {
			showTip("\u6ce8\u518c\u6210\u529f!");
			onRegSucess();
		}
	}

	@Override
	public void onRegisteFail(XFConstants.ModelType modelType, SpeechError error) {
		if (modelType == XFConstants.ModelType.MODEL_FACE) {
			// Failure and error produce the same tip with the SDK's plain description, and both
			// end in onRegFail.
			this.showErrorTip("\u6ce8\u518c\u5931\u8d25:" + error.getPlainDescription(false) + "\n\u8bf7\u91cd\u65b0\u6ce8\u518c");
			onRegFail();
		}

	}

	@Override
	public void onRegisteError(XFConstants.ModelType modelType, SpeechError error) {
		if (modelType == XFConstants.ModelType.MODEL_FACE) {
			this.showErrorTip("\u6ce8\u518c\u5931\u8d25:" + error.getPlainDescription(false) + "\n\u8bf7\u91cd\u65b0\u6ce8\u518c");
			onRegFail();
		}
	}

	@Override
	public void onModelOper(XFConstants.ModelType modelType, XFConstants.OperType operType, int ret) {
	}

	/**
	 * Called after the success tip. onPicTacked runs on every camera return, and onRegFail follows
	 * a cancelled capture, an undecodable photo, or a registration failure or error.
	 */
	protected abstract void onRegSucess();
	protected abstract void onPicTacked();
	protected abstract void onRegFail();
}
