// Stand-in for the CJT2325 camera library's JCameraView, a device: a plain view with no camera.
// A picture is a small solid-colour bitmap and a recording is a small file written into the save
// path; both go to the JCameraListener. A tap on the view takes a picture and a long press
// records, as far as the features allow (0x101 pictures only, 0x102 recordings only, otherwise
// both); capture() and record() do the same from code.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends View {

    private static final int ONLY_CAPTURE = 0x101;
    private static final int ONLY_RECORD = 0x102;

    private JCameraListener jCameraListener;
    private ErrorListener errorListener;
    private String saveVideoPath;
    private int features = 0x103;
    private String tip = "";
    private final Paint paint = new Paint();

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                record();
                return true;
            }
        });
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    /** The stand-in has no encoder to tune. */
    public void setMediaQuality(int quality) {
    }

    public void setTip(String tip) {
        this.tip = tip;
        invalidate();
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    /** The stand-in has no side buttons, so these listeners are never called. */
    public void setLeftClickListener(ClickListener clickListener) {
    }

    public void setRightClickListener(ClickListener clickListener) {
    }

    /** There is no camera to open or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Takes a picture: a 64x48 solid-colour bitmap handed to captureSuccess. */
    public void capture() {
        if (features == ONLY_RECORD || jCameraListener == null) {
            return;
        }
        jCameraListener.captureSuccess(frame());
    }

    /** Records: writes a small file into the save path and hands its path to recordSuccess. */
    public void record() {
        if (features == ONLY_CAPTURE || jCameraListener == null) {
            return;
        }
        File dir = new File(saveVideoPath);
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(("recorded " + file.getName()).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        jCameraListener.recordSuccess(file.getPath(), frame());
    }

    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(tip, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
