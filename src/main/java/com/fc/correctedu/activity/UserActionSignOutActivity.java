/*
 * Submits the sign-out for a record passed in the intent, using a fresh camera photo and a
 * location fix. Each onResume starts a new location lookup, so coming back from the camera also
 * refreshes the position. Both the location and sign-out tasks report to onUIReusltReceived: the
 * location result is stored in locationBean, and the sign-out result either shows an error or
 * closes the screen. The sign button sends the request only after onActivityResult has set
 * filePath and a location result has set locationBean.
 */
package com.fc.correctedu.activity;

import android.app.Activity;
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
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.task.UserActionSignOutTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.GetLocationTask;
import com.renverix.client.framework.locate.LocationBean;

/**
 * 签退界面
 */
public class UserActionSignOutActivity extends CorrectBaseActivity implements ITaskResultReceiver,
        View.OnClickListener
{       
    private Button btn_sign;
    
    private ImageView iv_sign;
    
    private TextView tv_location;
    
    private String filePath;
    
    private int REQUEST_CODE_CAPTURE = 200;
    
    /**
     * Must arrive in the intent, because the sign button reads its id without a null check.
     */
    private UserActionItem userActionItem;
    
    /**
     * Stays null until a location task completes with data, and a completed task that returns null
     * clears it again.
     */
    private LocationBean locationBean;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.layout_user_action_sign_out);
        
        iv_sign          = findViewById(R.id.iv_sign);
        iv_sign.setOnClickListener(this);
        tv_location      = findViewById(R.id.tv_location);
        btn_sign            = findViewById(R.id.btn_sign);
        btn_sign.setText("确认签到");
        btn_sign.setOnClickListener(this);
        tv_location         = findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        
        userActionItem = (UserActionItem)getIntent().getSerializableExtra("INTENT_KEY_USER_ACTION_ITEM");
        
        setTitle("自主报名");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Runs on every resume, including the return from the camera screen, so the submitted
        // location is refreshed each time the screen comes back.
        locate();
    }
    
    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData)
    {
        if (task instanceof AJsonRequestTask)
        {
            // A failed request closes the loading dialog, shows the exception text and finishes
            // the screen once the notice is dismissed.
            if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED)
            {
                imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
                showNoticeDialog(task.exception.getLocalizedMessage(),
                new DialogInterface.OnClickListener()
                {                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	finish();
                    }
                });
            }
            else
            {
                ResponseResult result = (ResponseResult)resultData;
                // A non-zero result code shows the server's message and keeps the screen open for
                // another attempt.
                if (result.getResultCode() != 0)
                {
                    showNoticeDialog(result.getExtraMessage(),
                    new DialogInterface.OnClickListener()
                    {                       
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                }
                else if (task instanceof UserActionSignOutTask)
                {
                	imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
                    showNoticeDialog("提交成功", 
                    new DialogInterface.OnClickListener()
                    {                       
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {                           
                        	// The sign-out is complete, so dismissing the notice leaves the
                        	// screen.
                        	finish();
                        }
                    });
                }
            }
        }
        else if (task instanceof GetLocationTask)
        {
            // A failed lookup only changes the label; an earlier locationBean stays usable.
            if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED)
            {
                tv_location.setText("定位失败, 请重试");
                tv_location.setTextColor(getResources().getColor(R.color.msg_error, null));
            }
            else
            {
                locationBean = (LocationBean)resultData;
                
                if (locationBean == null)
                {
                	tv_location.setText("定位失败, 请重试");
                    tv_location.setTextColor(getResources().getColor(R.color.msg_error, null));
                }
                else
                {
                	String addr = locationBean.address;
                	// An empty address still counts as success, since only the coordinates are
                	// required for submitting.
                	if (TextUtils.isEmpty(addr))
                		addr = "已定位成功!";
                    tv_location.setText(addr);
                    tv_location.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                }
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach)
    {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the photo; a cancelled capture keeps the earlier path and
        // preview.
        if (resultCode == Activity.RESULT_OK)
        {
            filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
            iv_sign.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }        
    }
    
    private void locate()
    {
    	tv_location.setText("定位中....");
    	tv_location.setTextColor(getResources().getColor(R.color.text_gray, null));
        GetLocationTask task = new GetLocationTask();
        imContext.getTaskManager().executeTask(task, this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.btn_sign:
        	
        	// Photo is checked before location; the first one missing shows its notice and stops
        	// the submit.
        	if (TextUtils.isEmpty(filePath))
    		{
    			showNoticeDialog("请拍照后再进行签到", null);
    			return;
    		}
        	
        	if (locationBean == null)
    		{
    			showNoticeDialog("请重试定位后再进行签到", null);
    			return;
    		}
        	
    		// MSG_SHOW_LOADING_DIALOG is sent before the task starts, and MSG_CLOSE_LOADING_DIALOG is
    		// sent when it completes.
    		imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签到, 请稍候");
    		
    		// A null address is left out of the request, not sent as the text "null".
    		UserActionSignOutTask task = new UserActionSignOutTask(userActionItem.getId(),
            		String.valueOf(locationBean.latitude),
    				String.valueOf(locationBean.longitude),
    				locationBean.address,
    				filePath);
            
            imContext.getTaskManager().executeTask(task, this);
            
            break;
        
        case R.id.iv_sign:
            Intent intent = new Intent(UserActionSignOutActivity.this, CaptureActivity.class);
            // Limits the capture screen to the camera; the photo path comes back in
            // INTENT_KEY_REPORT_PATH.
            intent.putExtra("INTENT_CAPTURE_MODE", CommonData.CAPTURE_MODE_ONLY_CAMERA);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);            
            break;
            
        case R.id.tv_location:
        	// Lets the user retry the lookup by tapping the location text after a failure.
        	locate();
        	
        	break;
        }
    }
}
