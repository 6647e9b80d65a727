package com.fc.correctedu.activity;

import android.os.Bundle;

import com.fc.correctedu.base.CorrectBaseActivity;
import com.fc.correctedu.ui.home.NewsList;

public class NewsListActivity extends CorrectBaseActivity {

    private String folderId;
    private String folderName;
    private NewsList newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both extras are set by MainActivity for MSG_NEWS_LIST. Either is null if the key was
        // absent.
        folderId = getIntent().getStringExtra("INTENT_KEY_NEWS_FOLDER_ID");
        folderName = getIntent().getStringExtra("INTENT_KEY_NEWS_FOLDER_NAME");

        // The list is built for the folder, set as the content, and only then told to start
        // loading.
        newsList = new NewsList(folderId);
        setContentView(newsList);
        setTitle(folderName);
        newsList.startLoading();


    }
}
