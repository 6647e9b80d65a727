/*
 * Records voice to a new AMR file while the button is held. ACTION_DOWN starts a MediaRecorder,
 * but only once permission has been set to true. ACTION_UP stops it and passes the elapsed seconds
 * and file path to the listener. ACTION_CANCEL stops it and deletes the file. recorder being
 * non-null marks a running recording; startRecord and stopRecord are the only code that sets it.
 */
package com.fc.correctedu.ui.report;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.fc.correctedu.util.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * Press and hold to record a voice clip (AMR) into the app's record folder; on release the
 * listener gets its length and path. Records only after setHasRecordPromission(true).
 */
public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    /**
     * Defaults to false, so touches do nothing until the owner has been granted microphone access
     * and calls the setter.
     */
    private boolean hasRecordPromission;
    /**
     * Called on ACTION_UP with no null check, so it must be set before recording is enabled.
     */
    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    /**
     * Path of the latest recording; each successful ACTION_DOWN sets a new one.
     */
    private String filePath;
    /**
     * Set only after start() succeeds; ACTION_UP subtracts it to get the length.
     */
    private long startTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPromission = hasRecordPromission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hasRecordPromission) {
                    startRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (stopRecord()) {
                    // Length is wall-clock time from start to release. For example, 2350 ms gives
                    // 2.35 seconds.
                    listener.onFinished((System.currentTimeMillis() - startTime) / 1000f, filePath);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (stopRecord()) {
                    new File(filePath).delete();
                }
                break;
        }
        // Passing the event to super keeps the button's normal pressed state and click handling.
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        // A random UUID name keeps each recording from overwriting an earlier one.
        filePath = new File(FileUtils.getAppRecordDir(getContext()), UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and cleared, so the next stopRecord returns
            // false and no listener call or delete follows.
            recorder.release();
            recorder = null;
            return;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * @return whether a recording was running and is now saved
     */
    private boolean stopRecord() {
        // Null when no recording is running, for example when permission was off at ACTION_DOWN or
        // startRecord failed.
        if (recorder == null) {
            return false;
        }
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded (released at once)
            saved = false;
        }
        // Release runs whether or not stop succeeded, so the native recorder is always freed and
        // the next press creates a fresh one.
        recorder.release();
        recorder = null;
        return saved;
    }
}
