/*
 * A loading label sits over a running frame animation. The label comes from the constructor and
 * can be replaced later by MSG_SHOW_LOADING_DIALOG through subHandleMessage.
 */
package com.fc.correctedu.ui.common;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.BaseDialog;

/**
 * Modal loading dialog. Back and outside touches are ignored, so it closes only through dismiss()
 * or message MSG_CLOSE_LOADING_DIALOG.
 */
public class CorrectLoadingDialog extends BaseDialog<CorrectApplication> {
    private TextView tv_loading;

    public CorrectLoadingDialog(BaseActivity activity) {
        super(activity);
        // Default label, used only by this one-argument constructor.
        this.text = "正在加载";
    }

    /**
     * Holds the label until onCreate copies it into tv_loading.
     */
    private String text;

    public CorrectLoadingDialog(BaseActivity activity, String text) {
        super(activity);
        // A null text leaves the field null, so onCreate sets an empty label instead of the
        // default.
        if (text != null) {
            this.text = text;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked here; the back key is blocked in onKeyDown.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_loading.setText(text);
        ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
        // The cast assumes dlg_loading gives iv_loading an AnimationDrawable. The animation is
        // started once and not stopped in this class.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it cannot cancel the dialog.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void subHandleMessage(Message msg) {
        switch (msg.what) {
            // MSG_SHOW_LOADING_DIALOG replaces the label with msg.obj, which must be a String.
            case CommonData.MSG_SHOW_LOADING_DIALOG:
                setText((String) msg.obj);
                break;
            case CommonData.MSG_CLOSE_LOADING_DIALOG:
                dismiss();
                break;
        }
        // Both handled messages still reach the base class, unlike NoticeDialog, which keeps
        // MSG_CLOSE_NOTICE_DIALOG to itself.
        super.subHandleMessage(msg);
    }

    private void setText(String text) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(text)) {
            tv_loading.setText(text);
        }
    }
}
