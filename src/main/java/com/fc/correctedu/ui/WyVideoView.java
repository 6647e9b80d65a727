/*
 * Plays a video URL through NELivePlayer on this SurfaceView and, for course playback, saves and
 * restores the position. Each playVideo call releases any earlier player, creates a new one bound
 * to the surface holder, and prepares it asynchronously. Playback starts in tryPlay only after
 * both surfaceCreated and onPrepared have set their flags, whichever of the two comes last. The
 * course variant can read a saved position from the global preferences and seek to it once
 * prepared, and onCurrentRealTime writes the position back while the video plays.
 */
package com.fc.correctedu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fc.base.util.MLog;
import com.fc.correctedu.base.CorrectApplication;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;

public class WyVideoView extends SurfaceView implements SurfaceHolder.Callback, NELivePlayer.OnPreparedListener,  NELivePlayer.OnCurrentRealTimeListener {

    /**
     * Null until the first playVideo call, so isPlaying, stopPlaying, pausePlaying and resume
     * require playVideo to have run first.
     */
    private  NELivePlayer mLivePlayer  = null;
    /**
     * Together with isSyncPrepared, this gates tryPlay: the two events can arrive in either order,
     * and start runs only once both are true.
     */
    private boolean isSurfaceCreated = false;
    private boolean isSyncPrepared = false;

    /**
     * A position of 0 or less means no seek: onPrepared seeks only when this is above 0, and
     * seekTo(long) also ignores values of 0 or less.
     */
    private  long seekTo;
    private String videoUrl;
    private boolean isStoped = false;


    public WyVideoView(Context context) {
        super(context);
        // Without this registration surfaceCreated never fires, isSurfaceCreated stays false, and
        // tryPlay never starts playback.
        getHolder().addCallback(this);//这是最关键的         
    }

    public WyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);//这是最关键的   
    }

    public WyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);//这是最关键的   
    }
    //OnCompletionListener 播放结束监听事件

    public void playVideo(String url,NELivePlayer.OnCompletionListener ocl){
        videoUrl = url;
        // Reset so that a position restored for an earlier course does not carry over to a plain
        // URL.
        seekTo = 0;
        init();
        try {
            mLivePlayer.setDataSource(url);
            mLivePlayer.setOnCompletionListener(ocl);
            mLivePlayer.setOnPreparedListener(this);
            // Registers onCurrentRealTime, which saves progress, at an interval of 1000.
            mLivePlayer.setOnCurrentRealTimeListener(1000,this);
            mLivePlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从上次退出的地方开始播放
     */
    public void playVideo(String courseId,String url, NELivePlayer.OnCompletionListener ocl,boolean isContinue) {
        this.courseId = courseId;
        videoUrl = url;
        init();
        try {
            mLivePlayer.setDataSource(url);
            mLivePlayer.setOnCompletionListener(ocl);
            mLivePlayer.setOnPreparedListener(this);
            mLivePlayer.setOnCurrentRealTimeListener(1000,this);
            seekTo = 0;
            if(isContinue) {
                // Course id "12" gives the key PRE_COURSE_PROGRESS12; a missing key yields -1,
                // which onPrepared treats as no seek.
                seekTo = CorrectApplication.getInstance().getGlobalPreManager().getLong("PRE_COURSE_PROGRESS" + courseId, -1);
                MLog.i("PRE_COURSE_PROGRESS" + courseId + seekTo);
            }
            mLivePlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void init(){
        NELivePlayer.init(CorrectApplication.getInstance(),null);//可以在Application OnCreate中初始化
        // A player from an earlier playVideo is released before it is replaced.
        if(mLivePlayer != null) {
            mLivePlayer.release();
        }
        mLivePlayer = NELivePlayer.create();
        mLivePlayer.setBufferStrategy(3);
        // The holder is bound even before its surface exists; surfaceCreated binds it again once
        // the surface is ready.
        mLivePlayer.setDisplay(getHolder());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        // A surface can appear before any playVideo call; the null check skips binding until a
        // player exists.
        if(mLivePlayer != null) {
            mLivePlayer.setDisplay(holder);
            tryPlay();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(NELivePlayer player) {
        isSyncPrepared = true;
        if(seekTo > 0 ) {
            // Seeking happens before start, so playback begins at the restored position.
            seekTo(seekTo);
        }
        tryPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Exceptions are caught, so a detach with no player, for example before any playVideo,
        // does not crash.
        try {
            mLivePlayer.stop();
            mLivePlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryPlay() {
        if(isSurfaceCreated  && isSyncPrepared) {
            mLivePlayer.start();
        }
    }

    public boolean isPlaying(){
        return mLivePlayer.isPlaying();
    }

    public void stopPlaying(){
        mLivePlayer.stop();
        mLivePlayer.release();
    }


    public void pausePlaying(){
        mLivePlayer.pause();
    }

    public void seekTo(long current){
        if(current > 0){
            mLivePlayer.seekTo(current);
        }
    }

    /**
     * Set only by the course variant of playVideo, and used to build the preference key for the
     * saved position.
     */
    private String courseId;
    @Override
    public void onCurrentRealTime(long time) {
        // Positions reported while not playing are logged and dropped, so a paused or stopped
        // player does not overwrite the saved progress.
        if(!mLivePlayer.isPlaying()){
            MLog.i("PRE_COURSE_PROGRESS" + courseId+"无效"+time);
        }else{
            CorrectApplication.getInstance().getGlobalPreManager().edit().putLong("PRE_COURSE_PROGRESS" + courseId,time).commit();
            MLog.i("PRE_COURSE_PROGRESS" + courseId+"put"+time);
        }
    }

    public void resume() {
        mLivePlayer.start();
    }
}
