/*
 * Lets the user check out of an action with a photo and the current location. onResume starts a
 * GetLocationTask and shows its status in tv_location. Tapping the image opens CaptureActivity in
 * photo mode, and onActivityResult stores the returned path and shows the picture. The sign-out
 * button needs that path, shows a loading dialog and runs ActionSignOutTask with the action id,
 * the latest locationBean and the path. Location and request results both arrive in
 * onUIReusltReceived, which tells them apart by task type.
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
import com.fc.correctedu.task.ActionSignOutTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.GetLocationTask;
import com.renverix.client.framework.locate.LocationBean;

public class ActionSignOutActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener {

    /**
     * Read from the INTENT_KEY_ACTION_ID extra and handed to ActionSignOutTask unchanged; it is
     * null if the caller set no such extra.
     */
    private String actionId;

    private ImageView iv_sign;
    private Button btn_sign;
    private TextView tv_location;

    /**
     * Request code used when CaptureActivity is started for a photo.
     */
    private int REQUEST_CODE_CAPTURE = 200;

    /**
     * Path of the captured photo. It stays unset until a capture returns RESULT_OK, and the
     * sign-out button will not submit while it is empty.
     */
    private String filePath;
    /**
     * Set only when a location task completes, and a null result is stored as well; an incomplete
     * task keeps the previous value. Signing out before any location arrives passes null to
     * ActionSignOutTask.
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
        btn_sign.setText("确认签退");
        btn_sign.setOnClickListener(this);

        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);

        setTitle("我要签退");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating on each resume also refreshes the place after returning from CaptureActivity.
        locate();
    }

    @Override
    public void onUIReusltReceived(AActionTask task, final Object resultData) {
        // Request results take this branch; GetLocationTask results are handled in the branch
        // below.
        if(task instanceof AJsonRequestTask) {
            // A failed request sends MSG_CLOSE_LOADING_DIALOG to pair with the MSG_SHOW_LOADING_DIALOG
            // sent at submit, and confirming the dialog closes the screen.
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
                // A completed request may still return a nonzero code. Its message is shown and
                // the screen stays, so the user can try again.
                if(result.getResultCode() != 0) {
                    showNoticeDialog(result.getExtraMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    // Only a successful ActionSignOutTask closes the loading dialog and ends the
                    // screen after confirmation.
                    if(task instanceof ActionSignOutTask) {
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
            // A task that does not complete and an empty result both show the retry text in the
            // error color. Tapping tv_location runs locate again.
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
                    // A location found without an address still counts as success and shows a
                    // fixed text.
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
        // A cancelled capture keeps the old filePath and image. Any RESULT_OK result takes its
        // path from INTENT_KEY_REPORT_PATH, which CaptureActivity fills.
        if(resultCode == RESULT_OK) {
            filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
            iv_sign.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
    }

    /**
     * 开始定位
     */
    private void locate() {
        // The gray progress text replaces any earlier address or error until the new task reports.
        tv_location.setText("定位中....");
        tv_location.setTextColor(getResources().getColor(R.color.text_gray, null));

        GetLocationTask task = new GetLocationTask();
        imContext.getTaskManager().executeTask(task, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                // TextUtils.isEmpty treats a null path like an empty one, so a photo must be taken
                // first.
                if(TextUtils.isEmpty(filePath)) {
                    showNoticeDialog("请拍照后再进行签退", null);
                } else {
                    // onUIReusltReceived closes this dialog when the request fails or succeeds.
                    imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签退, 请稍候");
                    ActionSignOutTask task = new ActionSignOutTask(actionId, locationBean, filePath);
                    imContext.getTaskManager().executeTask(task, this);
                }
                break;
            case R.id.iv_sign:
                Intent intent = new Intent(this, CaptureActivity.class);
                // CAPTURE_MODE_ONLY_CAMERA asks CaptureActivity for a still photo.
                intent.putExtra("INTENT_CAPTURE_MODE", CommonData.CAPTURE_MODE_ONLY_CAMERA);
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                break;
            case R.id.tv_location:
                locate();
                break;
        }
    }
}
