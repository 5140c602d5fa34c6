/*
 * Listens for the download manager's completion broadcast for one download id. When that download
 * has succeeded, it stores the local file path in PrefsStore under the download's title and opens
 * the package installer on the file.
 */
package com.veltatro.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.util.LogUtils;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver{

	/**
	 * Set through setDownloadId before the broadcast arrives; until then it holds 0.
	 */
	public long downloadId;

	public void setDownloadId(long id) {
		downloadId = id;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the id extra yields -1, which can only match if downloadId was
		// itself set to -1.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
				&& id == downloadId) {
			DownloadManager.Query query = new DownloadManager.Query()
					.setFilterById(id);
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = downloadManager.query(query);
			// An empty cursor means the download is no longer known, so the cursor is closed
			// before the early return.
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}

				int stateCode = cursor.getInt(cursor
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			String fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
			LogUtils.debug("--stateCode--", stateCode + "");
				if (DownloadManager.STATUS_SUCCESSFUL == stateCode) {
					// 下载成功
					try {
						String localFilename = cursor.getString(cursor
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
						LogUtils.debug("--filename--", localFilename);
						PrefsStore.saveString(context, fileName, localFilename);
						Intent installIntent = new Intent(
								Intent.ACTION_VIEW,Uri.parse(localFilename));
						installIntent.setDataAndType(
								Uri.fromFile(new File(localFilename)),
								"application/vnd.android.package-archive");
						// NEW_TASK is needed because this context is not an activity.
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(installIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			cursor.close();
		}
	}

}
