/*
 * Shows a stored sign-in record, its title, photo and time, taken from the item in the intent, and
 * its button opens UserActionSignOutActivity for that same item. The screen registers as a task
 * result receiver, but no code here starts a task. Its handler reacts only to a failed request, a
 * non-zero result code or a completed ActionSignTask.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.task.ActionSignTask;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

/**
 * 签到记录界面
 */
public class UserActionSignRecordActivity extends CorrectBaseActivity implements ITaskResultReceiver,
        View.OnClickListener
{       
    private Button btn_sign;
    
    private ImageDelayLoadView iv_sign;
    
    private TextView tv_title, tv_sign_time;
    
    private UserActionItem userActionItem;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.layout_user_action_record);
        
        // The item must be in the intent, because the views below are filled from it without a
        // null check.
        userActionItem = (UserActionItem)getIntent().getSerializableExtra("INTENT_KEY_USER_ACTION_ITEM");
        
        tv_title         = findViewById(R.id.tv_title);
        iv_sign       = findViewById(R.id.iv_sign);
        tv_sign_time      = findViewById(R.id.tv_sign_time);
        btn_sign         = findViewById(R.id.btn_sign);
        btn_sign.setText("确认签到");
        btn_sign.setOnClickListener(this);
        
        setTitle("自主报名");
        
        tv_title.setText(userActionItem.getTitle());
        
        // The photo is loaded through the shared task manager, using the download task that
        // ParseUtil builds from the stored picture value.
        iv_sign.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(userActionItem.getSignPic()));
		tv_sign_time.setText(userActionItem.getSignTime());
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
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
                // A non-zero result code shows the server's message and keeps the screen open.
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
                else if (task instanceof ActionSignTask)
                {
                	imContext.sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
                    showNoticeDialog("提交成功", 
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
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.btn_sign:
        	// Hands the same record to the sign-out screen, which needs it for the record id it
        	// submits.
        	Intent intent = new Intent(this, UserActionSignOutActivity.class);
        	intent.putExtra("INTENT_KEY_USER_ACTION_ITEM", userActionItem);
        	startActivity(intent);
            
            break;
        }
    }
}
