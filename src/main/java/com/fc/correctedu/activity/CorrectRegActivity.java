/*
 * Fits the face registration screen into the app through the application's message chain. Taking a
 * picture shows a loading dialog. Success opens MainActivity and closes this screen. Failure
 * closes the dialog and takes another picture, so registration keeps repeating until it succeeds.
 */
package com.fc.correctedu.activity;

import android.content.Intent;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.util.CommonData;
import com.fc.xflib.face.FaceRegActivity;

public class CorrectRegActivity extends FaceRegActivity {

    @Override
    protected void onRegSucess() {
        // MSG_CLOSE_LOADING_DIALOG is sent on both outcomes to match the MSG_SHOW_LOADING_DIALOG
        // sent when the picture is taken.
        CorrectApplication.getInstance().sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing takes registration off the back stack, so going back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onRegFail() {
        CorrectApplication.getInstance().sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
        takePicture();
    }

    @Override
    protected void onPicTacked() {
        CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在注册人脸信息,请稍候");
    }
}
