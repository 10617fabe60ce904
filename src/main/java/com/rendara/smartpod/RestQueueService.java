/*
 * Runs a foreground Android service whose worker thread drains a persistent RestQueue, sending
 * each stored Message over HTTP and deleting it once sendMessage reports it finished. The worker
 * blocks in awaitMessage on queueLock until notifyQueue is called. While no network is available
 * it then waits on networkLock with a growing delay, and networkReceiver cuts that wait short when
 * connectivity returns. sendMessage retries with delays from retryDelayPattern, which
 * onStartCommand sets before the worker starts. Rejected or repeatedly failing messages are
 * archived to dated, encrypted files, and count and error changes go out as local broadcasts.
 */
package com.rendara.smartpod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import json.JsonSerializer;

import org.json.JSONObject;

public class RestQueueService extends Service {

    /**
     * Static, so it is shared by every instance and thread. onStartCommand sets it before starting
     * the worker, onDestroy clears it, and processQueue loops only while it is true.
     */
    public static boolean running = false;
    /**
     * Delays in seconds, indexed by a retry counter that stops at the last entry. It stays null
     * until setRetryDelayPattern runs, so it must be set before the worker reads it.
     */
    private static int[] retryDelayPattern;
    //Initialise default retry pattern, timings are expressed in ascending values
    private static final int[] defaultRetryDelayPattern = { 1, 1, 2, 3, 5, 8, 13, 21, 34, 55 };

    /**
     * Guards the wait for new messages; it is static so the static notifyQueue can signal it
     * without a service instance.
     */
    private final static Object queueLock = new Object();
    /**
     * The worker waits on this monitor while offline, and networkReceiver notifies it when
     * connectivity returns.
     */
    private final static Object networkLock = new Object();
    /**
     * Overwritten from the baseURL extra on each start command. sendLogMessage appends
     * "logMessage" directly, so any separator must already end this value.
     */
    public String baseUrl = null;
    /**
     * Looked up lazily by hasNetworkConnection and then reused.
     */
    private ConnectivityManager connectivityManager;
    private Thread workerThread;
    /**
     * Position in retryDelayPattern for the offline wait. It is reset to 0 for each new message
     * and when the network returns, so the next wait starts short again.
     */
    private int retryIndex = 0;

    /**
     * Registered in onStartCommand for connectivity changes and unregistered in onDestroy.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // notify may only be called while holding this monitor. It is the same monitor
            // processQueue waits on, so the call wakes that wait early instead of letting the full
            // delay run out.
            synchronized (networkLock) {
                if (hasNetworkConnection()) {
                    //Network connection is back, reset retry
                    retryIndex = 0;
                    try {
                        networkLock.notify();
                    } catch (Exception e) {
                        FileLogger.logException(getApplicationContext(), "RestQueueService".equals("") ? "" : "Borked", e);
                    }
                }
            }
        }
    };

    /**
     * Writes a message to an archive file in a folder named after the current date.
     *
     * @param url             The message url
     * @param httpMethod      The message HTTP method
     * @param messageContent  The message data
     * @param basicAuthString The message basic authorisation string
     */
    private void writeArchive(String url, String httpMethod, String messageContent, String basicAuthString) throws IOException {
        //Create the folder (if it doesn't already exists)
        Date today = new Date(System.currentTimeMillis());
        // The folder and file names both come from the same Date, so a write near midnight cannot
        // place a file in the folder of another day.
        String directoryName = formatDate("yyyy-MM-dd", today);
        String fullPath = "RestQueueArchive" + File.separator + directoryName;
        FileManager.createDirectory(fullPath, getApplicationContext());
        //FileName format: RestQueueArchive/yyyy-MM-dd/yyyy-MM-dd-HH-mm-ss.txt
        String fileName = formatDate("yyyy-MM-dd-HH-mm-ss", today) + ".txt";
        //Write the logfile object
        String logFileContent = String.format("{\"Url\": \"%s\",\r\n\"Method\": \"%s\",\r\n\"BasicAuthToken\": \"%s\",\r\n\"Content\": %s}", url, httpMethod, basicAuthString, messageContent);

        // The whole record, auth string included, is encrypted as one line. Url, method and auth
        // go inside quotes unescaped, while the content is inserted as a raw JSON value and must
        // itself be valid JSON for the record to parse.
        logFileContent = FileLogger.encryptLogLine(new StringBuffer(logFileContent)).toString();

        // File names are precise only to the second, so two archives written in the same second
        // share a name; the result then depends on FileManager.writeToFile.
        FileManager.writeToFile(fullPath, fileName, logFileContent, getApplicationContext());
    }

    /**
     * Call after storing a message to wake the worker if it is blocked in awaitMessage. notify
     * wakes at most one waiting thread.
     */
    public static void notifyQueue() {
        synchronized (queueLock) {
            queueLock.notify();
        }
    }

    /**
     * Opens the queue only for the peek, under RestQueue.lock, and closes it in finally even when
     * peekNext throws. Returns null when the queue is empty. Nothing is removed here, so a message
     * that is not deleted is returned again on the next call.
     */
    private Message loadNextMessage() {
        RestQueue queue = new RestQueue(getApplicationContext());
        synchronized (RestQueue.lock) {
            try {
                queue.open();
                return queue.peekNext();
            } finally {
                queue.close();
            }
        }
    }

    /**
     * Returns false both when no active network is connected and when the lookup throws, so
     * callers treat errors as offline.
     */
    private boolean hasNetworkConnection() {
        try {

            if (connectivityManager == null)
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                return true;

        } catch (Exception e) {
            FileLogger.logException(getApplicationContext(), "RestQueueService", e);
        }

        return false;
    }

    //True if the API accepted or rejected the log message
    private boolean sendLogMessage(String messageText, String basicAuthString) {
        // Posts messageText wrapped in a NameHolder, using the message's own auth header. Any
        // status other than 200 or 400 returns false, and so does an exception, which is logged
        // together with the text.
        HttpRequest restClient = new HttpRequest(baseUrl + "logMessage");
        restClient.addHeader("Authorization", basicAuthString);
        JsonSerializer serialiser = new JsonSerializer();
        restClient.setBody(serialiser.serialize(new NameHolder(messageText)).getBytes());
        try {
            restClient.send(getApplicationContext(), Message.HttpMethod.POST);
            restClient.getResponseBody();
            return restClient.getResponseCode() == HttpURLConnection.HTTP_OK || restClient.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST;
        } catch (Exception ex) {
            FileLogger.logError(getApplicationContext(), "RestQueueService", "Failed to send LogMessage to API. LogMessage: " + messageText);
            FileLogger.logThrowable(getApplicationContext(), "RestQueueService", ex);
            return false;
        }
    }

    /**
     * Removes the message under RestQueue.lock, the lock loadNextMessage also takes, so a peek
     * never overlaps a removal.
     */
    private void deleteMessage(Message message) {
        RestQueue queue = new RestQueue(getApplicationContext());
        synchronized (RestQueue.lock) {
            try {
                queue.open();
                queue.remove(message);

                // if this was the last message, clear the cached unexpected responses
                if ( queue.count() == 0 ) {
                    UnexpectedResponseLogger logger = new UnexpectedResponseLogger();
                    logger.clearCached( this );
                }
            } finally {
                queue.close();
            }
        }
    }

    private void archiveMessage(Message message) {
        // Messages with a url ending in "/trackedEvents" are not archived
        String msgUrl = message.getUrl();
        if (!msgUrl.endsWith("/trackedEvents")) {
            try {
                // Content is decoded as UTF-8 for the archive. Any failure here is only logged, so
                // archiving never changes whether the message counts as finished.
                String messageContent = new String(message.getContent(), "UTF-8");
                String messageBasicAuth = message.getAuthorization();
                writeArchive(msgUrl, message.getMethod().toString(), messageContent, messageBasicAuth);
            } catch (Exception ex) {
                FileLogger.logErrorWithThrowable(getApplicationContext(), "RestQueueService", "Error archiving RestQueueMessage.", ex);
            }
        }
    }

    /**
     * Resends one message until it reaches a final status or a stop condition, returning true only
     * when it should leave the queue. Codes 200, 204, 205, 400 and 401 finish at once. A 500
     * finishes only after the counter passes 2. Any other code or an exception keeps retrying
     * until the network drops or the sleep is interrupted, and then returns false.
     */
    private boolean sendMessage(Message message, String clientVersion) {

        boolean finished = false;
        boolean retry = true;
        // Counts every retry round, not only 500 responses, and indexes retryDelayPattern; it
        // stops at the last index.
        int server500Count = 0;
        // Limits the UnexpectedResponseLogger call to once per sendMessage call, whatever status
        // triggered it.
        boolean error500Logged = false;

        while (retry) {

            HttpRequest client = new HttpRequest(message.getUrl());
            client.addHeader("Authorization", message.getAuthorization());
            // If Client-Identifier is NOT empty, add to  header
            if(!clientVersion.isEmpty()){
                client.addHeader("Client-Identifier", clientVersion);
            }

            client.setBody(message.getContent());

            try {
                client.send(getApplicationContext(), message.getMethod());
                byte[] responseBody = client.getResponseBody();

                FileLogger.logInfo(getApplicationContext(), "RestQueueService", "ResponseCode=" + client.getResponseCode());
                FileLogger.logInfo(getApplicationContext(), "RestQueueService", "ErrorMessage=" + client.getResponseMessage());
                FileLogger.logInfo(getApplicationContext(), "RestQueueService", "Response=" + ((responseBody != null && responseBody.length > 0) ? new String(responseBody) : "null"));

                // A message is marked as finished before it is handled, so an error while handling it does not resend it
                switch (client.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_NO_CONTENT:
                    case HttpURLConnection.HTTP_RESET:
                        finished = true;
                        retry = false;
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        finished = true;
                        retry = false;
                        FileLogger.logError(getApplicationContext(), "RestQueueService", "Message URL=" + message.getUrl() + ", priority: " + message.getPriority());
                        FileLogger.logError(getApplicationContext(), "RestQueueService", "Message content length=" + ((message.getContent() != null) ? message.getContent().length : "0"));
                        archiveMessage(message);
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        finished = true;
                        retry = false;
                        FileLogger.logError(getApplicationContext(), "RestQueueService", "Unauthorized Message URL=" + message.getUrl() + ", priority: " + message.getPriority());
                        FileLogger.logError(getApplicationContext(), "RestQueueService", "Unauthorized Message content length=" + ((message.getContent() != null) ? message.getContent().length : "0"));
                        break;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        // With the default pattern, a 500 on each of the first three attempts is
                        // retried; the fourth 500 finds the counter at 3 and discards the message.
                        // Earlier non-500 failures also advance the counter. With a pattern
                        // shorter than four entries the counter never exceeds 2, and this branch
                        // never discards.
                        if (server500Count > 2) {
                            finished = true;
                            retry = false;
                            //Discard message
                            FileLogger.logError(getApplicationContext(), "RestQueueService", "Message disregarded due to multiple 500 Internal Server Error responses. Message URL=" + message.getUrl() + ", priority: " + message.getPriority());
                            //Add a log to the API about the discarded message
                            sendLogMessage("RestQueueService failed to send queued message due to 500 Internal Server Error. Message URL=" + message.getUrl(), message.getAuthorization());
                            //Archive message
                            archiveMessage(message);
                        }
                        break;
                    // Covers every other code. A code of 0 is reported with the no-response string
                    // resource instead of the response message. The error broadcast goes out on
                    // each such round, and the message is neither finished nor archived.
                    default:
                        FileLogger.logError(getApplicationContext(), "RestQueueService", "Message URL=" + message.getUrl() + ", priority: " + message.getPriority());
                        FileLogger.logError(getApplicationContext(), "RestQueueService", "Message content length=" + ((message.getContent() != null) ? message.getContent().length : "0"));

                        Intent errorIntent = new Intent();
                        errorIntent.setAction("com.rendara.smartpod.action.ACTION_REST_QUEUE_MESSAGE_ERROR");
                        errorIntent.putExtra("error_code", client.getResponseCode());
                        errorIntent.putExtra("error_msg", client.getResponseCode() != 0 ? String.valueOf(client.getResponseMessage()) : getString(R.string.restqueue_error_no_response));
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(errorIntent);

                        if (!error500Logged) {
                            error500Logged = true;
                            UnexpectedResponseLogger logger = new UnexpectedResponseLogger();
                            logger.onUnexpectedResponse( this, message, client.getResponseCode() );
                        }
                        break;
                }

            } catch (Exception ex) {
                // Exceptions from sending or reading the response leave retry true, so they are
                // retried like an unexpected status.
                FileLogger.logError(getApplicationContext(), "RestQueueService", "Error processing Message URL=" + message.getUrl());
                FileLogger.logThrowable(getApplicationContext(), "RestQueueService", ex);
            }

            if (retry) {
                // Losing the network ends the loop with finished still false. The message stays
                // queued, and processQueue resends it after its offline wait.
                if (!hasNetworkConnection()) {
                    retry = false;
                }
            }

            if (retry) {
                // The counter is advanced before it is read, so the first retry uses index 1. With
                // the default pattern the waits run 1, 2, 3, 5, 8 seconds and so on, then stay at
                // 55.
                if (server500Count < retryDelayPattern.length - 1) {
                    server500Count++;
                }

                try {
                    int delay = retryDelayPattern[server500Count];
                    // A 500 always waits a fixed 2 seconds, whatever the counter is.
                    if (client.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        delay = 2;
                    }
                    FileLogger.logInfo(getApplicationContext(), "RestQueueService", "Send message failed. Retrying in " + delay + " seconds.");
                    // The logged delay is the value before this clamp. A pattern entry of 0 or
                    // less is logged as is, but the thread waits 1 second.
                    if (delay <= 1) {
                        delay = 1;
                    }
                    Thread.sleep(delay * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the retries with false, leaving the message queued for
                    // processQueue to handle.
                    retry = false;
                }
            }

        }

        return finished;
    }

    /**
     * Each round waits for a message and then for a network, refreshes the token if needed, sends,
     * and deletes on success. Since loadNextMessage only peeks, any round that does not delete
     * brings the same message back.
     */
    private void processQueue() {
        while (running) {
            try {
                Message message = awaitMessage();

                retryIndex = 0;

                if (!hasNetworkConnection()) {
                    FileLogger.logInfo(getApplicationContext(), "RestQueueService", "Network not available. Waiting for a network connection.");

                    do {
                        synchronized (networkLock) {
                            // With the default pattern the offline waits are 1, 2, 3, 5 and 8
                            // seconds and so on, capped at 55. When networkReceiver resets
                            // retryIndex, the following waits start short again.
                            if (retryIndex < retryDelayPattern.length - 1) {
                                retryIndex++;
                            }
                            int delay = retryDelayPattern[retryIndex];
                            if (delay <= 1) {
                                delay = 1;
                            }
                            // wait releases networkLock, so networkReceiver can enter and notify.
                            // The loop rechecks the network after every wake, whether it came from
                            // a notify, a timeout or a spurious wakeup.
                            networkLock.wait(delay * 1000);
                        }
                    } while (!hasNetworkConnection());

                    FileLogger.logInfo(getApplicationContext(), "RestQueueService", "Network is now available. Continue processing.");
                }

                FileLogger.logInfo(getApplicationContext(), "RestQueueService", "Processing Message - " + message.toString());
                FileLogger.logInfo(getApplicationContext(), "RestQueueService", "Content Size - " + message.getContent().length);

                // reference to a JSONObject that should contain the scope and whether a token is required or not; the scope is only required if a token is required
                JSONObject headerConfig = message.getHeaderConfig();
                // retrieve token settings contained in the RestQueueMessage and update the authorization before sending the message
                if (headerConfig.getBoolean("tokenRequired")) {
                    JSONObject accessToken = IdentityTokenManager.getInstance().getIdentityServerAccessToken(headerConfig.getString("scope"), headerConfig.getBoolean("useCache"));
                    message.setAuthorization("Bearer " + accessToken.getString("accessToken"));
                }
                // guid is read even when no token is required, so every headerConfig needs it. A
                // missing key throws JSONException, which the general catch logs; the same message
                // is retried after a one-second pause.
                if (sendMessage(message,headerConfig.getString("guid"))) {
                    deleteMessage(message);

                    // The count broadcast is sent only after deletion, so listeners see the
                    // reduced queue.
                    Intent intent = new Intent();
                    intent.setAction("com.rendara.smartpod.action.ACTION_REST_QUEUE_MESSAGE_COUNT");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }

            } catch (InterruptedException e) {
                // An interrupt from onDestroy lands here. The loop then exits because running was
                // cleared before the interrupt.
                e.printStackTrace();
            } catch (Exception ex) {
                FileLogger.logException(getApplicationContext(), "RestQueueService", ex);
                try {
                    // The pause keeps a message that fails the same way every time from spinning
                    // the loop without delay.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null pattern, as when the start intent lacks the extra, falls back to the default. The
     * array reference is stored as given and shared by all instances.
     */
    public static void setRetryDelayPattern(int[] retryDelayPattern) {
        if (retryDelayPattern != null) {
            RestQueueService.retryDelayPattern = retryDelayPattern;
        } else {
            RestQueueService.retryDelayPattern = defaultRetryDelayPattern;
        }
    }

    /**
     * The check and the wait both happen under queueLock, so a notifyQueue call made after a
     * message is stored cannot fall between them and be lost. After waking, the queue is read
     * again, because notify carries no message.
     */
    private Message awaitMessage() throws InterruptedException {
        while (true) {
            synchronized (queueLock) {
                Message message = loadNextMessage();
                if (message == null) {
                    queueLock.wait();
                } else {
                    return message;
                }
            }
        }

    }

    /**
     * Creates a new SimpleDateFormat on each call, since instances are not thread-safe. It uses
     * the default locale and time zone.
     */
    public String formatDate(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is driven only by start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);

        // Passing true also removes the foreground notification.
        stopForeground(true);

        // running is cleared before the interrupt, so the loop condition already fails when the
        // interrupt wakes the worker.
        running = false;
        workerThread.interrupt();

        FileLogger.logInfo(getApplicationContext(), "RestQueueService", "RestQueueService stopped");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command and before the worker is created, so retryDelayPattern is
        // set before processQueue reads it.
        setRetryDelayPattern(intent.getIntArrayExtra("retryDelayPattern"));

        baseUrl = intent.getStringExtra("baseURL");

        // At most one live worker per instance. Later start commands update the settings it reads
        // but reuse the running thread.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!Thread.currentThread().isInterrupted()) {
                        processQueue();
                    }
                }
            });

            // running is set before start, so the new thread does not see false and exit at once.
            running = true;
            workerThread.start();
        }

        Notification notification = NotificationHelper.createNotification(getApplicationContext(), "com.rendara.smartpod.REST_QUEUE_NOTIFICATION_CHANNEL", R.string.notification_channel_name_restqueue_id, R.string.notification_restqueue_content_text);
        // Above API 33 the data-sync foreground type is passed explicitly; earlier versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            startForeground(1556, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1556, notification);
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        FileLogger.logInfo(getApplicationContext(), "RestQueueService", "RestQueueService started");

        super.onStartCommand(intent, flags, startId);

        // If the process is killed, the system restarts the service with the last intent, so the
        // retry pattern and base URL extras are restored.
        return Service.START_REDELIVER_INTENT;
    }
}
