package com.veltatro.android.usercentre;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;

/**
 * Robolectric's DownloadManager keeps the enqueued requests but gives no local file name for a
 * finished one. This shadow answers the query as the system's download service does once a
 * download has finished (the test sets the request's status): the file the URI was saved to, in
 * the app's cache directory under the URI's last path segment.
 */
@Implements(DownloadManager.class)
public class FinishedDownloads extends ShadowDownloadManager {

    /**
     * Copies each request row. The local file name is filled only for successful downloads and is
     * null for any other status.
     */
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor requests = super.query(query);
        // Only these five columns exist. A getColumnIndex for any other column gives -1.
        MatrixCursor out = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_FILENAME});
        while (requests.moveToNext()) {
            String uri = requests.getString(requests.getColumnIndex(DownloadManager.COLUMN_URI));
            int status = requests.getInt(requests.getColumnIndex(DownloadManager.COLUMN_STATUS));
            out.addRow(new Object[]{requests.getLong(requests.getColumnIndex(DownloadManager.COLUMN_ID)), status,
                    requests.getString(requests.getColumnIndex(DownloadManager.COLUMN_TITLE)), uri,
                    status == DownloadManager.STATUS_SUCCESSFUL ? savedFile(uri) : null});
        }
        // The source cursor is closed here; the caller owns the returned cursor.
        requests.close();
        return out;
    }

    private static String savedFile(String uri) {
        // For example, .../apk/app-2.0.apk becomes app-2.0.apk in the cache directory. URIs with
        // the same last segment share one file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), Uri.parse(uri).getLastPathSegment());
        try {
            // The empty file is created so that a check for its existence succeeds. An existing
            // file is left as it is.
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
