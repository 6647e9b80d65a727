package com.fc.correctedu.report;

import android.media.MediaPlayer;

/**
 * Plays one sound file at a time with a shared MediaPlayer.
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;

	/**
	 * Starts playing the file at path; listener (may be null) is told when it ends.
	 */
	public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setOnCompletionListener(listener);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops playback and frees the player.
	 */
	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
