/*
 * Fits the face verification screen into the app through the application's message chain. Taking a
 * picture shows a loading dialog. Success opens MainActivity and closes this screen. Failure
 * closes the dialog and takes a new picture, so verification keeps repeating until it passes.
 */
package com.fc.correctedu.activity;

import android.content.Intent;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.util.CommonData;
import com.fc.xflib.face.FaceVerifyActivity;

public class CorrectVerifyActivity extends FaceVerifyActivity {

    @Override
    protected void onPicTaked() {
        CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_SHOW_LOADING_DIALOG, "正在校验人脸信息,请稍候");
    }

    @Override
    protected void onVerifySuccess() {
        // MSG_CLOSE_LOADING_DIALOG is sent on both outcomes to match the MSG_SHOW_LOADING_DIALOG
        // sent when the picture is taken.
        CorrectApplication.getInstance().sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing takes verification off the back stack, so going back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onVerifyFail() {
        CorrectApplication.getInstance().sendChainEmptyMessage(CommonData.MSG_CLOSE_LOADING_DIALOG);
        takePic();
    }
}
