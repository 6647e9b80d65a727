/*
 * Builds an alert dialog whose body is inflated from layout_vericode, with 确定 and 取消 buttons,
 * shows it at once and returns it to the caller.
 */
package com.fc.correctedu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;

public class VerifyDialogHelper {
    public static AlertDialog create(CorrectBaseActivity topAlertActivity) {
        AlertDialog dialog = new AlertDialog.Builder(topAlertActivity).create();
        // Inflating with a null parent means the layout's root layout_ attributes are not applied.
        dialog.setView(View.inflate(topAlertActivity, R.layout.layout_vericode, null));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The dialog is already shown when it is returned, so callers must not show it a second
        // time.
        dialog.show();
        return dialog;
    }
}
