/*
 * Shows one news article. onCreate reads the article id from the INTENT_KEY_NEWS_ID extra and
 * starts a NewsDetailTask. onUIReusltReceived fills the title, time, creator and content views
 * from the returned NewsItem. Any failure shows a dialog whose button closes the screen, whether
 * the request did not complete or the server returned a non-zero code.
 */
package com.fc.correctedu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.bean.NewsItem;
import com.fc.correctedu.task.NewsDetailTask;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;

public class NewsActivity extends CorrectBaseActivity implements ITaskResultReceiver {
    private TextView tv_title, tv_time, tv_content, tv_creator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_news);
        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        String newsid = getIntent().getStringExtra("INTENT_KEY_NEWS_ID");

        // The views are looked up before the task starts, so the result handler can fill them. A
        // missing extra passes a null id to the task.
        imContext.getTaskManager().executeTask(new NewsDetailTask(newsid), this);
    }


    @Override
    public void onUIReusltReceived(AActionTask task, Object resultData) {
        // A failed load leaves nothing to display, so both failure dialogs finish the activity
        // instead of allowing a retry.
        if (task instanceof AJsonRequestTask && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
            imContext.sendChainMessage(CommonData.MSG_CLOSE_LOADING_DIALOG, null);
            showNoticeDialog(task.exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NewsActivity.this.finish();
                }
            });

        } else {
            ResponseResult rr = (ResponseResult) resultData;
            if (rr.getResultCode() != 0) {
                showNoticeDialog(rr.getExtraMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewsActivity.this.finish();
                    }
                });

            } else {

                if (task instanceof NewsDetailTask) {
                    NewsItem newsItem = (NewsItem) rr.getData();
                    tv_title.setText(newsItem.getTitle());
                    // The content is parsed as HTML so its markup becomes styled text. Title, time
                    // and creator are set as plain text.
                    Spanned spanned = Html.fromHtml(newsItem.getContent());
                    tv_content.setText(spanned);
                    tv_time.setText(newsItem.getPublishTime());
                    tv_creator.setText(newsItem.getCreator());
                }

            }

        }
    }

    @Override
    public void onProgressChanged(AActionTask task, long transferedBytes, long totalSize, Object attach) {

    }
}
