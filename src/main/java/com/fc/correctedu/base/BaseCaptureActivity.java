/*
 * Abstract capture screen that shows a JCameraView without the shared title bar and sets where
 * recorded video goes, which capture features and quality to use, and how buttons and errors are
 * handled. The activity registers itself as the JCameraListener, so subclasses supply the capture
 * callbacks. onResume and onPause are forwarded to the camera view so it follows the activity's
 * lifecycle.
 */
package com.fc.correctedu.base;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.fc.base.util.MLog;
import com.fc.correctedu.R;

import java.io.File;

public abstract class BaseCaptureActivity extends CorrectBaseActivity implements JCameraListener {
    protected JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bypasses the title-bar wrapper, so setTitle and hideBackBtn from CorrectBaseActivity
        // must not be used here.
        setNoTitleBarContentView(R.layout.layout_capture);
        jCameraView = (JCameraView) findViewById(R.id.camera);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");

        //设置只能录像或只能拍照或两种都可以(默认两种都可以)
        jCameraView.setFeatures(259);
        //设置视频质量
        jCameraView.setMediaQuality(1600000);
        //JCameraView监听
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError() {
                MLog.i("open camera error");
            }

            @Override
            public void AudioPermissionError() {
                MLog.i("AudioPermissionError");
            }
        };
        jCameraView.setErrorLisenter(errorListener);
        jCameraView.setJCameraLisenter(this);

        //左边按钮点击事件
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        //右边按钮点击事件
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(BaseCaptureActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

}
