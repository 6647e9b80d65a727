package com.fc.correctedu.activity;

import android.content.Intent;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.xflib.face.FaceVerifyActivity;

public class CorrectVerifyActivity extends FaceVerifyActivity {

    @Override
    protected void onPicTaked() {
        CorrectApplication.getInstance().sendChainMessage(10005, "正在校验人脸信息,请稍候");
    }

    @Override
    protected void onVerifySuccess() {
        // 10006 is sent on both outcomes to match the 10005 sent when the picture is taken.
        CorrectApplication.getInstance().sendChainEmptyMessage(10006);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onVerifyFail() {
        CorrectApplication.getInstance().sendChainEmptyMessage(10006);
        // A failed check retakes the picture, so this repeats until it passes or the user leaves.
        takePic();
    }
}
