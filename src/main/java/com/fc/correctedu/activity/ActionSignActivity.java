/*
 * Lets the user check in to an action with a photo and the current location. onResume starts a
 * GetLocationTask and shows its progress and result in tv_location. Tapping the image opens
 * CaptureActivity for a photo, and onActivityResult keeps the returned path and shows the picture.
 * The sign button needs that path, shows a loading dialog and runs ActionSignTask with the action
 * id, the latest locationBean and the path. Both task kinds report to onUIReusltReceived, which
 * tells them apart by type.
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
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.task.ActionSignTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.GetLocationTask;
import com.renverix.client.framework.locate.LocationBean;

public class ActionSignActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener {

    /**
     * Comes from the INTENT_KEY_ACTION_ID extra and is passed to ActionSignTask as is; it is null
     * if the caller gave no such extra.
     */
    private String actionId;

    private ImageView iv_sign;
    private Button btn_sign;
    private TextView tv_location;

    /**
     * Request code given when CaptureActivity is opened for a photo.
     */
    private int REQUEST_CODE_CAPTURE = 200;

    /**
     * Path of the captured photo. It stays unset until a capture returns RESULT_OK, and the sign
     * button refuses to submit while it is empty.
     */
    private String filePath;
    /**
     * Written only when a location task completes, and a null result is stored too; a task that
     * does not complete leaves the earlier value. If the user signs before any location arrives,
     * ActionSignTask gets null.
     */
    private LocationBean locationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_sign);

        actionId = getIntent().getStringExtra("INTENT_KEY_ACTION_ID");
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        iv_sign.setOnClickListener(this);

        tv_location = (TextView) findViewById(R.id.tv_location);

        btn_sign = (Button) findViewById(R.id.btn_sign);
        btn_sign.setText("确认签到");
        btn_sign.setOnClickListener(this);

        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);

        setTitle("我要签到");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating on every resume also refreshes the place after the user comes back from
        // CaptureActivity.
        locate();
    }

    @Override
    public void onUIReusltReceived(AActionTask task, final Object resultData) {
        // AJsonRequestTask results come from the sign request; GetLocationTask results take the
        // branch further down.
        if(task instanceof AJsonRequestTask) {
            // A failed request sends MSG_CLOSE_LOADING_DIALOG, matching the MSG_SHOW_LOADING_DIALOG
            // sent at submit, and the dialog then closes the screen.
            if(task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
                imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
                showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                ResponseResult result = (ResponseResult) resultData;
                // A completed request can still carry a nonzero result code. Its message is shown
                // and the screen stays open, so the user can sign again.
                if(result.getResultCode() != 0) {
                    showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    // Only a successful ActionSignTask closes the loading dialog and ends the
                    // screen once the user confirms.
                    if(task instanceof ActionSignTask) {
                        imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
                        showNoticeDialog("提交成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                }
            }
        } else if(task instanceof GetLocationTask) {
            // A task that does not complete and one that returns no location both show the same
            // retry text in the error color. Tapping tv_location calls locate again.
            if(task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
                tv_location.setText("定位失败, 请重试");
                tv_location.setTextColor(getResources().getColor(R.color.msg_error, null));
            } else {
                locationBean = (LocationBean)resultData;
                if(locationBean == null) {
                    tv_location.setText("定位失败, 请重试");
                    tv_location.setTextColor(getResources().getColor(R.color.msg_error, null));
                } else {
                    String addr = locationBean.address;
                    // A location with no address still counts as found and shows a fixed success
                    // text.
                    if(TextUtils.isEmpty(addr)) {
                        addr = "已定位成功!";
                    }
                    tv_location.setText(addr);
                    tv_location.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                }
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long progress, long max, Object attach) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves filePath and the image as they were. Any RESULT_OK result
        // reads its path from INTENT_KEY_REPORT_PATH, the extra CaptureActivity fills.
        if(resultCode == RESULT_OK) {
            filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
            iv_sign.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
    }

    /**
     * 开始定位
     */
    private void locate() {
        // The gray progress text replaces any earlier address or error until the new task reports
        // back.
        tv_location.setText("定位中....");
        tv_location.setTextColor(getResources().getColor(R.color.text_gray, null));

        GetLocationTask task = new GetLocationTask();
        imContext.getTaskManager().executeTask(task, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                // TextUtils.isEmpty catches both a null path and an empty one, so the user must
                // take a photo first.
                if(TextUtils.isEmpty(filePath)) {
                    showNoticeDialog("请拍照后再进行签到", null);
                } else {
                    // The handler in onUIReusltReceived closes this dialog when the request fails
                    // or succeeds.
                    imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签到, 请稍候");
                    ActionSignTask task = new ActionSignTask(actionId, locationBean, filePath);
                    imContext.getTaskManager().executeTask(task, this);
                }
                break;
            case R.id.iv_sign:
                Intent intent = new Intent(this, CaptureActivity.class);
                // CAPTURE_MODE_ONLY_CAMERA makes CaptureActivity take a still photo.
                intent.putExtra("INTENT_CAPTURE_MODE", CommonData.CAPTURE_MODE_ONLY_CAMERA);
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                break;
            case R.id.tv_location:
                locate();
                break;
        }
    }
}
