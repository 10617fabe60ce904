package com.rendara.dcm6.copilot;

import android.util.Log;

import com.rendara.smartpod.FileLogger;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * An HTTP downloader. Will only download a file if it has a more recent last modified time than
 * the cached one. If the cached last modified time is 0 then no If-Modified-Since header is sent.
 *
 * Keeps a calculated value for the percentage downloaded.
 */

public class SimpleDownloadHandler {
    private float progress = 0;
    private final String url;
    private final String filePath;
    private final long cachedLastModified;
    private long lastModified = 0;
    private boolean downloaded = false;

    public SimpleDownloadHandler(String url, String filePath, long cachedLastModified) {
        this.url = url;
        this.filePath = filePath;
        this.cachedLastModified = cachedLastModified;
        FileLogger.printLog(Log.DEBUG, SimpleDownloadHandler.class.getSimpleName(),
                "mCachedLastModifiedTime: " + cachedLastModified);
        FileLogger.printLog(Log.DEBUG, SimpleDownloadHandler.class.getSimpleName(),
                "mCachedLastModifiedTime Date: " + new Date(cachedLastModified));
    }

    public boolean download() {

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            FileLogger.printLog(Log.DEBUG, SimpleDownloadHandler.class.getSimpleName(),
                    "Connecting to: " + url);
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");

            // Zero or less means nothing is cached, so the request is unconditional.
            if (cachedLastModified > 0) {
                connection.setIfModifiedSince(cachedLastModified);
            }

            connection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            FileLogger.printLog(Log.DEBUG, SimpleDownloadHandler.class.getSimpleName(),
                    "Lenght of file: " + fileLength);

            // Java reports 0 when the server sends no Last-Modified header. A positive cached time
            // is then at least as new, so nothing is downloaded.
            lastModified = connection.getLastModified();
            int responseCode = connection.getResponseCode();
            // 304 Not Modified, sent for the If-Modified-Since header, means there is no update.
            // Any other status but 200 returns false.
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return true;
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.w(SimpleDownloadHandler.class.getSimpleName(),
                        "Response not OK: responseCode: " + responseCode);
                return false;
            }

            // Check if there's an update
            if (cachedLastModified > 0 && cachedLastModified >= lastModified) {
                //There is no update. We do not download.
                return true;
            }

            // Download the file
            FileLogger.printLog(Log.DEBUG, SimpleDownloadHandler.class.getSimpleName(),
                    "starting download");

            // download the file
            input = new BufferedInputStream(url.openStream());
            output = new FileOutputStream(filePath);

            // The file at filePath is overwritten, not appended to.
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Percent of the reported length, e.g. 512 of 2048 bytes gives 25.0.
                progress = total * 100.0F / fileLength;
                output.write(data, 0, count);
            }
            output.flush();
            // Set only when bytes were written. The no-update path also returns true but leaves
            // this false, so callers tell the two apart here.
            downloaded = true;
            return true;
        } catch (Exception e) {
            Log.w(SimpleDownloadHandler.class.getSimpleName(), e.getMessage());
            return false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // the connection is disconnected whether or not a download stream was opened
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Holds 0 until download() has read the response headers.
     */
    public long getLastModified() {
        return lastModified;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
