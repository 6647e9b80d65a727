/*
 * Plays a course video full screen and pauses it from time to time for a viewer check. onCreate
 * reads the course id, video url and continue flag, arms the first MSG_VERIFY_START after
 * imContext.getVerifyInterval() and starts playback. Each correct answer arms the next check, so
 * checks repeat for as long as the user keeps answering. When the video ends, a course with an id
 * is marked as watched under the same preference key CourseDetailActivity2 reads, ExamActivity
 * opens, and this screen always finishes.
 */
package com.fc.correctedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.WyVideoView;
import com.fc.correctedu.util.CommonData;
import com.netease.neliveplayer.sdk.NELivePlayer;

public class CourseVideoActivity extends CorrectBaseActivity implements NELivePlayer.OnCompletionListener {

    private WyVideoView vv;
    private String courseId, videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoTitleBarContentView(R.layout.layout_video);
        vv = (WyVideoView) findViewById(R.id.vv);
        courseId = getIntent().getStringExtra("INTENT_KEY_COURSE_ID");
        videoUrl = getIntent().getStringExtra("INTENT_KEY_VIDEO_URL");
        // Defaults to true when the extra is absent, which is the case when CourseDetailActivity2
        // starts this screen.
        boolean isContinue = getIntent().getBooleanExtra("INTENT_KEY_VIDEO_ISCONTINUE", true);
        // schedule the next viewer verification
        imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
        vv.playVideo(courseId, videoUrl, CourseVideoActivity.this, isContinue);
    }

    @Override
    public void onCompletion(NELivePlayer nePlayer) {
        // Without a course id there is nothing to examine, so the screen just closes.
        if(!TextUtils.isEmpty(courseId)){
            this.imContext.getGlobalPreManager().edit().putBoolean(
                    "PRE_COURSE_VIDEO_WATCHED" + courseId, true).commit();
            Intent intent = new Intent(CourseVideoActivity.this, ExamActivity.class);
            intent.putExtra("INTENT_KEY_COURSE_ID", courseId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void subHandleMessage(Message message) {
        switch (message.what) {
            case CommonData.MSG_VERIFY_CORRECT:
                // resume playback and schedule the next verification
                imContext.sendChainEmptyMessageDelayed(CommonData.MSG_VERIFY_START, imContext.getVerifyInterval());
                vv.resume();
                break;
            // Pausing before the dialog keeps the video from advancing during verification.
            // MSG_VERIFY_CORRECT resumes playback and re-arms the timer.
            case CommonData.MSG_VERIFY_START:
                vv.pausePlaying();
                showVerifyDialog();
                break;
            default:
                // Any other message goes to the base activity's handling.
                super.subHandleMessage(message);
                break;
        }
    }
}
