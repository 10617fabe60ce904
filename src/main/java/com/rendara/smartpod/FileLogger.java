/*
 * Writes timestamped log entries, each line encrypted, to a rotating set of twenty files and
 * bundles them into a zip for upload or export. Every public log call except logErrorNow wraps the
 * message in a WriteLogRunnable for a single-thread executor. That runnable opens the stream on
 * demand, rotates once the active file passes 1,900,000 bytes, appends the line and keeps the last
 * 100 lines in memory. Clearing, snippet creation, snippet pruning and SD-card export go on the
 * same executor, so they run after every entry queued before them. The stream, byte count, entry
 * list and all file moves are guarded by one lock object, which buildLogZip also holds while
 * copying files.
 */
package com.rendara.smartpod;

import crypto.CryptoConfig;

import crypto.CipherParams;
import crypto.Encoder;
import crypto.Encryptor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.util.FileUtils;
import app.util.ZipUtils;

import com.rendara.android.toasts.ToastHelper;
import com.rendara.dcm6.copilot.CoPilotFacade;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;

public abstract class FileLogger {
    /**
     * Twenty names. Index 0 is the file being appended to, and higher indexes hold older rotated
     * content. Rotation always shifts through all twenty, while logFileCount only caps how many go
     * into a zip.
     */
    private static final String[] logFileNames = new String[] { "Log.txt", "Log2.txt", "Log3.txt", "Log4.txt",
            "Log5.txt", "Log6.txt", "Log7.txt", "Log8.txt", "Log9.txt", "Log10.txt", "Log11.txt", "Log12.txt",
            "Log13.txt", "Log14.txt", "Log15.txt", "Log16.txt", "Log17.txt", "Log18.txt", "Log19.txt", "Log20.txt" };

    /**
     * Number of rotated files put into the zips built by createLogZip and the SD-card copy. It
     * changes only through setLogFileCount.
     */
    private static long logFileCount = 5;

    private static final String TAG = "S";

    /**
     * Bytes in the active file. It is seeded from the file's length when the stream opens and
     * grows by each written line, and it is compared with the roll threshold.
     */
    private static int currentFileSize = 0;

    private static FileOutputStream logStream;

    /**
     * The last 100 written lines, oldest first, each already encrypted and ending in CRLF. It is
     * changed only inside lock.
     */
    private static ArrayList recentEntries = new ArrayList();

    /**
     * SimpleDateFormat is not thread-safe. It is used only inside lock when a line is formatted,
     * and the static block below pins it to UTC.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");

    /**
     * Upper limit on snippets added to a zip. setLogFileCount keeps it equal to logFileCount.
     */
    private static int snippetCount = 5;

    /**
     * Guards logStream, currentFileSize and recentEntries, and every rotation, clear, zip and
     * snippet step, so files are not renamed or deleted while another step reads or writes them.
     */
    private static final Object lock = new Object();

    /**
     * A single named worker thread means queued writes and maintenance tasks never run
     * concurrently and keep the order in which they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Logger-Thread");
        }
    });

    /**
     * When false, printLog drops VERBOSE and DEBUG messages. It has no effect on file logging.
     */
    private static boolean verbose = false;

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static void logThrowable(Context context, String tag, Throwable t) {
        logErrorWithThrowable(context, tag, null, t);
    }

    public static void setVerboseLogging(boolean verbose) {
        FileLogger.verbose = verbose;
    }

    /**
     * Produces "ciphertext,encodedIV" from new cipher parameters built from CryptoConfig on each
     * call, so every line carries the IV needed to decrypt it. If building the parameters or
     * encrypting throws, the original line is returned unchanged and is written as plain text.
     */
    public static StringBuffer encryptLogLine(StringBuffer line) {
        try {
            StringBuffer lineEnc = new StringBuffer();
            CipherParams cipherParams = new CipherParams(CryptoConfig.getPassword(), CryptoConfig.getSalt(),
                    CryptoConfig.getIterationCount());
            lineEnc.append(new Encryptor(cipherParams).encrypt(line.toString()));
            lineEnc.append(',');
            lineEnc.append(new Encoder().encode(cipherParams.getIv()));
            return lineEnc;
        } catch (Exception ex) {
            return line;
        }
    }

    /**
     * Walks the listing from the front and keeps entries while they are younger than 28 days and
     * fewer than 10 have been kept. The first entry that fails either test, and everything after
     * it, is returned. With 12 snippets all modified today, indexes 10 and 11 are returned. When
     * every entry passes, the result is null rather than an empty array.
     */
    private static File[] findOldSnippets(Context context) {
        File[] snippetDirContent = listAllSnippets(context);
        int endOfNewSnippets = 0;
        long oldestAllowed = System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 28); // 28 days worth of snippets.
        while (endOfNewSnippets < snippetDirContent.length) {
            if (snippetDirContent[endOfNewSnippets].lastModified() < oldestAllowed
                    || endOfNewSnippets >= 10) {
                break;
            }
            ++endOfNewSnippets;
        }
        if (endOfNewSnippets < snippetDirContent.length) {
            File[] oldSnippets = new File[snippetDirContent.length - endOfNewSnippets];
            System.arraycopy(snippetDirContent, endOfNewSnippets, oldSnippets, 0, oldSnippets.length);
            return oldSnippets;
        } else
            return null;
    }

    private static File[] listAllSnippets(Context context) {
        return listSnippets(context, -1);
    }

    private static File[] listSnippets(Context context, int maxCount) {
        FilenameFilter snippetFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Matches the names CreateSnippetRunnable writes,
                // "log-snippet-<tag>_<millis>.txt".
                return filename.startsWith("log-snippet-") && filename.endsWith(".txt");
            }
        };
        return FileUtils.listFilesNewestFirst(resolveLogDirectory(context), snippetFilter, maxCount);
    }

    private static File resolveLogDirectory(Context context) {
        return new FileManager().getLogsDirectory(context);
    }

    /**
     * The throwable must be non-null, because its toString is called unconditionally. The output
     * is the optional message line, the throwable line, then one tab-indented line per stack
     * frame, all ending in CRLF. Causes are not followed.
     */
    private static String formatThrowable(final String pLogMessage, final Throwable pThrowable) {
        final StringBuilder lBuilder = new StringBuilder();

        if (pLogMessage != null) {
            lBuilder.append(pLogMessage);
            lBuilder.append("\r\n");
        }

        lBuilder.append(pThrowable.toString());
        lBuilder.append("\r\n");

        for (final StackTraceElement e : pThrowable.getStackTrace()) {
            lBuilder.append('\t');
            lBuilder.append(e.toString());
            lBuilder.append("\r\n");
        }

        return lBuilder.toString();
    }

    public static void logInfo(Context context, String tag, String msg) {
        log(context, tag, msg, Log.INFO);
    }

    public static void logException(Context context, String tag, Throwable t) {
        logErrorWithThrowable(context, tag, null, t);
    }

    /**
     * Runs the write on the calling thread instead of queueing it, so the entry is on disk when
     * this returns. It still takes lock and may open or roll the file.
     */
    public static void logErrorNow(Context context, String tag, String msg, Throwable t) {
        writeLog(context, tag, formatThrowable(msg, t), Log.ERROR, true);
    }

    public static void printLog(int priority, String tag, String msg) {
        // Goes only to logcat, never to the file. INFO and higher always print, while VERBOSE and
        // DEBUG print only after setVerboseLogging(true).
        if ((priority != Log.VERBOSE && priority != Log.DEBUG) || verbose)
            Log.println(priority, tag, msg);
    }

    private static void log(Context context, String tag, String msg, int priority) {
        writeLog(context, tag, msg, priority, false);
    }

    private static void writeLog(Context context, String tag, String msg, int priority, boolean inline) {
        // The calling thread's id is captured before the hand-off to the executor, so queued
        // entries still show which thread logged them, as in "(42) Logging started".
        long threadId = Thread.currentThread().getId();
        Runnable r = new WriteLogRunnable(context, tag, "(" + threadId + ") " + msg, priority);
        if (inline)
            r.run();
        else
            executor.execute(r);
    }
    public static void sendEmail(Context context, String[] uris, String subject, String body,
            String chooserTitle) {
        // uris is passed as EXTRA_EMAIL, the recipient list. The attachment is a fixed content URI
        // named Log.zip from the app's provider, and the read-grant flag lets the chosen mail app
        // open it. This method does not build the zip.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, uris);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        i.putExtra(android.content.Intent.EXTRA_TEXT, body);
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.rendara.smartpod.gmailattach.provider/Log.zip"));
        context.startActivity(Intent.createChooser(i, chooserTitle));
    }
    /**
     * Returns null when the server answers 200 or 202, the status line text for any other status,
     * and the exception message if building or sending fails. The zip includes logcat and at most
     * five log files. authString is sent after "Basic " exactly as given, so it must already be
     * encoded.
     */
    public static String uploadLogs(Context context, String urlString, String authString) {
        try {
            File logZip = buildLogZip(context, true, 5);

            org.apache.http.client.HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpClient.getParams(), 60000);
            HttpPost httpPost = new HttpPost(urlString);

            httpPost.addHeader("Authorization", "Basic " + authString);

            FileInputStream zipStream = new FileInputStream(logZip);
            InputStreamEntity reqEntity = new InputStreamEntity(zipStream, logZip.length());
            reqEntity.setContentType("binary/octet-stream");
            reqEntity.setChunked(true); // Send in multiple part if needed
            httpPost.setEntity(reqEntity);

            // The FileInputStream above already holds the file open, so the zip can be unlinked
            // now. Its bytes stay readable through that stream until it is closed in the finally
            // block below.
            logZip.delete();

            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
            } finally {
                zipStream.close();
                // The stream is closed and the connection manager shut down whether or not execute
                // throws.
                httpClient.getConnectionManager().shutdown();
            }

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 200 || statusCode == 202) {
                return null;
            } else {
                return response.getStatusLine().toString();
            }
        } catch (Exception ex) {
            logException(context, "sendToWebService()", ex);
            ex.printStackTrace();
            return ex.getMessage();
        }
    }

    public static void setLogFileCount(int lFilesToKeep) {
        // Accepts 1 through 19 only. Zero, negative values and 20 or more are ignored, so
        // setLogFileCount(25) leaves both counts unchanged. The snippet count follows the same
        // value.
        if (lFilesToKeep > 0 && lFilesToKeep < logFileNames.length) {
            logFileCount = lFilesToKeep;
            snippetCount = lFilesToKeep;
        }
    }

    private static void showToastOnMainThread(final Context context, final String message) {
        // Executor tasks call this, and toasts must be shown on the main looper, so the toast is
        // posted there.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToastText(context, message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Synchronized on the class, not on lock, so two concurrent first writes cannot both open a
     * stream. It returns at once while a stream is open.
     */
    private synchronized static void openLogStream(Context context) {
        if (logStream != null)
            return;
        try {
            File currentLogFile = new File(context.getFilesDir(), logFileNames[0]);
            // When AppConfig.isSmartPodPlusApp is true, Log.txt lives in the FileManager logs
            // directory instead of the internal files directory.
            if (AppConfig.isSmartPodPlusApp(context)) {
                currentLogFile = new File(new FileManager().getLogsDirectory(context), logFileNames[0]);
            }
            if (!currentLogFile.exists())
                currentLogFile.createNewFile();
            // Seeds the byte count from the existing file, so after a restart the count continues
            // toward the roll threshold instead of starting from zero.
            currentFileSize = (int) currentLogFile.length();
            // On Android 11 and later for that app type, the stream is opened directly on the
            // resolved file in append mode. Otherwise openFileOutput appends to Log.txt in the
            // internal files directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppConfig.isSmartPodPlusApp(context)){
                logStream = new FileOutputStream(currentLogFile, true);
            } else {
                logStream = context.openFileOutput(logFileNames[0], Context.MODE_PRIVATE | Context.MODE_APPEND);
            }
            // A file already over the threshold from a previous run is rolled before anything new
            // is written. The start message and snippet pruning are queued, so they run after the
            // task that triggered this open.
            rollLogIfNeeded(context);
            logInfo(context, "Logger", "Logging started");
            deleteOldSnippets(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets queued entries finish for up to 30 seconds. After this the executor rejects any further
     * queued logging, so this belongs at process teardown.
     */
    public static void shutdown() {
        try {
            executor.shutdown();
            executor.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e("Logger", "Failed to stop", e);
        }
    }

    public static void logWarning(Context context, String tag, String msg) {
        log(context, tag, msg, Log.WARN);
    }

    public static void logWarningWithThrowable(Context context, String tag, String msg, Throwable t) {
        logWarning(context, tag, formatThrowable(msg, t));
    }

    /**
     * These package-private accessors give the nested runnables access to the shared static state.
     */
    static String[] getLogFileNames() {
        return logFileNames;
    }

    static long getLogFileCount() {
        return logFileCount;
    }

    static String getTag() {
        return TAG;
    }

    static int getCurrentFileSize() {
        return currentFileSize;
    }

    static FileOutputStream getLogStream() {
        return logStream;
    }

    static ArrayList getRecentEntries() {
        return recentEntries;
    }

    static Object getLock() {
        return lock;
    }

    static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    static void setCurrentFileSize(int x) {
        currentFileSize = x;
    }

    static void setLogStream(FileOutputStream ls) {
        logStream = ls;
    }

    static void ensureLogRolled(Context context) {
        rollLogIfNeeded(context);
    }

    /**
     * Does an unsynchronized null check, then takes lock and rolls once more than 1,900,000 bytes
     * have been written. The loop runs from index 19 down to 1: Log20.txt is deleted, Log19.txt
     * becomes Log20.txt, and so on until Log.txt becomes Log2.txt, so the oldest content drops off
     * the end.
     */
    private static void rollLogIfNeeded(Context context) {
        if (logStream == null)
            return;
        synchronized (lock) {
            if (currentFileSize > 1900000) {
                File currentLogFile = new File(new FileManager().getLogsDirectory(context), logFileNames[0]);
                try {
                    logStream.flush();
                    logStream.close();
                    // The field is cleared first, so a failure later in the roll leaves logStream
                    // null, and the next write reopens it through openLogStream.
                    logStream = null;

                    for (int i = logFileNames.length - 1; i > 0; --i) {
                        File toDelete = new File(new FileManager().getLogsDirectory(context), logFileNames[i]);
                        File toRename = new File(new FileManager().getLogsDirectory(context), logFileNames[i - 1]);

                        if (toDelete.exists()) {
                            toDelete.delete();
                        }
                        toRename.renameTo(toDelete);
                    }

                    // Log.txt is normally gone after the renames. Deleting it here covers a failed
                    // rename, so the new file starts empty.
                    if (currentLogFile.exists())
                        currentLogFile.delete();

                    currentLogFile.createNewFile();
                    currentFileSize = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppConfig.isSmartPodPlusApp(context)){
                        // Opened without append because the file was just recreated empty.
                        logStream = new FileOutputStream(currentLogFile);
                    } else {
                        logStream = context.openFileOutput(logFileNames[0], Context.MODE_PRIVATE | Context.MODE_APPEND);
                    }
                    // Queued rather than written directly, so it lands after the entry whose write
                    // triggered the roll.
                    logInfo(context, "Logger", "Logging started new file");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static File[] getOldSnippets(Context context) {
        return findOldSnippets(context);
    }

    static File getLogDirectory(Context context) {
        return resolveLogDirectory(context);
    }

    static void showToast(Context context, String toastMsg) {
        showToastOnMainThread(context, toastMsg);
    }

    static void ensureLogOpen(Context context) {
        openLogStream(context);
    }

    /**
     * The clear runs on the executor, so entries queued earlier are written before the files are
     * deleted. Snippet pruning is queued right behind it.
     */
    public static void clearLogs(Context context) {
        executor.execute(new ClearLogsRunnable(context));
        deleteOldSnippets(context);
    }

    public static void copyLogsToSdCard(Context context) {
        executor.execute(new CopyLogsToSdCardRunnable(context));
    }

    /**
     * Uses the configured file count and leaves logcat out.
     */
    public static File createLogZip(Context context) throws IOException {
        return buildLogZip(context, false, logFileCount);
    }

    /**
     * Always writes cache/Log.zip, replacing its previous contents. Each section has its own try,
     * so a failure is logged to logcat and the remaining sections are still added. The whole build
     * holds lock, so no line is written and no rotation happens while files are copied.
     */
    public static File buildLogZip(Context context, boolean includeLogcat, long maxLogFiles) throws IOException {
        File outURL = new File(context.getCacheDir(), "Log.zip");
        outURL.createNewFile();
        File[] addedFilesArray = null;

        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outURL)));
            zipOut.setLevel(Deflater.BEST_COMPRESSION);

            synchronized (lock) {
                try {
                    List addedFiles = new ArrayList();

                    // Add log files
                    for (int i = 0; i < logFileNames.length && i < maxLogFiles; i++) {
                        String fName = logFileNames[i];
                        File toAdd = new File(new FileManager().getLogsDirectory(context), fName);
                        ZipUtils.addFileToZip(zipOut, toAdd, 4096);
                        addedFiles.add(toAdd);
                    }
                    addedFilesArray = (File[]) addedFiles.toArray(new File[] {});
                } catch (Exception e) {
                    android.util.Log.e(TAG, "Failed to write Log files to zip", e);
                }

                // Add CoPilot log
                try {
                    File copilotLog = CoPilotFacade.getCoPilotLogFile(context);
                    if (copilotLog != null && copilotLog.isFile()) {
                        // The entry name gets a prefix so it is kept apart from this logger's own
                        // file names.
                        ZipUtils.addFileEntry(zipOut, copilotLog, "copilot-"+copilotLog.getName(), 4096);
                    }
                } catch (Exception e) {
                    android.util.Log.e(TAG, "Failed to write CoPilot logs to zip", e);
                }

                // Add traces.txt
                try {
                    ZipUtils.addFileToZip(zipOut, new File("/data/anr/traces.txt"), 4096);
                } catch (Exception e) {
                    android.util.Log.e(TAG, "Failed to write ANR traces to zip", e);
                }

                // Add snippets, checking for duplicates
                try {
                    // At most snippetCount snippets are considered. A snippet whose first line
                    // matches a log file already in the zip is skipped as repeated content.
                    File[] logSnippets = listSnippets(context, snippetCount);
                    for (File logSnippet : logSnippets) {
                        if (!FileUtils.containsFirstLine(addedFilesArray, logSnippet)) {
                            ZipUtils.addFileToZip(zipOut, logSnippet, 4096);
                        }
                    }
                } catch (Exception e) {
                    android.util.Log.e(TAG, "Failed to write recent snippets to zip", e);
                }

                // Add logcat
                if (includeLogcat) {
                    Process process = null;
                    BufferedReader bufferedReader = null;
                    try {
                        // "-d" makes logcat dump its current buffer and exit, so the read loop
                        // ends at the end of the output instead of blocking.
                        process = Runtime.getRuntime().exec(
                                new String[] { "logcat", "-v", "time", "-d" });
                        bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                        zipOut.putNextEntry(new ZipEntry("logcat.txt"));
                        // The writer is flushed but never closed, because closing it would also
                        // close zipOut, and closeEntry below needs zipOut open.
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(zipOut));

                        String currentLine;
                        while ((currentLine = bufferedReader.readLine()) != null) {
                            writer.write(currentLine + "\r\n");
                        }
                        writer.flush();
                        zipOut.closeEntry();
                        bufferedReader.close();
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "Failed to write logcat to zip", e);
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Destroying the process releases it even when reading failed partway.
                        if (process != null)
                            process.destroy();
                    }
                }

            }
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return outURL;
    }

    public static void createSnippet(Context context, String tag) {
        // The default tail limit is 524288 bytes, which is 512 KiB.
        createSnippetWithLimit(context, tag, 524288L);
    }

    private static void createSnippetWithLimit(Context context, String tag, long sizeLimit) {
        logInfo(context, TAG, "createSnippetAndDeleteOld(); tag: "
                + tag + ", maxBytes: " + sizeLimit);
        // Both tasks go to the single executor, so pruning runs after the new snippet exists and
        // counts it.
        executor.execute(new CreateSnippetRunnable(context, tag, sizeLimit));
        deleteOldSnippets(context);
    }

    public static void logDebug(Context context, String tag, String msg) {
        log(context, tag, msg, Log.DEBUG);
    }

    public static void deleteOldSnippets(Context context) {
        logInfo(context, TAG, "deleteOldSnippets()");

        // Queued so the caller never blocks on file deletion. Which files go is decided by the
        // 28-day and ten-file rules in findOldSnippets.
        executor.execute(new DeleteOldSnippetsRunnable(context));
    }

    public static void logError(Context context, String tag, String msg) {
        log(context, tag, msg, Log.ERROR);
    }

    public static void logErrorWithThrowable(Context context, String tag, String msg, Throwable t) {
        logError(context, tag, formatThrowable(msg, t));
    }

    private static class ClearLogsRunnable implements Runnable {
        private Context context;

        ClearLogsRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Closing and nulling the stream makes the next WriteLogRunnable reopen an empty
            // Log.txt through openLogStream. The byte count is reset to match.
            synchronized (getLock()) {
                if (getLogStream() != null) {
                    try {
                        getLogStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setLogStream(null);
                }

                for (String logFileName : getLogFileNames()) {
                    File file = new File(new FileManager().getLogsDirectory(context), logFileName);
                    if (file.exists())
                        file.delete();
                }
                setCurrentFileSize(0);
            }
            // Drops the context reference once the task has run.
            context = null;
        }
    }

    private static class CopyLogsToSdCardRunnable implements Runnable {
        private Context context;

        CopyLogsToSdCardRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            File log = null;
            try {
                // Includes logcat and the configured number of log files. The temporary zip is
                // deleted in the finally block whether or not the copy succeeds.
                log = FileLogger.buildLogZip(context, true, getLogFileCount());
                File docsFile = new FileManager().getFileInDocuments("logs", context);
                if (!docsFile.exists()) {
                    docsFile.mkdirs();
                }
                long current =  System.currentTimeMillis();

                SharedPreferences sharedPref = context.getSharedPreferences("smartpodFileUtility", Context.MODE_PRIVATE);
                String androidExternalUri = sharedPref.getString("filestorageuri", "");
                // A stored value is split on ':' and only the second piece is used as a path under
                // external storage. For "primary:Download" the target folder is <external
                // storage>/Download.
                if (!androidExternalUri.isEmpty()){
                    String[] splitString = androidExternalUri.split(":");
                    String relativePath = splitString[1];
                    String path = Environment.getExternalStorageDirectory() + "/" +relativePath;
                    // Use the user-selected storage location instead of the documents folder
                    docsFile = new File(path);
                    logInfo(context, "zippedLogFile", "uri:"+androidExternalUri);
                }
                // The millisecond timestamp in "logs-<millis>.zip" keeps each export from
                // overwriting the previous one.
                File smartPodDir = new File(docsFile, "logs-"+ current + ".zip");
                FileUtils.copyFile(log, smartPodDir);
                showToast(context, "Log copied to: " + smartPodDir.getPath());
            } catch (Exception e) {
                logErrorWithThrowable(context, getTag(),
                        "CopyLogsToSDCardRunnable.run() failed.", e);
                showToast(context, "Failed to copy log file to SDCard.");
            } finally {
                if (log != null)
                    log.delete();
            }
            context = null;
        }
    }

    private static class CreateSnippetRunnable implements Runnable {
        private final Context context;
        private final String tag;
        private final long maxBytes;

        private CreateSnippetRunnable(Context context, String tag, long maxBytes) {
            // Holding the application context keeps a queued task from retaining an Activity.
            this.context = context.getApplicationContext();
            this.tag = tag;
            // A limit of zero or less falls back to 512 KiB, the same value createSnippet passes.
            this.maxBytes = (maxBytes <= 0) ? (512 * 1024) : maxBytes;
        }

        @Override
        public void run() {
            synchronized (getLock()) {
                try {
                    String fileName = "log-snippet-" + tag + "_"
                            + System.currentTimeMillis() + ".txt";
                    File outFile = new File(getLogDirectory(context), fileName);
                    // Passes Log.txt and, when present, Log2.txt to copyTailOfFiles with the byte
                    // limit. If Log.txt is missing, no snippet file is created. Holding lock keeps
                    // rotation from renaming these files mid-copy.
                    File mainFile = new File(new FileManager().getLogsDirectory(context), getLogFileNames()[0]);

                    if (mainFile.isFile()) {
                        File extraFile = new File(new FileManager().getLogsDirectory(context), getLogFileNames()[1]);
                        File[] inFiles = (extraFile.isFile())
                                ? new File[] { mainFile, extraFile } : new File[] { mainFile };
                        FileUtils.copyTailOfFiles(inFiles, outFile, maxBytes);
                    }
                } catch (Exception e) {
                    logErrorWithThrowable(context, getTag(), "CreateSnippetRunnable", e);
                }
            }
        }
    }

    private static class DeleteOldSnippetsRunnable implements Runnable {
        private final Context context;

        private DeleteOldSnippetsRunnable(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            synchronized (getLock()) {
                try {
                    // Null from getOldSnippets means nothing qualifies. Entries that are not
                    // regular files are left in place.
                    File[] filesToDelete = getOldSnippets(context);

                    if (filesToDelete != null) {
                        for (File file : filesToDelete) {
                            if (file.isFile())
                                file.delete();
                        }
                    }
                } catch (Exception e) {
                    logErrorWithThrowable(context, getTag(), "DeleteOldSnippetsRunnable", e);
                }
            }
        }
    }

    private static class WriteLogRunnable implements Runnable {
        private Context context;
        private final String tag;
        private final String message;
        private final int level;

        WriteLogRunnable(Context context, String tag, String message, int level) {
            this.context = context;
            this.tag = tag;
            this.message = message;
            this.level = level;
        }

        @Override
        public void run() {
            // INFO, DEBUG and VERBOSE all map to "D". Only ERROR and WARN get their own letters.
            String levelStr = "D";
            if (level == Log.ERROR)
                levelStr = "E";
            else if (level == Log.WARN)
                levelStr = "W";

            // Opening and rolling happen before lock is taken. The null check is repeated under
            // lock because the field is shared with inline writers from logErrorNow.
            ensureLogOpen(context);
            ensureLogRolled(context);
            if (getLogStream() == null)
                return;

            StringBuffer buffer;

            synchronized (getLock()) {
                if (getLogStream() == null)
                    return;
                // The plain line is "<timestamp>,E,Net, (42) timeout" before encryption. The CRLF
                // is added after encryption, so it stays outside the ciphertext.
                buffer = new StringBuffer().append(getDateFormat().format(new Date())).append(",").append(levelStr)
                        .append(",").append(tag).append(", ").append(message);

                buffer = FileLogger.encryptLogLine(buffer);
                buffer.append("\r\n");

                try {
                    // getBytes uses the platform default charset. The byte count added here is
                    // what rollLogIfNeeded compares with its threshold.
                    byte[] bytes = buffer.toString().getBytes();
                    getLogStream().write(bytes);
                    getLogStream().flush();
                    setCurrentFileSize(getCurrentFileSize() + bytes.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Removing the head before adding caps the list at 100 entries.
                if (getRecentEntries().size() == 100)
                    getRecentEntries().remove(0);
                getRecentEntries().add(buffer.toString());
            }

            context = null;
        }
    }
}
