package com.rendara.smartpod.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.rendara.smartpod.AppRunner;
import com.rendara.smartpod.AppSharedPreferences;

import filecheck.ModifiedState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.URL;

import standin.StandInServer;

/**
 * The download-complete path: DownloadManager's broadcast reaches DownloadBroadcastReceiver, which
 * hands the stored file check to FileDownloadIntentService; the service re-checks the server copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileDownloadTest.ShadowDownloads.class)
public class FileDownloadTest {
    /** Robolectric's download cursor answers getInt only; DownloadManager's real one also answers getLong. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloads extends ShadowDownloadManager {
        /**
         * Copies the id, status and reason columns into a MatrixCursor, which answers both getInt
         * and getLong for the code under test.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor c = super.query(query);
            String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON};
            MatrixCursor copy = new MatrixCursor(columns);
            // The cursor starts before its first row, so moveToNext visits every row, and an empty
            // result gives an empty copy.
            while (c.moveToNext()) {
                copy.addRow(new Object[]{c.getInt(c.getColumnIndex(columns[0])), c.getInt(c.getColumnIndex(columns[1])),
                        c.getInt(c.getColumnIndex(columns[2]))});
            }
            // The source cursor is closed here because only the copy is returned to the caller.
            c.close();
            return copy;
        }
    }

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    /** A finished download as DownloadManager reports it, with the file check the app keeps for it. */
    private long finishedDownload(Context context, URL url, long lastModifiedSeen) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.toString()));
        // enqueue assigns the id that the broadcast and the stored state refer to, and marking the
        // request successful makes the query report it as finished.
        long downloadId = manager.enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ModifiedState state = new ModifiedState(url);
        // The state stores the download id in lastModified and the server time already seen in
        // lastCheckedAt; the changed-file case later expects lastModified to be reset to 0.
        state.lastModified = downloadId;
        state.lastCheckedAt = lastModifiedSeen;
        new AppSharedPreferences().setFileCheckStatus(context, state);
        return downloadId;
    }

    private void completeDownload(AppRunner app, Application application, long downloadId) {
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
        application.sendBroadcast(complete);
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started intents are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent work = null;
        // Keeps the last intent aimed at FileDownloadIntentService, so an earlier start from the
        // same test doesn't hide the newest one.
        for (Intent i : app.startedIntents()) {
            if (i.getComponent() != null && FileDownloadIntentService.class.getName().equals(i.getComponent().getClassName())) work = i;
        }
        assertEquals(FileDownloadIntentService.ACTION_HANDLE_FILE_DOWNLOADED, work.getAction());
        // onHandleIntent is called directly, so the service's work finishes before the next
        // assertion reads the stored state.
        Robolectric.buildService(FileDownloadIntentService.class, work).create().get().onHandleIntent(work);
    }

    @Test
    public void completedDownloadIsKeptOnlyWhenTheServerCopyIsUnchanged() throws Exception {
        server = StandInServer.start();
        long lastModified = 1_700_000_000_000L;
        // Two files: route.pdf matches the seen time, and changed.pdf is 60 000 ms (one minute)
        // newer.
        server.serveFile("/files/route.pdf", "%PDF-1.4 route".getBytes(), "application/pdf", lastModified);
        server.serveFile("/files/changed.pdf", "%PDF-1.4 new".getBytes(), "application/pdf", lastModified + 60_000);
        AppRunner app = new AppRunner();
        assertTrue(app.call("FileDownload", "onLogin", "[]").success);
        Application application = RuntimeEnvironment.getApplication();

        URL kept = new URL(server.url("/files/route.pdf"));
        completeDownload(app, application, finishedDownload(application, kept, lastModified));
        // For the unchanged file the stored state is marked modified, and the server saw a HEAD
        // request rather than a download.
        assertTrue(new AppSharedPreferences().getFileCheckStatus(application, kept).modified);
        assertEquals("HEAD", server.requests("/files/route.pdf").get(0).method);

        URL changed = new URL(server.url("/files/changed.pdf"));
        long changedId = finishedDownload(application, changed, lastModified);
        completeDownload(app, application, changedId);
        ModifiedState reset = new AppSharedPreferences().getFileCheckStatus(application, changed);
        // For the newer copy the state is cleared to modified false and lastModified 0, and the
        // download's request is gone from the manager.
        assertFalse(reset.modified);
        assertEquals(0, reset.lastModified);
        DownloadManager manager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        assertNull(shadowOf(manager).getRequest(changedId));

        assertFalse(app.call("FileDownload", "checkForFiles", "[]", 1000).success);
    }
}
