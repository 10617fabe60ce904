/*
 * Background IntentService for the file download flow, driven by two actions.
 * ACTION_CHECK_FOR_NEW_FILES carries a serialized list of FileDefinition objects that are handled
 * one at a time. ACTION_HANDLE_FILE_DOWNLOADED carries a file URL, which DownloadBroadcastReceiver
 * sends when DownloadManager reports completion. For that action, the stored ModifiedState is
 * loaded, the download status is checked, and on success the server's last-modified value is
 * compared before the state is marked and saved. A failed download or a changed server value
 * removes the download and saves the reset state.
 */
package com.rendara.smartpod.filedownload;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.FileLogger;

import filecheck.FileLastModifiedChecker;
import filecheck.ModifiedState;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadIntentService extends IntentService {
    private static final String tag = "FileDownloadIntentService";

    public static final String ACTION_CHECK_FOR_NEW_FILES = "com.rendara.smartpod.action.CHECK_FOR_NEW_FILES";
    public static final String ACTION_HANDLE_FILE_DOWNLOADED = "com.rendara.smartpod.action.HANDLE_FILE_DOWNLOADED";

    public static final String FILE_DEFINITIONS_TAG = "fileDefinitions";

    public FileDownloadIntentService() {
        super(tag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        FileLogger.logInfo(this, tag, "intent action: " + action);

        // A switch on a null action throws NullPointerException, so every Intent sent here must
        // set an action.
        switch (action) {
            case ACTION_CHECK_FOR_NEW_FILES:
                processFileDefinitions((ArrayList)(intent.getSerializableExtra(FILE_DEFINITIONS_TAG)));
                break;
            case ACTION_HANDLE_FILE_DOWNLOADED:
                // Read as a Serializable URL; DownloadBroadcastReceiver puts the stored state's
                // url field under this key.
                URL path = (URL)intent.getSerializableExtra("url");
                handleDownloadedFile(path);
                break;
            default:
                FileLogger.logError(this, tag, "onHandleIntent(); Unhandled action: " + action);
        }
    }

    private void processFileDefinitions(List fileDefinitions) {
        for (Object fileDefinition: fileDefinitions) {
            processFileDefinition((FileDefinition) fileDefinition);
        }
    }

    private void processFileDefinition(FileDefinition fileDefinition) {
        new AppSharedPreferences();
        throw null;
    }

    private void handleDownloadedFile(URL path) {
        AppSharedPreferences prefs = new AppSharedPreferences();

        ModifiedState modifiedState = prefs.getFileCheckStatus(this, path);
        if (modifiedState == null) {
            return;
        }
        // The stored state's lastModified field is passed as the DownloadManager id here, and
        // deleteDownloadFile and completeDownload read the same field for remove and
        // getUriForDownloadedFile.
        DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.getDownloadStatus(this, modifiedState.lastModified);
        if (downloadStatus == null) {
            return;
        }

        // Any other status, such as pending, running or paused, leaves the stored state unchanged.
        if (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
            completeDownload(modifiedState);
        } else if (downloadStatus.status == DownloadManager.STATUS_FAILED) {
            handleDownloadFailed(modifiedState, downloadStatus.reason);
        }
    }

    private void completeDownload(ModifiedState modifiedState) {
        // If the check returns null, the method stops here: the download is neither accepted nor
        // removed, and the stored state is not changed.
        Long lastModifiedNow = new FileLastModifiedChecker(modifiedState.url, 0L).checkLastModified(this);
        if (lastModifiedNow == null) {
            return;
        }

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (lastModifiedNow != modifiedState.lastCheckedAt) {
            Uri fileUri = manager.getUriForDownloadedFile(modifiedState.lastModified);
            FileLogger.logError(this, tag, "Last modified changed on server during download." +
                    "  Expected = " + modifiedState.lastCheckedAt +
                    ", Now = " + lastModifiedNow +
                    " Deleting temporary file " + fileUri);
            deleteDownload(modifiedState);
            return;
        }

        modifiedState.markModified();
        new AppSharedPreferences().setFileCheckStatus(this, modifiedState);
    }

    private void deleteDownload(ModifiedState modifiedState) {
        deleteDownloadFile(this, modifiedState);
    }

    /**
     * Static and taking a Context, so it needs no service instance; it removes the download and
     * then saves the reset state, keeping DownloadManager and preferences in step.
     */
    public static void deleteDownloadFile(Context context, ModifiedState modifiedState) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.remove(modifiedState.lastModified);

        modifiedState.reset();
        new AppSharedPreferences().setFileCheckStatus(context, modifiedState);
    }

    private void handleDownloadFailed(ModifiedState modifiedState, int reason) {
        FileLogger.logError(this, tag, "Download failed.  Reason = " + reason);

        deleteDownload(modifiedState);
    }

    static abstract class FileDefinition implements Serializable {
    }
}
