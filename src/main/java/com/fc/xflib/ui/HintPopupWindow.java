/*
 * Shows hint text in a popup with no window background. The constructor inflates the content
 * layout, keeps its text view and sizes the window to that content; setHint then changes the text.
 */
package com.fc.xflib.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fc.xflib.R;

public class HintPopupWindow extends PopupWindow {

    private TextView mHintTextView;
    private String mHintText;

    public HintPopupWindow(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.xflib_popup_window_content, null);
        mHintTextView = (TextView) contentView.findViewById(R.id.xflib_txt_popup_hint);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null background drawable leaves the window with no background of its own, so only the
        // inflated layout is drawn.
        setBackgroundDrawable(null);
    }

    public void setHint(String hintText) {
        // The text view is updated only when the new hint differs from the last non-empty one. If
        // there was no earlier hint, or it was empty, any value is set, null included.
        if (!TextUtils.isEmpty(mHintText)) {
            if (mHintText.equals(hintText)) {
                return;
            }
        }

        mHintTextView.setText(hintText);
        mHintText = hintText;
    }
}
