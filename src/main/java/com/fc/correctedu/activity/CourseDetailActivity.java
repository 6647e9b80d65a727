/*
 * Shows one course's details and lets the user watch its video inline or full screen, or go to its
 * exam. Each time the activity resumes, a GetCourseTask reloads the course, and onUIReusltReceived
 * fills in the text views. It then starts an image download whose bitmap becomes the video view's
 * background. The learn button reads per-course preference flags (video watched, saved progress)
 * and passes them to startLearning, which builds the choice dialog. Inline playback schedules
 * MSG_VERIFY_START, which subHandleMessage turns into a pause-and-verify cycle. When the video
 * finishes, onCompletion marks it watched and opens the exam for courses not yet passed.
 */
package com.fc.correctedu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.CourseItem;
import com.fc.correctedu.task.CorrectImageDownloadTask;
import com.fc.correctedu.task.GetCourseTask;
import com.fc.correctedu.ui.WyVideoView;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.ResponseResult;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback object serves three roles: it receives task results for both the course and the
 * image downloads, it handles clicks on both buttons, and it is told when the player finishes.
 */
public class CourseDetailActivity extends CorrectBaseActivity implements ITaskResultReceiver, View.OnClickListener, NELivePlayer.OnCompletionListener{

	/**
	 * Assigned only after a successful GetCourseTask result, so it stays null until then; onClick
	 * and onCompletion dereference it without a check.
	 */
	private CourseItem courseItem;
	private TextView tv_title;
	private TextView tv_bname;
	private TextView tv_sname;
	private TextView tv_memo;
	private Button btn_learn;
	private Button btn_fullscreen;
	private WyVideoView vv;
	
	/**
	 * Read once from the intent, then used for every course reload in onResume and passed to each
	 * playVideo call.
	 */
	private String course_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_course);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_bname = (TextView)findViewById(R.id.tv_bname);
		tv_sname = (TextView)findViewById(R.id.tv_sname);
		tv_memo = (TextView)findViewById(R.id.tv_memo);
		btn_learn = (Button)findViewById(R.id.btn_learn);
		vv = (WyVideoView)findViewById(R.id.vv);
		btn_learn.setOnClickListener(this);
		btn_fullscreen = (Button)findViewById(R.id.btn_fullscreen);
		btn_fullscreen.setOnClickListener(this);
		
		course_id = getIntent().getStringExtra("INTENT_KEY_COURSE_ID");
		// The loading dialog opens here, but the fetch itself starts in onResume, which runs after
		// onCreate; the dialog is closed when the GetCourseTask result arrives.
		imContext.sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在加载, 请稍候");
		setTitle("课程信息");
	}

	@Override
	public void onProgressChanged(AActionTask actionTask, long current, long total, Object attach) {
		
	}

	@Override
	public void onUIReusltReceived(AActionTask actionTask, Object uiData) {
		// Both course results and image results come through this one method, so the task's type
		// decides which branch handles uiData.
		if(actionTask instanceof GetCourseTask){
			imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
			// A null result counts as a failed load; pressing the notice's button finishes the
			// activity.
			if(uiData==null){
				showNoticeDialog("课程信息获取失败!", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CourseDetailActivity.this.finish();
					}
				});
			}else{
				ResponseResult responseResult = (ResponseResult)uiData;
				int returnCode = responseResult.getResultCode();
				// Any result code other than 0 is treated as a failure, the same as a null result.
				if(returnCode != 0){
					showNoticeDialog("课程信息获取失败!", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CourseDetailActivity.this.finish();	
						}
					});
				}else{
					CourseItem tmpCourseItem = (CourseItem)responseResult.getData();
					// An empty video URL opens a notice whose button closes the activity; the
					// fields below are still filled in while the notice is showing.
					if(TextUtils.isEmpty(tmpCourseItem.getVideo_url())){
						showNoticeDialog("该课程未上传视频", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CourseDetailActivity.this.finish();
							}
						});
					}
					courseItem = tmpCourseItem;
					tv_title.setText(courseItem.getCname());
					tv_bname.setText(courseItem.getCourse_bname());
					tv_memo.setText(courseItem.getAction_info());
					tv_sname.setText(courseItem.getCourse_sname());
					// The video snapshot is preferred and pic_url is the fallback; an empty value
					// and the literal text "null" both count as absent, and if both are absent no
					// download starts.
					String imgUrl = courseItem.getVideoSnapshot();
					if(!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)){
						// The actionTask parameter is reused to hold the new download task, which
						// reports back into this same method.
						actionTask = ParseUtil.parseImageDownloadTask(imgUrl);
						taskManager.executeTask(actionTask, this);
					}else{
						imgUrl = courseItem.getPic_url();
						if(!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)){
							actionTask = ParseUtil.parseImageDownloadTask(imgUrl);
							taskManager.executeTask(actionTask, this);
						}
					}
					// Only the passed status changes the button label; otherwise the label from
					// the layout stays.
					if(courseItem.getUser_status() == CommonData.USER_STATUS_COURSE_PASSED){
						btn_learn.setText("课程已通过");
					}
				}
			}
		}else if(actionTask instanceof CorrectImageDownloadTask){
			// The downloaded bitmap stays as the video view's background until a play action
			// clears it with setBackground(null).
			Bitmap bitmap = (Bitmap)uiData;
			vv.setBackground(new BitmapDrawable(bitmap));
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The course is fetched again on every resume, so returning from the exam or the
		// full-screen player reloads its status and label.
		AActionTask actionTask = new GetCourseTask(course_id);
		taskManager.executeTask(actionTask, this);
		// On later resumes the cached item's image is requested at once, before the fresh course
		// arrives; the fresh result then starts another download.
		if(courseItem != null){
			String imgUrl = courseItem.getVideoSnapshot();
			if(!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)){
				actionTask = ParseUtil.parseImageDownloadTask(imgUrl);
				taskManager.executeTask(actionTask, this);
			}else{
				imgUrl = courseItem.getPic_url();
				if(!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)){
					actionTask = ParseUtil.parseImageDownloadTask(imgUrl);
					taskManager.executeTask(actionTask, this);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Progress is in milliseconds, and canContinue needs at least 2000; for example, a saved
		// 1500 or the default -1 gives false, so startLearning offers only the plain play options.
		if(view.getId() == R.id.btn_learn){
			boolean passed = false;
			if(courseItem.getUser_status() == CommonData.USER_STATUS_COURSE_PASSED){
				passed = true;
			}
			boolean flag = imContext.getGlobalPreManager().getBoolean("PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), false);
			long progress = CorrectApplication.getInstance().getGlobalPreManager().getLong("PRE_COURSE_PROGRESS" + courseItem.getId(), -1);
			startLearning(flag, passed, progress >= 2 * 1000);
		}else{
			switch(view.getId()){
			case R.id.btn_learn:
				imContext.getGlobalPreManager().edit().putBoolean("PRE_COURSE_VIDEO_WATCHED46", true).commit();
				if(courseItem.getUser_status() == CommonData.USER_STATUS_COURSE_PASSED){
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("消息通知");
					alertDialog.setMessage("您已通过该门课程,无需考试.是否继续观看视频学习?");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
				}else{
					boolean flag = imContext.getGlobalPreManager().getBoolean("PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), false);
					if(flag){
						imContext.getGlobalPreManager().edit().putBoolean("PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), true).commit();
						Intent intent = new Intent(CourseDetailActivity.this, ExamActivity.class);
						intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
						startActivity(intent);
					} else {
						vv.setBackground(null);
						vv.playVideo(course_id, courseItem.getVideo_url(), this, true);
						imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
					}
				}
				
				break;
			// Inline playback is stopped before the full-screen activity opens; any exception from
			// isPlaying or stopPlaying is printed and ignored, so the launch still happens.
			case R.id.btn_fullscreen:
				try {
					if(vv.isPlaying()){
						vv.stopPlaying();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(CourseDetailActivity.this, CourseVideoActivity.class);
				intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
				intent.putExtra("INTENT_KEY_VIDEO_URL", courseItem.getVideo_url());
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * For a passed course nothing happens; otherwise the watched flag is saved, so the next learn
	 * press offers the direct-exam option.
	 */
	@Override
	public void onCompletion(NELivePlayer player) {
		// 视频播放结束， 跳转到考试页面
		
		if(courseItem.getUser_status() != CommonData.USER_STATUS_COURSE_PASSED){
			imContext.getGlobalPreManager().edit().putBoolean("PRE_COURSE_VIDEO_WATCHED" + courseItem.getId(), true).commit();
			Intent intent = new Intent(CourseDetailActivity.this, ExamActivity.class);
			intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
			startActivity(intent);
		}
	}

	@Override
	public void subHandleMessage(Message msg) {
		switch(msg.what){
		case CommonData.MSG_VERIFY_CORRECT:
			vv.resume();
			// Resuming schedules the next MSG_VERIFY_START, so the pause-and-verify cycle repeats
			// every verify interval for as long as playback continues.
			imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
			break;
		case CommonData.MSG_VERIFY_START:
			// Playback is paused before the verify dialog is shown, and only MSG_VERIFY_CORRECT
			// resumes it.
			vv.pausePlaying();
			showVerifyDialog();
			break;
		default:
			super.subHandleMessage(msg);
			break;
		}
	}
	
	/**
	 * The options are added in order: direct exam, only when the video is watched and the course
	 * not passed; then either four resume and restart choices (canContinue) or two plain play
	 * choices. For example, watched, not passed and 90000 ms of progress give five items.
	 */
	private void startLearning(boolean videoWatched, boolean status, boolean canContinue){
		List<ItemHolder> holders = new ArrayList<ItemHolder>();
		
		if(videoWatched && !status){
			ItemHolder holder = new ItemHolder("直接进行考试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(CourseDetailActivity.this, ExamActivity.class);
					intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
					startActivity(intent);
				}
			});
			holders.add(holder);
		}
		
		if(canContinue){
			// The progress is read again here, after the caller's 2000 ms check, to label the
			// resume options.
			long progress = CorrectApplication.getInstance().getGlobalPreManager().getLong("PRE_COURSE_PROGRESS" + courseItem.getId(), -1);
			String timeDes = getPlayTimeDes(progress);
			ItemHolder holder = new ItemHolder("继续播放(从"+timeDes+"处)", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					vv.setBackground(null);
					// The resume options pass true to playVideo and the from-start options pass
					// false; every inline option clears the background and schedules the first
					// verify message.
					vv.playVideo(course_id, courseItem.getVideo_url(), CourseDetailActivity.this, true);
					imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
				}
			});
			holders.add(holder);
			holder = new ItemHolder("全屏继续播放(从"+timeDes+"处)", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						if(vv.isPlaying()){
							vv.stopPlaying();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(CourseDetailActivity.this, CourseVideoActivity.class);
					intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
					intent.putExtra("INTENT_KEY_VIDEO_URL", courseItem.getVideo_url());
					startActivity(intent);
				}
			});
			holders.add(holder);
			holder = new ItemHolder("从开始处播放", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					vv.setBackground(null);
					vv.playVideo(course_id, courseItem.getVideo_url(), CourseDetailActivity.this, false);
					imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
				}
			});
			holders.add(holder);
			holder = new ItemHolder("全屏从开始处播放", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						if(vv.isPlaying()){
							vv.stopPlaying();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The full-screen resume option sends no INTENT_KEY_VIDEO_ISCONTINUE extra,
					// while both from-start options send false.
					Intent intent = new Intent(CourseDetailActivity.this, CourseVideoActivity.class);
					intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
					intent.putExtra("INTENT_KEY_VIDEO_URL", courseItem.getVideo_url());
					intent.putExtra("INTENT_KEY_VIDEO_ISCONTINUE", false);
					startActivity(intent);
				}
			});
			holders.add(holder);
		}else{
			ItemHolder holder = new ItemHolder("直接播放", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					vv.setBackground(null);
					vv.playVideo(course_id, courseItem.getVideo_url(), CourseDetailActivity.this, false);
					imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
				}
			});
			holders.add(holder);
			
			holder = new ItemHolder("全屏播放", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						if(vv.isPlaying()){
							vv.stopPlaying();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(CourseDetailActivity.this, CourseVideoActivity.class);
					intent.putExtra("INTENT_KEY_COURSE_ID", courseItem.getId());
					intent.putExtra("INTENT_KEY_VIDEO_URL", courseItem.getVideo_url());
					intent.putExtra("INTENT_KEY_VIDEO_ISCONTINUE", false);
					startActivity(intent);
				}
			});
			holders.add(holder);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// itemArray and textArray share indexes, so the index a tap reports maps straight back to
		// its holder, whose listener receives the same dialog and index.
		final Object[] itemArray = holders.toArray();
		String[] textArray = new String[itemArray.length];
		for(int i=0; i<itemArray.length; i++){
			ItemHolder holder = (ItemHolder)itemArray[i];
			textArray[i] = holder.text;
		}
		builder.setItems(textArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ItemHolder holder = (ItemHolder)itemArray[which];
				holder.listener.onClick(dialog, which);
			}
		});
		builder.show();
	}
	
	/**
	 * Whole seconds are split into hours, minutes and seconds, leaving out zero parts: 3725000 ms
	 * gives 3725 s, which is 1 hour, 2 minutes and 5 seconds. 60000 ms gives only minutes, and
	 * anything under 1000 ms gives an empty string.
	 */
	private String getPlayTimeDes(long millSecond){
		long totalSecond = millSecond / 1000;
		int hour = (int)(totalSecond / 3600);
		int min = (int)(totalSecond % 3600 / 60);
		int second = (int)(totalSecond % 3600 % 60);
		StringBuilder sb = new StringBuilder();
		if(hour > 0){
			sb.append(hour+"小时");
		}
		if(min > 0){
			sb.append(min+"分");
		}
		if(second > 0){
			sb.append(second+"秒");
		}
		return sb.toString();
	}
	
	/**
	 * Pairs a dialog label with the action to run when that label is tapped; toString uses
	 * String.valueOf, so a null text prints as "null".
	 */
	private class ItemHolder{
		public String text;
		public DialogInterface.OnClickListener listener;
		
		public ItemHolder(String text, DialogInterface.OnClickListener listener) {
			super();
			this.text = text;
			this.listener = listener;
		}

		@Override
		public String toString() {
			return String.valueOf(text);
		}
	}
}
