/*
 * Placeholder view for empty content. It inflates view_empty to fill the view and, when given
 * non-empty text, puts that text in tv_text; otherwise the layout's own text stays.
 */
package com.fc.correctedu.ui.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;

public class EmptyView extends LinearLayout {
    private LayoutInflater inflater;
    private CorrectApplication imContext;
    private String text;
    private TextView tv_text;

    public EmptyView(CorrectApplication imContext, String emptyText) {
        super(imContext);
        this.imContext = imContext;
        this.text = emptyText;
        // AbsListView.LayoutParams are the type a list view expects for its child views.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(imContext);
        View view = inflater.inflate(R.layout.view_empty, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // tv_text is looked up only when there is text to set, so it stays null otherwise.
        if (!TextUtils.isEmpty(text)) {
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text.setText(text);
        }
    }

}
