package com.fc.xflib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量视图; FaceRegActivity only declares a field of this type.
 */
public class RecordView extends View {

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
