/*
 * Shows a small dialog that plays one audio clip, either from a file on disk or after downloading
 * it from a URL. Each factory sets one of filePath and url and leaves the other null, and onCreate
 * picks the path from that. A local file plays at once through MediaManager. For a URL, a download
 * task runs, and its progress and result come back through the ITaskResultReceiver callbacks,
 * which update the tip text and start playback. Cancelling the dialog releases MediaManager so
 * playback stops with it.
 */
package com.fc.correctedu.ui.audio;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.report.MediaManager;
import com.fc.correctedu.task.SoundDownloadTask;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.BaseDialog;

import java.io.File;

public class AudioDialog extends BaseDialog<CorrectApplication> implements ITaskResultReceiver {

    private ImageView iv_sound;
    private TextView tv_tip;
    private String filePath;
    private String url;

    private AudioDialog(BaseActivity activity, String filePath, String url) {
        super(activity);
        this.filePath = filePath;
        this.url = url;

    }

    /**
     * Dialog for a remote clip; filePath stays null, so onCreate takes the download path.
     */
    public static AudioDialog createRemoteDialog(BaseActivity activity, String url) {
        return new AudioDialog(activity, null, url);
    }

    /**
     * Dialog for a file already on disk; url stays null, so no download task is started.
     */
    public static AudioDialog createLocalDialog(BaseActivity activity, String filePath) {
        return new AudioDialog(activity, filePath, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_audio);
        iv_sound = (ImageView) findViewById(R.id.iv_sound);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        // An empty filePath means a remote dialog. If url is also empty, nothing starts and the
        // dialog shows only its layout.
        if (TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(url)) {
                // The task manager runs the download and reports back to this dialog through
                // onProgressChanged and onUIReusltReceived.
                imContext.getTaskManager().executeTask(ParseUtil.parseSoundDownloadTask(url), this);
            }

        } else {
            // Releasing before playing stops any clip MediaManager still holds, so an earlier clip
            // does not keep playing under this one.
            MediaManager.release();
            // With a null completion listener the dialog stays open after the clip ends, unlike
            // the download path.
            MediaManager.playSound(filePath, null);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling stops and frees the player started in onCreate or after the download.
        MediaManager.release();
    }

    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        // Any status other than TASK_STATUS_COMPLETED shows the failure text, leaves the animation
        // stopped and keeps the dialog open.
        if (task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            tv_tip.setText("下载失败");
        } else {
            // A dialog cancelled or dismissed while the clip downloaded plays nothing.
            if (task instanceof SoundDownloadTask && isShowing()) {
                // The cast assumes the layout gives iv_sound an AnimationDrawable. It keeps
                // running until the dialog closes.
                final AnimationDrawable drawable = (AnimationDrawable) iv_sound.getDrawable();

                drawable.start();

                // For a completed SoundDownloadTask, resultData is taken to be the downloaded
                // File.
                final File soundFile = (File) resultData;
                tv_tip.setText("播放中");
                MediaManager.release();
                // The completion listener dismisses the dialog once playback ends.
                MediaManager.playSound(soundFile.getAbsolutePath(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                dismiss();
                            }
                        });
            }
        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long current, long max, Object attach) {
        // The percentage is computed in long arithmetic before the int cast. For example, current
        // 3500 and max 10000 give 350000 / 10000 = 35, shown as "35%".
        tv_tip.setText(((int) (current * 100 / max)) + "%");
    }
}
