/*
 * Queries the system DownloadManager for one download by id and returns its status and reason
 * codes, or null when the cursor is null or has no row.
 */
package com.rendara.smartpod.filedownload;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.rendara.smartpod.FileLogger;

public abstract class DownloadHelper {
    /**
     * Holder for the DownloadManager COLUMN_STATUS and COLUMN_REASON values; the reason only means
     * something for some statuses, such as failed or paused.
     */
    static class DownloadStatus {
        int status;
        int reason;
    }

    public static DownloadStatus getDownloadStatus(Context context, long downloadId) {
        FileLogger.printLog(Log.INFO, "DownloadHelper", "getDownloadStatus() " + downloadId);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = manager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    DownloadStatus downloadStatus = new DownloadStatus();
                    downloadStatus.status = (int)c.getLong(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    downloadStatus.reason = (int)c.getLong(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    return downloadStatus;
                }
            } finally {
                // Closing the cursor in finally releases it whether or not a row was found.
                c.close();
            }
        }
        return null;

    }
}
