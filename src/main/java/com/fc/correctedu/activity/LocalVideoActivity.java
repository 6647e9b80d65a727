/*
 * Plays a video full screen from the path passed in the intent and closes itself when playback
 * completes. It also schedules the verification check to start after the interval imContext
 * supplies.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.WyVideoView;
import com.fc.correctedu.util.CommonData;
import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 本地视频播放
 */
public class LocalVideoActivity extends CorrectBaseActivity implements NELivePlayer.OnCompletionListener {
    private WyVideoView vv;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题栏
        setNoTitleBarContentView(R.layout.layout_video);
        vv = (WyVideoView) findViewById(R.id.vv);
        videoUrl = getIntent().getStringExtra("INTENT_KEY_REPORT_PATH");
        //启动校验
        imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
        // This activity is passed as the completion listener, which is how onCompletion gets to
        // finish the screen.
        vv.playVideo(videoUrl,this);
    }

    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        finish();
    }
}
