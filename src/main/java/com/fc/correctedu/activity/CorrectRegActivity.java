package com.fc.correctedu.activity;

import android.content.Intent;

import com.fc.correctedu.base.CorrectApplication;
import com.fc.xflib.face.FaceRegActivity;

public class CorrectRegActivity extends FaceRegActivity {

    @Override
    protected void onRegSucess() {
        // 10006 is sent on both outcomes to match the 10005 sent when the picture is taken.
        CorrectApplication.getInstance().sendChainEmptyMessage(10006);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRegFail() {
        CorrectApplication.getInstance().sendChainEmptyMessage(10006);
        // A failed registration retakes the picture, so this repeats until it succeeds or the user
        // leaves.
        takePicture();
    }

    @Override
    protected void onPicTacked() {
        CorrectApplication.getInstance().sendChainMessage(10005, "正在注册人脸信息,请稍候");
    }
}
