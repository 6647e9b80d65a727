package com.fc.xflib.activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;

/**
 * 按住录音: 16 kHz mono 16-bit PCM from the microphone, gathered on its own thread from start()
 * until stop(). Used by MixedRegActivity and MixedVerifyActivity while the record button is held.
 */
class VoiceRecorder {

	private static final int SAMPLE_RATE = 16000;

	private AudioRecord mRecorder;
	private Thread mRecordThread;
	private ByteArrayOutputStream mAudio;
	private volatile boolean mRecording = false;

	void start() {
		final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		mAudio = new ByteArrayOutputStream();
		mRecording = true;
		mRecorder.startRecording();
		mRecordThread = new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				while (mRecording) {
					int read = mRecorder.read(buffer, 0, buffer.length);
					if (read > 0) {
						mAudio.write(buffer, 0, read);
					}
				}
			}
		};
		mRecordThread.start();
	}

	byte[] stop() {
		mRecording = false;
		try {
			mRecordThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mRecorder.stop();
		mRecorder.release();
		return mAudio.toByteArray();
	}
}
