package com.fc.correctedu.ui.common;

import com.renverix.client.framework.BaseActivity;

/**
 * The one-button message dialog of CorrectBaseActivity.showMessageDialog2: a NoticeDialog under
 * the name its caller uses.
 */
public class ConfirmDialog extends NoticeDialog {

    public ConfirmDialog(BaseActivity activity) {
        super(activity);
    }
}
