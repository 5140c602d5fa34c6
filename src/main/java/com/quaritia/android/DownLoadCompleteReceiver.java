/*
 * Handles the download-complete broadcast for one download id set beforehand. When that download
 * succeeded, it saves the file's local path in preferences, keyed by the download's title. It then
 * opens the system package installer on that file.
 */
package com.quaritia.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.util.Logger;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
    /**
     * Until setDownloadId is called this stays 0, and completions for other ids are ignored.
     */
    public long downloadId;

    public void setDownloadId(long downloadId){
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The -1 fallback for a missing extra matches only when downloadId is also -1.
        long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            if (completeDownLoadId == downloadId){
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(completeDownLoadId);
                DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Filtering by the one id means the first row, if there is one, describes this
                // download.
                Cursor c = downloadManager.query(query);
                c.moveToFirst();
                int statusCode = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String appName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                Logger.debug("--stateCode--",statusCode+"");
                if (DownloadManager.STATUS_SUCCESSFUL == statusCode) {
                    //下载完成请求安装
                    try {
                        // The path is saved under the download's title, so the file can later be
                        // found by app name.
                        String apkFilePath = c.getString(c.getColumnIndex("local_filename"));
                        Logger.debug("--filename--", apkFilePath);
                        AppPreferences.putString(context, appName, apkFilePath);
                        Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse(apkFilePath));
                        install.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // activity.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);

                    } catch (Exception e) {
                        // Any failure here, such as no activity to handle the install, is only
                        // printed. The cursor is still closed afterwards.
                        e.printStackTrace();

                    }
                }
                c.close();
            }

        }
    }
}
