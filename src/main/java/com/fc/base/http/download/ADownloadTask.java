package com.fc.base.http.download;

import android.app.Application;

import com.fc.base.http.AHttpTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;
import com.fc.base.util.BaseConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 文件下载任务: GET the remote path into the temp file, then move it to the local path. A local
 * file already there is used without any request.
 */
public abstract class ADownloadTask<T> extends AHttpTask<T> {
	protected final DownloadManager manager;
	protected final DownloadItem item;

	public ADownloadTask(DownloadManager manager, DownloadItem item) {
		super(manager.getContext());
		this.manager = manager;
		this.item = item;
	}

	/**
	 * Turns the downloaded (or already present) local file into the task result.
	 */
	protected abstract T parseFromFile(File file) throws ActionException;

	@Override
	protected String getRequestUrl() {
		return item.getRemotePath();
	}

	@Override
	public BaseConstants.TaskPoolMark getPoolMark() {
		return BaseConstants.TaskPoolMark.DOWNLOAD;
	}

	@Override
	protected T preHandleRequest(Application context) {
		File local = new File(item.getLocalPath());
		if (local.isFile()) {
			try {
				return parseFromFile(local);
			} catch (ActionException e) {
				// A local file that cannot be used is downloaded again.
				local.delete();
			}
		}
		return null;
	}

	/**
	 * Progress goes to the monitor as (bytes so far, Content-Length, item).
	 */
	@Override
	protected T handleResponse(Application context, HttpResponse response, ITaskExecuteMonitor monitor) throws ActionException {
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new ActionException("下载失败");
		}
		File local = new File(item.getLocalPath());
		synchronized (manager.getFileLock(item.getLocalPath())) {
			// Another task may have finished the same file while this one waited.
			if (!local.isFile()) {
				File temp = new File(item.getTempPath());
				temp.getParentFile().mkdirs();
				HttpEntity entity = response.getEntity();
				long max = entity.getContentLength();
				long current = 0;
				InputStream in = null;
				OutputStream out = null;
				try {
					in = entity.getContent();
					out = new FileOutputStream(temp);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						monitor.publishProgress(this, current, max, item);
					}
				} catch (IOException e) {
					throw ActionException.fromException(e);
				} finally {
					close(in);
					close(out);
				}
				local.getParentFile().mkdirs();
				if (!temp.renameTo(local)) {
					temp.delete();
					throw new ActionException("下载失败");
				}
			}
		}
		return parseFromFile(local);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
