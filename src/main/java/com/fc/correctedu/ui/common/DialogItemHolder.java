/*
 * Pairs a label with the click listener to run for it. toString returns the label, or "null" when
 * text is null, for list adapters that display toString.
 */
package com.fc.correctedu.ui.common;

import android.content.DialogInterface;

public class DialogItemHolder {
    public String text;
    public DialogInterface.OnClickListener listener;

    public DialogItemHolder(String text, DialogInterface.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
