// Stand-in for the NetEase NELivePlayer SDK's player: hands everything on to
// android.media.MediaPlayer. While prepared, the position (ms) is reported to the
// OnCurrentRealTimeListener every interval on the main looper.
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NELivePlayer {

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long time);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCurrentRealTimeListener realTimeListener;
    private long realTimeInterval;
    private boolean prepared;
    private boolean released;

    private final Runnable realTimeTick = new Runnable() {
        @Override
        public void run() {
            if (released || realTimeListener == null) {
                return;
            }
            realTimeListener.onCurrentRealTime(player.getCurrentPosition());
            handler.postDelayed(this, realTimeInterval);
        }
    };

    private NELivePlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (realTimeListener != null) {
                    handler.postDelayed(realTimeTick, realTimeInterval);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(NELivePlayer.this);
                }
            }
        });
    }

    /** MediaPlayer needs no set-up for the whole app. */
    public static void init(Context context, Object config) {
    }

    public static NELivePlayer create() {
        return new NELivePlayer();
    }

    /** MediaPlayer chooses its own buffering. */
    public void setBufferStrategy(int strategy) {
    }

    /** A holder whose surface does not exist yet is skipped; it is set again once created. */
    public void setDisplay(SurfaceHolder holder) {
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            player.setDisplay(holder);
        }
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(NELivePlayer.this);
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCurrentRealTimeListener(long intervalMs, OnCurrentRealTimeListener listener) {
        this.realTimeInterval = intervalMs;
        this.realTimeListener = listener;
        if (prepared) {
            handler.removeCallbacks(realTimeTick);
            handler.postDelayed(realTimeTick, realTimeInterval);
        }
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        released = true;
        handler.removeCallbacks(realTimeTick);
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
