/*
 * Receives system download broadcasts. When a download completes, it looks up the stored file
 * check state for that download id and passes its URL to FileDownloadIntentService, which handles
 * success or failure.
 */
package com.rendara.smartpod.filedownload;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.FileLogger;

import filecheck.ModifiedState;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private final String tag = DownloadBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FileLogger.printLog(Log.INFO, tag, "action: " + action);
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            ModifiedState fileCheckStatus = new AppSharedPreferences().getFileCheckStatusByDownloadId(context, downloadId);
            // A download id with no stored file check state is dropped without starting the
            // service.
            if (fileCheckStatus == null) {
                return;
            }
            Intent downloadIntent = new Intent(context, FileDownloadIntentService.class);
            downloadIntent.setAction(FileDownloadIntentService.ACTION_HANDLE_FILE_DOWNLOADED);
            // Only the URL goes in the Intent, and the service reads the full state back from
            // preferences by that URL.
            downloadIntent.putExtra("url", fileCheckStatus.url);
            context.startService(downloadIntent);
        }
    }
}
