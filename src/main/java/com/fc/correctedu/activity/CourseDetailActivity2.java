/*
 * Shows one course's details and an inline preview video, then sends the learner on to the exam.
 * onCreate binds the views and reads the course id, onResume fetches the course with
 * GetCourseTask, and onUIReusltReceived fills the text views, starts an image download for the
 * player background and stores the course in courseItem. The click handlers and onCompletion all
 * read courseItem, so they depend on a successful fetch having already arrived. A per-course
 * boolean preference under "PRE_COURSE_VIDEO_WATCHED" plus the course id records that the video
 * played to the end. Once it is set, the learn button of a course not yet passed opens
 * ExamActivity instead of playing.
 */
package com.fc.correctedu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.CourseItem;
import com.fc.correctedu.task.CorrectImageDownloadTask;
import com.fc.correctedu.task.GetCourseTask;
import com.fc.correctedu.ui.WyVideoView;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.netease.neliveplayer.sdk.NELivePlayer;

public class CourseDetailActivity2 extends CorrectBaseActivity implements ITaskResultReceiver,
        View.OnClickListener, NELivePlayer.OnCompletionListener {

    private TextView tv_title, tv_bname, tv_sname, tv_memo;
    private Button btn_learn, btn_fullscreen;
    /**
     * Null until a successful GetCourseTask result is stored; every later handler dereferences it.
     */
    private CourseItem courseItem;
    /**
     * Read once from the intent and sent to GetCourseTask on each resume; if the extra is missing
     * it is null.
     */
    private String course_id;
    private WyVideoView vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_bname = (TextView) findViewById(R.id.tv_bname);
        tv_sname = (TextView) findViewById(R.id.tv_sname);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        btn_learn = (Button) findViewById(R.id.btn_learn);
        btn_fullscreen = (Button) findViewById(R.id.btn_fullscreen);
        vv = (WyVideoView) findViewById(R.id.vv);
        btn_learn.setOnClickListener(this);
        btn_fullscreen.setOnClickListener(this);
        course_id = getIntent().getStringExtra("INTENT_KEY_COURSE_ID");
        // show the waiting dialog
        imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载, 请稍候");
        setTitle("课程信息");
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {

    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        // Checked before the type-specific branches, so any JSON request that did not complete
        // ends here: the loading dialog closes, the exception text is shown, and dismissing it
        // finishes the screen.
        if (task instanceof AJsonRequestTask
                && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            // dismiss the waiting dialog
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else if (task instanceof GetCourseTask) {
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            if (resultData == null) {
                showNoticeDialog("课程信息获取失败!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                ResponseResult responseResult = (ResponseResult) resultData;
                // Any result code other than 0 is treated as failure and closes the screen once
                // the notice is dismissed.
                if (responseResult.getResultCode() != 0) {
                    showNoticeDialog("课程信息获取失败!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    CourseItem item = (CourseItem) responseResult.getData();
                    // The notice only finishes the screen when dismissed; the fields below are
                    // still filled and courseItem is still stored.
                    if(TextUtils.isEmpty(item.getVideo_url())){
                        showNoticeDialog("该课程未上传视频", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                    courseItem = item;
                    tv_title.setText(item.getCname());
                    tv_bname.setText(item.getCourse_bname());
                    tv_memo.setText(item.getAction_info());
                    tv_sname.setText(item.getCourse_sname());
                    // The background comes from the snapshot first, then from pic_url; an empty
                    // value or the literal text "null" counts as missing, and if both are missing
                    // no download starts.
                    String imgUrl = item.getVideoSnapshot();
                    if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                        // The bitmap comes back through this same method in the
                        // CorrectImageDownloadTask branch.
                        taskManager.executeTask(ParseUtil.parseImageDownloadTask(imgUrl), this);
                    } else {
                        imgUrl = item.getPic_url();
                        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                            taskManager.executeTask(ParseUtil.parseImageDownloadTask(imgUrl), this);
                        }
                    }
                    // Only the label changes here; the learn click re-checks the same status
                    // value.
                    if(courseItem.getUser_status().intValue() == CommonData.USER_STATUS_COURSE_PASSED){
                        btn_learn.setText("课程已通过");
                    }
                }
            }
        } else if (task instanceof CorrectImageDownloadTask) {
            Bitmap bitmap = (Bitmap) resultData;
            // The downloaded image stays as the player background until a play on the learn button
            // clears it.
            vv.setBackground(new BitmapDrawable(bitmap));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the video or exam screen reloads the course
        // and its pass status.
        taskManager.executeTask(new GetCourseTask(course_id), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fullscreen:
                // The inline player is stopped before the full-screen screen takes over; any
                // exception from the player is printed and ignored so the navigation still
                // happens.
                try {
                    if(vv.isPlaying()){
                        vv.stopPlaying();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(CourseDetailActivity2.this, CourseVideoActivity.class);
                // CourseVideoActivity reads these same two extra keys; it finishes and opens the
                // exam itself when the video ends.
                intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
                intent.putExtra("INTENT_KEY_VIDEO_URL", courseItem.getVideo_url());
                startActivity(intent);

                break;
            case R.id.btn_learn:
                // For a passed course the dialog's two buttons only dismiss it; no video or exam
                // is started.
                if(courseItem.getUser_status().intValue() == CommonData.USER_STATUS_COURSE_PASSED){
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("消息通知");
                    dialog.setMessage("您已通过该门课程,无需考试." + "是否继续观看视频学习?");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                }else{
                    // The default false means the first press plays inline; after a full playback
                    // sets the flag, the press goes straight to ExamActivity.
                    boolean isWatched = this.imContext.getGlobalPreManager().getBoolean(
                            "PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), false);
                    if (isWatched) {
                        this.imContext.getGlobalPreManager().edit().putBoolean(
                                "PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), true).commit();
                        Intent intent1= new Intent(CourseDetailActivity2.this, ExamActivity.class);
                        intent1.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
                        startActivity(intent1);
                    }else{
                        // Clearing the snapshot background lets the video frames show; this
                        // activity is passed as the completion listener, so onCompletion below
                        // fires at the end.
                        vv.setBackground(null);
                        vv.playVideo(courseItem.getId(), courseItem.getVideo_url(), this, true);
                    }
                }


                break;
        }
    }

    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        // Only courses not yet passed are marked as watched and moved on to the exam;
        // CourseVideoActivity writes the same preference key.
        if(courseItem.getUser_status().intValue() != CommonData.USER_STATUS_COURSE_PASSED){
            this.imContext.getGlobalPreManager().edit().putBoolean(
                    "PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), true).commit();
            Intent intent = new Intent(CourseDetailActivity2.this, ExamActivity.class);
            intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
            startActivity(intent);
        }
    }

    /**
     * Plays the video and seeks to the position stored under "PRE_COURSE_PROGRESS" plus the course
     * id; when nothing is stored, -1 is passed to seekTo.
     */
    private void playVedioOnCurrent(){
        vv.setBackground(null);
        vv.playVideo(courseItem.getVideo_url(), this);
        long currentProgress = this.imContext.getGlobalPreManager().getLong("PRE_COURSE_PROGRESS" +
                courseItem.getId(), -1);
        vv.seekTo(currentProgress);
    }
}
