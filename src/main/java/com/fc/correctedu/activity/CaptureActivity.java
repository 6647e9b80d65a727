/*
 * Builds on the base capture screen to hand a photo or a recording back to the screen that opened
 * it. onCreate limits the camera to photos or to video according to the INTENT_CAPTURE_MODE extra.
 * A photo is saved to a new .jpg file, while a recording's url is passed on unchanged. Either way
 * the result goes back with RESULT_OK, a report type and INTENT_KEY_REPORT_PATH, and the screen
 * finishes. onUIReusltReceived handles request results and, after a successful SubmitReportTask,
 * stores the returned ReportItem through ReportItemDao.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.base.BaseCaptureActivity;
import com.fc.correctedu.bean.ReportItem;
import com.fc.correctedu.db.ReportItemDao;
import com.fc.correctedu.task.SubmitReportTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.FileUtils;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

public class CaptureActivity extends BaseCaptureActivity implements ITaskResultReceiver {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no extra the mode is CAPTURE_MODE_BOTH. Only the two single modes change the camera
		// setup; any other mode keeps the base defaults.
		int mode = getIntent().getIntExtra("INTENT_CAPTURE_MODE", CommonData.CAPTURE_MODE_BOTH);
		switch (mode) {
			case CommonData.CAPTURE_MODE_ONLY_CAMERA:
				// Each single mode sets a feature value and a matching hint that tells the user
				// whether to tap or hold.
				jCameraView.setFeatures(0x00101);
				jCameraView.setTip("轻触拍照");
				break;
			case CommonData.CAPTURE_MODE_ONLY_VIDEO:
				jCameraView.setFeatures(0x00102);
				jCameraView.setTip("长按摄像");
				break;
			default:
				break;
		}
	}

	@Override
	public void captureSuccess(Bitmap bitmap) {
		// The path is generated first, so the same string is both where the photo is saved and the
		// path handed back.
		String path = FileUtils.generateFilePath(".jpg");
		FileUtils.saveBitmapFile(bitmap, path);
		Intent intent = new Intent();
		intent.putExtra("INTENT_KEY_REPORT_TYPE", CommonData.TYPE_REPORT_IMAGE);
		intent.putExtra("INTENT_KEY_REPORT_PATH", path);
		// Callers read INTENT_KEY_REPORT_PATH from this result; the sign screens decode it
		// straight into their image view.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void recordSuccess(String url, Bitmap firstFrame) {
		Intent intent = new Intent();
		// TYPE_REPORT_VIDEO marks a recording and TYPE_REPORT_IMAGE a photo. The recording url is
		// returned as given, with nothing saved here.
		intent.putExtra("INTENT_KEY_REPORT_TYPE", CommonData.TYPE_REPORT_VIDEO);
		intent.putExtra("INTENT_KEY_REPORT_PATH", url);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onUIReusltReceived(AActionTask task, final Object resultData) {
		// Only a failed AJsonRequestTask takes this branch; every other result is cast to
		// ResponseResult below.
		if(task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
			imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
			showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			ResponseResult result = (ResponseResult) resultData;
			// A nonzero result code also ends the screen once the notice is confirmed, just as a
			// failed request does.
			if(result.getResultCode() != 0) {
				showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			} else {
				// 提交报告成功
				if(task instanceof SubmitReportTask) {
					// The returned item is saved locally before the success dialog, so the record
					// is stored before the user confirms and the screen finishes.
					ReportItem item = (ReportItem)result.getData();
					ReportItemDao dao = new ReportItemDao();
					dao.saveOrUpdate(item);

					showNoticeDialog("提交成功", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}
			}
		}
	}

	@Override
	public void onProgressChanged(AActionTask task, long progress, long max, Object attach) {

	}
}
