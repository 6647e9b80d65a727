/*
 * Shows one activity and lets the user apply, sign in and sign out with a photo and a location.
 * Every task result arrives in onUIReusltReceived. A successful apply, sign or sign-out starts a
 * new ActionDetailTask, so the screen is always rebuilt from the server's latest state. The detail
 * result chooses the visible status text, apply button and sign area. Opening the sign area also
 * starts locating. The photo path from CaptureActivity and the last location feed ActionSignTask
 * or ActionSignOutTask.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.ActionItem;
import com.fc.correctedu.task.ActionApplyTask;
import com.fc.correctedu.task.ActionDetailTask;
import com.fc.correctedu.task.ActionSignOutTask;
import com.fc.correctedu.task.ActionSignTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.GetLocationTask;
import com.renverix.client.framework.locate.LocationBean;

public class ActionDetailActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener {

	private LinearLayout lay_user_sign_react;
	private String actionId;
	private TextView tv_user_status;
	private Button btn_apply, btn_sign;
	private ImageDelayLoadView iv_action;
	private ImageDelayLoadView iv_sign_info, iv_signout_info;
	private LinearLayout container_signout_info;
	private TextView tv_title, tv_action_time, tv_des, tv_sign_time, tv_signout_time;

	private ActionItem item;

	private ImageView iv_sign;
	private LinearLayout lay_sign_area;
	private TextView tv_locate_status;
	/**
	 * Request code that onActivityResult checks to recognise the capture result.
	 */
	private int REQUEST_CODE_CAPTURE = 200;
	/**
	 * Path of the photo for signing. It is null until a capture returns and is reset on each
	 * detail load; while empty, btn_sign only shows a notice.
	 */
	private String filePath;

	/**
	 * Last fix from GetLocationTask. It is null while locating, after a failure or after a detail
	 * reload, and is passed as it is to the sign tasks.
	 */
	private LocationBean locationBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_action_detail);

		iv_action = (ImageDelayLoadView) findViewById(R.id.iv_action);
		iv_sign_info = (ImageDelayLoadView) findViewById(R.id.iv_sign_info);
		iv_signout_info = (ImageDelayLoadView) findViewById(R.id.iv_signout_info);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_action_time = (TextView) findViewById(R.id.tv_action_time);
		tv_user_status = (TextView) findViewById(R.id.tv_user_status);
		tv_des = (TextView) findViewById(R.id.tv_des);
		tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
		tv_signout_time = (TextView) findViewById(R.id.tv_signout_time);

		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_sign = (Button) findViewById(R.id.btn_sign);

		iv_sign = (ImageView) findViewById(R.id.iv_sign);

		lay_user_sign_react = (LinearLayout) findViewById(R.id.lay_user_sign_react);

		container_signout_info = (LinearLayout) findViewById(R.id.container_signout_info);
		lay_sign_area = (LinearLayout) findViewById(R.id.lay_sign_area);
		tv_locate_status = (TextView) findViewById(R.id.tv_locate_status);

		btn_apply.setOnClickListener(this);
		btn_sign.setOnClickListener(this);
		iv_sign.setOnClickListener(this);
		tv_locate_status.setOnClickListener(this);

		// getStringExtra gives null when the extra is missing, and the id is passed unchanged to
		// every task.
		actionId = getIntent().getStringExtra("INTENT_KEY_ACTION_ID");
		// MSG_SHOW_LOADING_DIALOG carries the progress text; MSG_CLOSE_LOADING_DIALOG is sent once the
		// request completes.
		imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载");
		ActionDetailTask task = new ActionDetailTask(actionId);
		// This activity is the receiver, so the result arrives in onUIReusltReceived.
		imContext.getTaskManager().executeTask(task, this);
	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		// The detail, apply, sign and sign-out results are told apart inside this branch.
		// GetLocationTask results are handled in the branch below.
		if (task instanceof AJsonRequestTask) {
			// A task that did not complete closes the loading dialog and shows the exception text.
			// Confirming the notice finishes the screen.
			if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
				imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
				showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			} else {
				ResponseResult result = (ResponseResult) resultData;
				// A non-zero result code is a server-side refusal: its extra message is shown, and
				// confirming finishes the screen.
				if (result.getResultCode() != 0) {
					showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				} else {
					if (task instanceof ActionDetailTask) {
						// Only the detail result closes the dialog. Apply, sign and sign-out leave
						// it open for the detail load they start.
						imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
						item = (ActionItem) result.getData();
						tv_title.setText(item.getTitle());
						tv_des.setText(item.getDes());
						tv_action_time.setText(item.getActionTime());
						iv_action.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(item.getPicUrl()));

						// Hides every optional section and clears the photo and location first. A
						// reload after signing therefore starts blank, and the switches below
						// reveal only what applies.
						tv_user_status.setVisibility(View.GONE);
						btn_apply.setVisibility(View.GONE);
						lay_sign_area.setVisibility(View.GONE);

						lay_user_sign_react.setVisibility(View.GONE);
						container_signout_info.setVisibility(View.GONE);
						iv_sign.setImageResource(R.drawable.icon_camera_gray);
						locationBean = null;
						filePath = null;

						// The first switch picks the status line or apply button from the action
						// status. For example, an APPLYING action with a NOT_ATTENDED user shows
						// btn_apply, and any other user status shows 已报名.
						switch (item.getActionStatus()) {
						case CommonData.ACTION_STATUS_WAITING:
							tv_user_status.setText("活动尚未开始");
							tv_user_status.setVisibility(View.VISIBLE);
							break;
						case CommonData.ACTION_STATUS_APPLYING:
							switch (item.getUserStatus()) {
							case CommonData.ACTION_USER_STATUS_NOT_ATTENDED:
								btn_apply.setVisibility(View.VISIBLE);
								break;
							default:
								tv_user_status.setText("已报名");
								tv_user_status.setVisibility(View.VISIBLE);
								break;
							}
							break;
						case CommonData.ACTION_STATUS_STARTED:
							switch (item.getUserStatus()) {
							case CommonData.ACTION_USER_STATUS_NOT_ATTENDED:
								btn_apply.setVisibility(View.VISIBLE);
								break;
							default:
								tv_user_status.setText("活动已开始");
								tv_user_status.setVisibility(View.VISIBLE);
								break;
							}
							break;
						case CommonData.ACTION_STATUS_FINISH:
							switch (item.getUserStatus()) {
							case CommonData.ACTION_USER_STATUS_SIGNED:
								tv_user_status.setText("签退截止时间:" + item.getSignoutTime());
								tv_user_status.setVisibility(View.VISIBLE);
								break;
							default:
								tv_user_status.setText("已结束");
								tv_user_status.setVisibility(View.VISIBLE);
								break;
							}
							break;
						case CommonData.ACTION_STATUS_CLOSED:
							tv_user_status.setText("已结束");
							tv_user_status.setVisibility(View.VISIBLE);
							break;
						}

						// The second switch picks the sign area. APPLIED on a STARTED action
						// offers sign-in, and SIGNED on a STARTED or FINISH action offers
						// sign-out; both start locating. SIGNED and SIGNED_OUT also show the
						// earlier sign records.
						switch (item.getUserStatus()) {
						case CommonData.ACTION_USER_STATUS_APPLIED:
							if (item.getActionStatus() == CommonData.ACTION_STATUS_STARTED) {
								lay_sign_area.setVisibility(View.VISIBLE);
								btn_sign.setText("我要签到");
								locate();
							}
							break;
						case CommonData.ACTION_USER_STATUS_SIGNED:
							if (item.getActionStatus() == CommonData.ACTION_STATUS_STARTED
									|| item.getActionStatus() == CommonData.ACTION_STATUS_FINISH) {
								lay_sign_area.setVisibility(View.VISIBLE);
								btn_sign.setText("我要签退");
								locate();
							}
							lay_user_sign_react.setVisibility(View.VISIBLE);
							tv_sign_time.setText(item.getUserSignTime());
							iv_sign_info.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(item.getSignPic()));
							break;
						case CommonData.ACTION_USER_STATUS_SIGNED_OUT:
							lay_user_sign_react.setVisibility(View.VISIBLE);
							tv_sign_time.setText(item.getUserSignTime());
							iv_sign_info.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(item.getSignPic()));

							container_signout_info.setVisibility(View.VISIBLE);
							tv_signout_time.setText(item.getUserSignoutTime());
							iv_signout_info.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(item
									.getSignoutPic()));
							break;
						}
					} else if (task instanceof ActionApplyTask) {
						// Apply, sign and sign-out each reload the detail to pick up the new user
						// status.
						ActionDetailTask actionDetailTask = new ActionDetailTask(actionId);
						imContext.getTaskManager().executeTask(actionDetailTask, this);
					} else if (task instanceof ActionSignTask) {
						ActionDetailTask actionDetailTask = new ActionDetailTask(actionId);
						imContext.getTaskManager().executeTask(actionDetailTask, this);
					} else if (task instanceof ActionSignOutTask) {
						ActionDetailTask actionDetailTask = new ActionDetailTask(actionId);
						imContext.getTaskManager().executeTask(actionDetailTask, this);
					}
				}
			}
		} else if (task instanceof GetLocationTask) {
			// A failed or null location shows a retry hint in red. Tapping tv_locate_status calls
			// locate again.
			if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
				tv_locate_status.setText("定位失败, 请重试");
				tv_locate_status.setTextColor(getResources().getColor(R.color.msg_error, null));
			} else {
				locationBean = (LocationBean) resultData;
				if (locationBean == null) {
					tv_locate_status.setText("定位失败, 请重试");
					tv_locate_status.setTextColor(getResources().getColor(R.color.msg_error, null));
				} else {
					String addr = locationBean.address;
					// A fix with an empty address still counts as success.
					if (TextUtils.isEmpty(addr)) {
						addr = "定位成功!";
					}
					tv_locate_status.setText(addr);
					tv_locate_status.setTextColor(getResources().getColor(R.color.colorPrimary, null));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The capture screen returns the saved photo path under INTENT_KEY_REPORT_PATH, and it is
		// previewed on iv_sign.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAPTURE) {
			filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
			iv_sign.setImageBitmap(BitmapFactory.decodeFile(filePath));
			btn_sign.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在报名,请稍候");
			ActionApplyTask task = new ActionApplyTask(actionId);
			imContext.getTaskManager().executeTask(task, this);
			break;
		case R.id.btn_sign:
			// Only the photo is required here. The location is not checked, so a null locationBean
			// can reach the sign task.
			if (TextUtils.isEmpty(filePath)) {
				showNoticeDialog("请拍照后再进行签到", null);
			} else {
				// The user status from the last detail load chooses sign-in (APPLIED) or sign-out
				// (SIGNED). Any other status does nothing.
				if (item.getUserStatus() == CommonData.ACTION_USER_STATUS_APPLIED) {
					imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签到, 请稍候");
					ActionSignTask task2 = new ActionSignTask(actionId, locationBean, filePath);
					imContext.getTaskManager().executeTask(task2, this);
				} else if (item.getUserStatus() == CommonData.ACTION_USER_STATUS_SIGNED) {
					imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签退, 请稍候");
					ActionSignOutTask task2 = new ActionSignOutTask(actionId, locationBean, filePath);
					imContext.getTaskManager().executeTask(task2, this);
				}
			}
			break;
		case R.id.iv_sign:
			// Started for a result so the photo path comes back to onActivityResult under
			// REQUEST_CODE_CAPTURE.
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("INTENT_CAPTURE_MODE", CommonData.CAPTURE_MODE_ONLY_CAMERA);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE);
			break;
		case R.id.tv_locate_status:
			locate();
			break;
		}
	}

	/**
	 * Shows the in-progress text and starts a new GetLocationTask. Repeated taps each start
	 * another task, and each result updates locationBean when it arrives.
	 */
	private void locate() {
		tv_locate_status.setText("定位中....");
		tv_locate_status.setTextColor(getResources().getColor(R.color.text_gray, null));
		GetLocationTask getLocationTask = new GetLocationTask();
		imContext.getTaskManager().executeTask(getLocationTask, this);
	}

}
