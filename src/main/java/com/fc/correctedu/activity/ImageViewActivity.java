/*
 * Shows one image full screen without a title bar. The URL from the INTENT_KEY_REPORT_PATH extra
 * goes through ParseUtil into a download task, which ImageDelayLoadView runs on the shared task
 * manager.
 */
package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.base.ui.ImageDelayLoadView;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.util.ParseUtil;

public class ImageViewActivity extends CorrectBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoTitleBarContentView(R.layout.layout_image_view);
        ImageDelayLoadView iv = (ImageDelayLoadView)findViewById(R.id.image);

        String url = getIntent().getStringExtra("INTENT_KEY_REPORT_PATH");
        iv.loadImage(imContext.getTaskManager(), ParseUtil.parseImageDownloadTask(url));
    }
}
