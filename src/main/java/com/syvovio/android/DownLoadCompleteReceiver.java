/*
 * Reacts to a DownloadManager completion broadcast for the single download id given through
 * setDownloadId. It queries that download, and on success stores its local file path in
 * SharedPrefs under the download's title. It then launches the package installer on the file.
 */
package com.syvovio.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.util.Logger;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

  /**
   * Stays 0 until it is set; broadcasts for any other id are ignored.
   */
  public long downloadId;

  public void setDownloadId(long downloadId) {
    this.downloadId = downloadId;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Defaults to -1 when the extra is missing, which never equals a real download id.
    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
      && id == downloadId) {
      //下载完成
      DownloadManager.Query query = new DownloadManager.Query();
      //在广播中取出下载任务的id
      query.setFilterById(id);
      Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
      // If the download has no row, the cursor is closed before returning.
      if (!c.moveToFirst()) {
        c.close();
        return;
      }
      int stateCode = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
      String version = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
      Logger.debug("--stateCode--", stateCode + "");

      if (DownloadManager.STATUS_SUCCESSFUL == stateCode) {
        try {
          String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

          Logger.debug("--filename--", filename);

          // The download's title, read into version, is used as the preference key for the file
          // path.
          SharedPrefs.saveSharedString(context, version, filename);

          Intent intentApk = new Intent(Intent.ACTION_VIEW,   Uri.parse(filename));
          intentApk.setDataAndType(Uri.fromFile(new File(filename)),
            "application/vnd.android.package-archive");
          // NEW_TASK is required because the activity is started from a receiver context rather
          // than an activity.
          intentApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intentApk);

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
      c.close();
    }
  }

}
