/*
 * Downloads an audio item through the download manager held by CorrectApplication and hands back
 * the downloaded File as the result.
 */
package com.fc.correctedu.task;

import com.fc.base.http.download.ADownloadTask;
import com.fc.base.http.download.DownloadItem;
import com.fc.correctedu.base.CorrectApplication;

import java.io.File;

/**
 * 音频下载任务
 */
public class SoundDownloadTask extends ADownloadTask<File> {

    public SoundDownloadTask(DownloadItem info) {
        super(CorrectApplication.getInstance().getDownloadManager(), info);
    }

    @Override
    protected File parseFromFile(File file) {
        return file;
    }

}
