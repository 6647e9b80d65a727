/*
 * Lets a user file reports by voice recording, captured media or a face check, and uploads each
 * one through SubmitReportTask together with the latest known location, while a ReportList shows
 * past items. Every resume reloads the list and starts a GetLocationTask, whose result fills the
 * location field that later uploads use. Capture and face screens answer through onActivityResult,
 * told apart by the two request codes. The face flow first queries the model via VerifyHelper and
 * then branches in onModelOper to verification or registration. Task results go to
 * onUIReusltReceived, where errors become notices that close the screen and successful submissions
 * are stored.
 */
package com.fc.correctedu.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.ReportItem;
import com.fc.correctedu.db.ReportItemDao;
import com.fc.correctedu.report.MediaManager;
import com.fc.correctedu.task.SubmitReportTask;
import com.fc.correctedu.ui.audio.AudioDialog;
import com.fc.correctedu.ui.report.AudioRecordButton;
import com.fc.correctedu.ui.report.ReportList;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.PermissionHelper;
import com.fc.xflib.base.RegisteListener;
import com.fc.xflib.util.VerifyHelper;
import com.fc.xflib.util.XFConstants;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.GetLocationTask;
import com.renverix.client.framework.locate.LocationBean;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

public class ReportActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener, RegisteListener {

	/**
	 * Request codes let onActivityResult tell which screen replied: 10001 is CaptureActivity, and
	 * 10002 is shared by face verification and face registration.
	 */
	private static final int REQUEST_CODE_CAPTURE = 10001;
	private static final int REQUEST_CODE_FACE = 10002;
	private ReportList reportList;
	private LinearLayout btn_video;
	private Button btn_face;
	private AudioRecordButton mEmTvBtn;
	/**
	 * Path of the most recently finished voice recording, set just before its upload starts.
	 */
	private String reportFilePath;
	/**
	 * Latest location from a completed GetLocationTask; null until one completes and left
	 * unchanged when a later one fails, so an upload may carry null or an older position.
	 */
	private LocationBean location;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_record);
		initView();
		initListener();
	}



	private void initView() {
		reportList = (ReportList) findViewById(R.id.lv_recodeList);
		mEmTvBtn = (AudioRecordButton) findViewById(R.id.em_tv_btn);
		btn_video = (LinearLayout) findViewById(R.id.btn_video);
		btn_video.setOnClickListener(this);
		btn_face = (Button) findViewById(R.id.btn_face);
		btn_face.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list and location are refreshed again
		// after the capture, verification or registration screens close.
		reportList.startLoading();

		GetLocationTask task = new GetLocationTask();
		imContext.getTaskManager().executeTask(task, this);
	}
	PermissionHelper mHelper;
	
	private void initListener() {
		
		// The button starts with its permission flag false, and the finish listener is attached
		// only inside doAfterGrand, so without both permissions no upload callback is set.
		mEmTvBtn.setHasRecordPromission(false);
		mHelper = new PermissionHelper(this);
		mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener(){

			@Override
			public void doAfterGrand(String... permission) {
				mEmTvBtn.setHasRecordPromission(true);
				mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener(){
					@Override
					public void onFinished(float seconds, String filePath) {
						MLog.i("时间:" + seconds + "路径:" + filePath);
						// Finished recordings are submitted as TYPE_REPORT_AUDIO, with no image bytes.
						reportFilePath = filePath;
						imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在上传, 请稍候");
						imContext.getTaskManager().executeTask(new SubmitReportTask(CommonData.TYPE_REPORT_AUDIO, filePath, null, location), ReportActivity.this);
					}
				});

			}
			@Override
			public void doAfterDenied(String... permission) {
				mEmTvBtn.setHasRecordPromission(false);
				Toast.makeText(ReportActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
			}
			
		}, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE);

		
	}

	@Override
	public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards the system's answer so that mHelper can resolve the request made in
		// initListener; mHelper is created during onCreate, before any result can arrive.
		mHelper.handleRequestPermissionsResult(requestCode,permissions,grantResults) ;
	}

	@Override  
	protected void onPause() {  
		// Runs on every pause, including when the capture or face screens open on top of this one.
		MediaManager.release();  
		super.onPause();  
	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		// The location task only updates the field; any other failed AJsonRequestTask shows its
		// exception and closes the screen; the rest are read as a ResponseResult, where a nonzero
		// code also closes the screen and a zero code from SubmitReportTask saves the returned
		// item.
		if(task instanceof GetLocationTask){
			imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
			if(task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED){
				location = (LocationBean) resultData;
			}
		}else if(task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED){
			imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
			showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}else{
			// Reached by completed tasks and by tasks that are not AJsonRequestTask, other than
			// GetLocationTask; the cast assumes resultData is a ResponseResult.
			ResponseResult result = (ResponseResult) resultData;
			if(result.getResultCode() != 0){
				showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}else{
				if(task instanceof SubmitReportTask){
					ReportItem item = (ReportItem) result.getData();
					// The item is stored locally, and the list reloads one second after the dialog
					// is confirmed, via MSG_ACTIVITY_RELOAD in subHandleMessage.
					new ReportItemDao().saveOrUpdate(item);
					showNoticeDialog("提交成功", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							imContext.sendChainEmptyMessageDelayed(CommonData.MSG_ACTIVITY_RELOAD, 1000);
						}
					});
				}
			}
		}

	}
	/**
	 * Progress updates from tasks are ignored.
	 */
	@Override
	public void onProgressChanged(AActionTask task, long current, long max,
			Object attach) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled screen, submits nothing.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CODE_CAPTURE){
				// A missing type extra defaults to -1, so a capture screen that returns no type is
				// ignored, as is one that returns an empty or absent path.
				int type = data.getIntExtra("INTENT_KEY_REPORT_TYPE", -1);
				if(type >= 0){
					String filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
					if(!TextUtils.isEmpty(filePath)){
						imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在上传, 请稍候");
						imContext.getTaskManager().executeTask(new SubmitReportTask(type, filePath, null, location), this);
					}
				}
			}else if(requestCode == REQUEST_CODE_FACE){
				// The returned type is not read here, so the report is always filed as
				// TYPE_REPORT_FACE; an absent path or data extra arrives as null, and both are
				// absent in a registration result.
				String filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
				byte[] imgData = data.getByteArrayExtra("INTENT_KEY_REPORT_DATA");

				imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在上传, 请稍候");
				imContext.getTaskManager().executeTask(new SubmitReportTask(CommonData.TYPE_REPORT_FACE, filePath, imgData, location), this);
			}
		}
	}

	@Override
	public void subHandleMessage(Message msg) {
		// msg.obj is expected to be a String for MSG_REPORT_PLAY_AUDIO, MSG_REPORT_PLAY_VIDEO and
		// MSG_REPORT_PLAY_IMAGE.
		switch(msg.what){
		case CommonData.MSG_REPORT_PLAY_AUDIO:
			String url = (String) msg.obj;
			// currDialog is dismissed first when it is showing, so the remote audio dialog opens
			// on its own.
			if(currDialog != null && currDialog.isShowing()){
				currDialog.dismiss();
			}
			AudioDialog dialog = AudioDialog.createRemoteDialog(this, url);
			dialog.show();
			
			break;
		case CommonData.MSG_REPORT_PLAY_VIDEO:
			String filePath = (String) msg.obj;
			Intent intent = new Intent(this, LocalVideoActivity.class);
			intent.putExtra("INTENT_KEY_REPORT_PATH", filePath);
			startActivity(intent);
			
			break;
		case CommonData.MSG_REPORT_PLAY_IMAGE:
			String imgPath = (String) msg.obj;
			Intent intent2 = new Intent(this, ImageViewActivity.class);
			intent2.putExtra("INTENT_KEY_REPORT_PATH", imgPath);
			startActivity(intent2);
			
			break;
		case CommonData.MSG_ACTIVITY_RELOAD:
			reportList.startLoading();
			break;
		}
		// The base class still receives every message after the cases here, including these four.
		super.subHandleMessage(msg);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_video:
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE);
			break;
		case R.id.btn_face:
			
			// Only the model query is started here; its outcome arrives in onModelOper, which
			// opens verification or registration.
			VerifyHelper.getInstance().queryFaceModel(this);
			break;
		}
		
	}

	/**
	 * Of the RegisteListener callbacks, only onModelOper does anything in this class; this one and
	 * the other four are empty.
	 */
	@Override
	public void onDownloadSucess(String firstPwd) {
		
	}

	@Override
	public void onDownloadFail() {
	}

	@Override
	public void onRegisteSucess(XFConstants.ModelType modelType, IdentityResult result) {
	}

	@Override
	public void onRegisteFail(XFConstants.ModelType modleType, SpeechError speechError) {
		
	}

	@Override
	public void onRegisteError(XFConstants.ModelType modleType, SpeechError speechError) {
	}

	@Override
	public void nextPwd(int totalTime, int count, String newPwd) {
	}
	@Override
	public void onModelOper(XFConstants.ModelType modleType, XFConstants.OperType operType, int ret) {
		// A face query with ret 0 leads to verification, and any other ret deletes the model
		// through deleteVoiceModel. An OPER_DELETE callback opens registration whatever its model
		// type or ret. Both screens reply under REQUEST_CODE_FACE.
		switch(operType){
		case OPER_DELETE:
			Intent intent2 = new Intent(this, ReportRegActivity.class);
			intent2.putExtra("INTENT_KEY_USER_ID", imContext.getUserInfo().getUserName());
			startActivityForResult(intent2, REQUEST_CODE_FACE);
			break;
		case OPER_QUERY:
			if(modleType == XFConstants.ModelType.MODEL_FACE){
				if(ret == 0){
					Intent intent = new Intent(this, ReportVerifyActivity.class);
					intent.putExtra("INTENT_KEY_USER_ID", imContext.getUserInfo().getUserName());
					startActivityForResult(intent, REQUEST_CODE_FACE);
				}else{
					VerifyHelper.getInstance().deleteVoiceModel(this);
				}
			}
			break;
		}
	}

}
