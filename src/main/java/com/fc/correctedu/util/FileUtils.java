package com.fc.correctedu.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.fc.correctedu.base.CorrectApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Files the app writes itself: recordings and captured photos, all in the record folder.
 */
public class FileUtils {

	/**
	 * The app's record folder on external storage; created if needed.
	 */
	public static File getAppRecordDir(Context context) {
		return context.getExternalFilesDir("record");
	}

	/**
	 * A new, unused file path in the record folder, ending in ext (e.g. ".jpg").
	 */
	public static String generateFilePath(String ext) {
		File dir = getAppRecordDir(CorrectApplication.getInstance());
		return new File(dir, UUID.randomUUID().toString() + ext).getAbsolutePath();
	}

	/**
	 * Writes the bitmap to path as a JPEG.
	 */
	public static void saveBitmapFile(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
