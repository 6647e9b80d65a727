/*
 * Runs a check-in screen for an activity record that can create a first sign-in, submit a
 * sign-out, or cancel a record still waiting for audit. initData rebuilds every optional view from
 * userActionItem and filePath, and it runs again whenever the server returns an updated item. Both
 * the location lookup and the network requests report back to onUIReusltReceived: a location
 * result stores locationBean, and a request result shows a notice and may replace userActionItem.
 * The sign button submits only after onActivityResult has set filePath and a location result has
 * set locationBean. Cancelling goes through a message dialog whose click handler sends the cancel
 * request.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.task.UserActionCancelTask;
import com.fc.correctedu.task.UserActionSignOutTask;
import com.fc.correctedu.task.UserActionSignTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.GetLocationTask;
import com.renverix.client.framework.locate.LocationBean;

/**
 * 签到界面
 */
public class UserActionSignActivity extends CorrectBaseActivity implements ITaskResultReceiver,
        View.OnClickListener, DialogInterface.OnClickListener
{       
    private LinearLayout lay_sign_info;
    private LinearLayout lay_signout_info;
    private LinearLayout lay_sign_area;
    private LinearLayout lay_cancel;
    
    private Button btn_sign;
    private Button btn_cancel;
    
    private ImageView iv_sign;
    
    private ImageDelayLoadView iv_sign_pic;
    private ImageDelayLoadView iv_signout_pic;
    
    private TextView tv_title, tv_sign_time, tv_sign_location;
    private TextView tv_signout_time, tv_signout_location;
    private TextView tv_location, tv_audit_status;
    
    private EditText et_title;
    
    /**
     * Path of the photo returned by CaptureActivity; while it is null or empty no submit is
     * allowed, and it is cleared after a successful sign-in so the next step needs a fresh photo.
     */
    private String filePath;
    
    /**
     * Request code given to startActivityForResult for the camera screen; onActivityResult does
     * not compare it and accepts any RESULT_OK.
     */
    private int REQUEST_CODE_CAPTURE = 200;
    
    /**
     * Null means no record exists yet, so the screen is in first sign-in mode; otherwise it holds
     * the record shown, replaced by the server's copy after each successful submit.
     */
    private UserActionItem userActionItem;
    
    /**
     * Last location result; it stays null until a location task completes with data, and a
     * completed task that returns null clears it again.
     */
    private LocationBean locationBean;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.layout_user_action_sign);
        
        lay_sign_info     = findViewById(R.id.lay_sign_info);
        lay_signout_info  = findViewById(R.id.lay_signout_info);
        lay_sign_area     = findViewById(R.id.lay_sign_area);     
        lay_cancel        = findViewById(R.id.lay_cancel);
        tv_title         = findViewById(R.id.tv_title);
        tv_sign_location  = findViewById(R.id.tv_sign_location);
        tv_signout_location  = findViewById(R.id.tv_signout_location);
        tv_sign_time      = findViewById(R.id.tv_sign_time);
        tv_signout_time      = findViewById(R.id.tv_signout_time);
        iv_sign_pic       = findViewById(R.id.iv_sign_pic);
        iv_signout_pic       = findViewById(R.id.iv_signout_pic);
        et_title         = findViewById(R.id.et_title);
        iv_sign          = findViewById(R.id.iv_sign);
        iv_sign.setOnClickListener(this);
        tv_location      = findViewById(R.id.tv_location);
        btn_sign            = findViewById(R.id.btn_sign);
        // Default label for the first sign-in; initData relabels it when the record is waiting for
        // sign-out.
        btn_sign.setText("确认签到");
        btn_sign.setOnClickListener(this);
        tv_location         = findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        tv_audit_status         = findViewById(R.id.tv_audit_status);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        
        // A missing extra leaves this null, which initData and the sign button treat as a first
        // sign-in.
        userActionItem = (UserActionItem)getIntent().getSerializableExtra("INTENT_KEY_USER_ACTION_ITEM");
        
        setTitle("自主报名");
        
        initData();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Hides every optional view first so that running it again after a submit leaves nothing over
     * from the previous mode, then shows only what the current record calls for.
     */
    private void initData()
    {
    	et_title.setVisibility(View.GONE);
    	tv_title.setVisibility(View.GONE);
    	
        lay_sign_area.setVisibility(View.GONE);
        lay_sign_info.setVisibility(View.GONE);
        lay_signout_info.setVisibility(View.GONE);
        lay_cancel.setVisibility(View.GONE);
        tv_audit_status.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        // Resets the colour because the action-status branch below turns it red, and that must not
        // carry over to a later run.
        tv_audit_status.setTextColor(getResources().getColor(R.color.text_dark, null));
        
        if (userActionItem == null)
        {
        	//第一次签到
        	lay_sign_area.setVisibility(View.VISIBLE);
        	et_title.setVisibility(View.VISIBLE);
        	// A first sign-in needs coordinates, so the location lookup starts as soon as the form
        	// is shown.
        	locate();
        }
        else
        {
        	//第二次签到或者签退
        	lay_sign_info.setVisibility(View.VISIBLE);
        	
        	tv_title.setText(userActionItem.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        	
        	iv_sign_pic.loadImage(imContext.getTaskManager(), 
        			ParseUtil.parseImageDownloadTask(userActionItem.getSignPic()));
        	
        	tv_sign_time.setText(userActionItem.getSignTime());
        	String signAddress = userActionItem.getSignAddress();
        	// An empty stored address is shown as a fixed "unknown location" text instead of a
        	// blank field.
        	if (TextUtils.isEmpty(signAddress))
        		signAddress = "未知位置";
        	tv_sign_location.setText(signAddress);
        	
        	lay_cancel.setVisibility(View.VISIBLE);
        	
        	// Only a record waiting for audit gets the cancel button; a rejected or approved
        	// record shows its status text, with the approved text including the score as hours,
        	// e.g. a score of 2 reads as a duration of 2 hours; any other value shows neither.
        	switch (userActionItem.getAuditStatus())
        	{
        	case CommonData.USER_ACTION_AUDIT_STATUS_UNAPPROVED:
        		tv_audit_status.setVisibility(View.VISIBLE);
        		tv_audit_status.setText("审核不通过");
        		break;
        	case CommonData.USER_ACTION_AUDIT_STATUS_WAIT:
        		btn_cancel.setVisibility(View.VISIBLE);
        		break;
        	case CommonData.USER_ACTION_AUDIT_STATUS_APPROVED:
        		tv_audit_status.setVisibility(View.VISIBLE);
        		tv_audit_status.setText("审核通过(时长" + userActionItem.getScore() + "小时)");
        		break;
        	}
        	
        	// A signed-out record shows both halves of the record; any other user status reopens
        	// the photo and location area so the same button submits the sign-out.
        	if (userActionItem.getUserStatus() == CommonData.USER_ACTION_STATUS_SIGNED_OUT)
        	{
        		//签退状态
        		lay_signout_info.setVisibility(View.VISIBLE);
        		String signOutAddress = userActionItem.getSignOutAddress();
        		if (TextUtils.isEmpty(signOutAddress))
        			signOutAddress = "未知位置";
        		tv_signout_location.setText(signOutAddress);
        		
        		iv_signout_pic.loadImage(imContext.getTaskManager(), 
        				ParseUtil.parseImageDownloadTask(userActionItem.getSignOutPic()));
        		
        		tv_signout_time.setText(userActionItem.getSignOutTime());
        	}
        	else
        	{
        		//待签退
        		lay_sign_area.setVisibility(View.VISIBLE);
        		locate();
        		
        		btn_sign.setText("确认签退");
        	}
        	
        	// An action status of -1 overrides the audit display with a red rejection text and
        	// hides the sign area, so no sign-out can be submitted even if one is pending.
        	if (userActionItem.getActionStatus() == -1)
        	{
        		lay_cancel.setVisibility(View.VISIBLE);
        		tv_audit_status.setTextColor(getResources().getColor(R.color.leave_declined, null));
        		tv_audit_status.setVisibility(View.VISIBLE);
        		tv_audit_status.setText("审核不通过");
        		lay_sign_area.setVisibility(View.GONE);
        	}
        }
        
        // Restores the preview from filePath on every run; after a sign-in filePath has been
        // cleared, so the camera icon comes back.
        if (TextUtils.isEmpty(filePath))
        {
        	iv_sign.setImageResource(R.drawable.icon_camera_gray);
            iv_sign.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else
        {
		    iv_sign.setImageBitmap(BitmapFactory.decodeFile(filePath));
		    iv_sign.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * JSON request tasks are told apart by their class after the common failure and result-code
     * checks; location tasks are handled separately in the last branch.
     */
    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData)
    {
        if (task instanceof AJsonRequestTask)
        {
            // A request that did not complete closes the loading dialog, shows the exception text
            // and finishes the screen once the notice is dismissed.
            if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED)
            {
                // MSG_CLOSE_LOADING_DIALOG pairs with the MSG_SHOW_LOADING_DIALOG sent before each
                // submit. The success branches send it too.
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
                // A non-zero result code shows the server's message and keeps the screen open so
                // the user can try again.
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
                else if (task instanceof UserActionSignTask)
                {
                	imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
                    showNoticeDialog("提交成功", 
                    new DialogInterface.OnClickListener()
                    {                       
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {                           
                        }
                    });
                    // Clearing the photo and swapping in the returned record before initData turns
                    // the form into the sign-out step when the returned record is not yet signed
                    // out.
                    filePath = null;
                    userActionItem = (UserActionItem)result.getData();
                    initData();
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
                        }
                    });
                    // The returned record is normally signed out, so initData shows the sign-out
                    // details and hides the sign area.
                    userActionItem = (UserActionItem)result.getData();
                    initData();
                }
                else if (task instanceof UserActionCancelTask)
                {
                	imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
                    // After a cancel the record is gone, so dismissing the notice closes the
                    // screen.
                    showNoticeDialog("已成功取消", 
                    new DialogInterface.OnClickListener()
                    {                       
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {                           
                        	finish();
                        }
                    });
                }
            }
        }
        else if (task instanceof GetLocationTask)
        {
            // A failed lookup only changes the label; an earlier locationBean is kept and can
            // still be submitted.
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
                		addr = "定位成功!";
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
        // A cancelled capture leaves the earlier photo and filePath unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            filePath = data.getStringExtra("INTENT_KEY_REPORT_PATH");
            iv_sign.setImageBitmap(BitmapFactory.decodeFile(filePath));
            iv_sign.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }        
    }
    
    /**
     * Each call starts a new location task, which is how tapping the location text retries after a
     * failure.
     */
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
        case R.id.btn_cancel:
        	// This activity is passed as the dialog listener, so the confirmation is handled by
        	// onClick(DialogInterface, int) below.
        	showMessageDialog("当前活动将被取消,无法再授予成绩,确定要取消吗?", this);        	
        	break;
        case R.id.btn_sign:
        	// Checks run in the order title, photo, location; the first one missing shows its
        	// notice and stops the submit.
        	if (userActionItem == null)
        	{
        		//第一次签到
        		String title = et_title.getEditableText().toString();
        		if (TextUtils.isEmpty(title))
        		{
        			showNoticeDialog("请输入标题", null);
        			return;
        		}
        		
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
        		
        		// MSG_SHOW_LOADING_DIALOG is sent with the progress text before the task starts.
        		// Completion sends MSG_CLOSE_LOADING_DIALOG.
        		imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签到, 请稍候");
        		
        		// A null address is left out of the request, not sent as the text "null".
        		UserActionSignTask task = new UserActionSignTask(title,
                		String.valueOf(locationBean.latitude),
        				String.valueOf(locationBean.longitude),
        				locationBean.address,
        				filePath);
                
                imContext.getTaskManager().executeTask(task, this);
        	}
        	else if (userActionItem.getUserStatus() == CommonData.USER_ACTION_STATUS_SIGNED)
        	{
        		//签退
        		if (TextUtils.isEmpty(filePath))
        		{
        			showNoticeDialog("请拍照后再进行签退", null);
        			return;
        		}
        		
        		if (locationBean == null)
        		{
        			showNoticeDialog("请重试定位后再进行签退", null);
        			return;
        		}
        		
        		imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在签退, 请稍候");
        		
        		UserActionSignOutTask task = new UserActionSignOutTask(userActionItem.getId(),
                		String.valueOf(locationBean.latitude),
        				String.valueOf(locationBean.longitude),
        				locationBean.address,
        				filePath);
                
                imContext.getTaskManager().executeTask(task, this);
        	}
            
            break;
        
        case R.id.iv_sign:
            // Opens the camera screen; the path it returns is read in onActivityResult.
            Intent intent = new Intent(UserActionSignActivity.this, CaptureActivity.class);
            // CAPTURE_MODE_ONLY_CAMERA is passed to CaptureActivity. The photo path comes back in
            // INTENT_KEY_REPORT_PATH.
            intent.putExtra("INTENT_CAPTURE_MODE", CommonData.CAPTURE_MODE_ONLY_CAMERA);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);            
            break;
            
        case R.id.tv_location:
        	locate();
        	
        	break;
        }
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Checks again that the record is still waiting for audit before sending the cancel
		// request; the button index is not inspected.
		if (userActionItem != null && userActionItem.getAuditStatus() == CommonData.USER_ACTION_AUDIT_STATUS_WAIT)
		{
			UserActionCancelTask task = new UserActionCancelTask(userActionItem.getId());
            imContext.getTaskManager().executeTask(task, this);
		}
	}
}
