/*
 * Declares what a video render widget must offer the NELivePlayer: its Android view, hooks for
 * video size and aspect hints, and registration of callbacks that report the surface's life cycle.
 * Each callback receives an ISurfaceHolder, which can bind a player to the surface or expose the
 * underlying SurfaceHolder, SurfaceTexture or Surface.
 */
package com.fc.correctedu.ui;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 渲染容器接口
 */
public interface NERenderView {
    /**
     * 获取渲染控件
     */
    View getView();

    boolean shouldWaitForResize();

    void setAspectRatio(int aspectRatio);

    /**
     * Takes the decoded video's dimensions so the implementation can size its view to match.
     */
    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    /*添加渲染回调*/
    void addRenderCallback(@NonNull IRenderCallback callback);

    /*移除渲染回调*/
    void removeRenderCallback(@NonNull IRenderCallback callback);

    /**
     * 表示是一个SurfaceHolder
     */
    interface ISurfaceHolder {

        /**
         * Attaches the given player to whatever surface this holder wraps.
         */
        void bindToMediaPlayer(NELivePlayer mp);

        @NonNull
        NERenderView getRenderView();

        /**
         * Nullable, so callers must check it before use; a holder may expose a SurfaceHolder, a
         * SurfaceTexture, or neither.
         */
        @Nullable
        SurfaceHolder getSurfaceHolder();

        @Nullable
        SurfaceTexture getSurfaceTexture();

        /**
         * Nullable as well, so a caller needs a fallback when no Surface can be opened.
         */
        @Nullable
        Surface openSurface();
    }

    /**
     * 渲染回调接口
     */
    interface IRenderCallback {
        /**
         * 渲染空间创建成功
         *
         * @param holder 可以设置播放器
         * @param width  宽度
         * @param height 高度
         */
        void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

        /**
         * 渲染控件发生改变
         *
         * @param holder 可以设置播放器
         * @param width  宽度
         * @param height 高度
         */
        void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

        /**
         * 渲染控件销毁
         *
         * @param holder 可以设置播放器
         */
        void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
    }
}
