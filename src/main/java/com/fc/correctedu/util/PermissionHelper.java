/*
 * Wraps the Android 6 runtime permission flow behind one listener that gets either doAfterGrand or
 * doAfterDenied. requestPermissions may answer at once, ask the system, or first show a rationale
 * dialog. The system's reply comes back through handleRequestPermissionsResult. One listener field
 * and one request code are shared, so only one request should be pending at a time.
 */
package com.fc.correctedu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for runtime permissions (Android 6+) and tells the listener whether all were granted. The
 * activity must pass its onRequestPermissionsResult on to handleRequestPermissionsResult.
 */
public class PermissionHelper {

	/**
	 * Results carrying any other request code are ignored.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 10101;

	public interface PermissionListener {
		void doAfterGrand(String... permission);

		void doAfterDenied(String... permission);
	}

	private Activity activity;
	/**
	 * Replaced on each requestPermissions call; handleRequestPermissionsResult reports to
	 * whichever listener was set last.
	 */
	private PermissionListener listener;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Already granted (or below Android 6): doAfterGrand at once. Otherwise the system asks; if
	 * the user refused before, rationale is shown first.
	 */
	public void requestPermissions(String rationale, final PermissionListener listener, final String... permissions) {
		this.listener = listener;
		// The short-circuit || means isGranted, which uses API 23 methods, only runs on Android 6
		// or later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(permissions)) {
			listener.doAfterGrand(permissions);
			return;
		}
		boolean showRationale = false;
		for (String permission : permissions) {
			// One permission needing a rationale is enough to show the dialog for the whole set.
			showRationale |= activity.shouldShowRequestPermissionRationale(permission);
		}
		if (!showRationale) {
			activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(rationale)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the dialog reports denial without ever asking the system.
						listener.doAfterDenied(permissions);
					}
				}).show();
	}

	public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE_PERMISSIONS) {
			return;
		}
		// An empty result array, which the system gives when the request is interrupted, counts as
		// denied.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			// Every permission must be granted; a single denial sends the whole set to
			// doAfterDenied.
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			listener.doAfterGrand(permissions);
		} else {
			listener.doAfterDenied(permissions);
		}
	}

	private boolean isGranted(String... permissions) {
		// Returns false at the first missing permission; an empty argument list counts as granted.
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
