/*
 * Asks a server for a resource's last-modified time with a HEAD request, optionally made
 * conditional on a known timestamp. checkLastModified returns the server's time on 200, the
 * caller's timestamp on 304, and null on any other status or exception, logging each outcome.
 */
package filecheck;

import android.content.Context;
import android.util.Log;

import com.rendara.smartpod.FileLogger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class FileLastModifiedChecker {
    private static final String TAG = "FileLastModifiedChecker";

    private final URL url;

    private final long ifModifiedSince;

    private long lastModifiedTime = 0;

    public FileLastModifiedChecker(URL url, long ifModifiedSince) {
        this.url = url;
        this.ifModifiedSince = ifModifiedSince;

        FileLogger.printLog(Log.DEBUG, "FileLastModifiedChecker", "" + new Date(ifModifiedSince));
    }

    /**
     * Each call opens its own connection and disconnects it in finally. A null result means the
     * time is unknown, so callers must check for null before unboxing.
     */
    public Long checkLastModified(Context context) {
        HttpURLConnection connection = null;
        int requestResponseCode = 0;

        try {
            FileLogger.printLog(Log.DEBUG, "FileLastModifiedChecker", "" + url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            connection.setUseCaches(false);
            // HEAD asks only for headers, so the file body is not downloaded.
            connection.setRequestMethod("HEAD");
            connection.setRequestProperty("Accept-Encoding", "");

            // Zero or a negative value means no time is known, so the request is sent
            // unconditionally.
            if (ifModifiedSince > 0) {
                connection.setIfModifiedSince(ifModifiedSince);
            }
            connection.connect();
            FileLogger.printLog(Log.DEBUG, "FileLastModifiedChecker", "Connected");
            requestResponseCode = connection.getResponseCode();

            if (requestResponseCode == HttpURLConnection.HTTP_OK) {
                lastModifiedTime = connection.getLastModified();
                FileLogger.logInfo(context, TAG, "LastModified: " + lastModifiedTime + ", LastModified Date: " + new Date(lastModifiedTime));

                return lastModifiedTime;
            } else if (requestResponseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // On 304 the known timestamp is still current, so it is returned unchanged.
                return this.ifModifiedSince;
            } else {
                FileLogger.logWarning(context, TAG, "Response not OK: " + "responseCode: " + requestResponseCode);
                return null;
            }
        } catch (Exception e) {
            FileLogger.logWarningWithThrowable(context, TAG, "Failed to check last modified time because of:", e);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
