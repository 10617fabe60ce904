/*
 * Sends HTTP requests by two paths: a direct send through processMessage, either blocking or
 * inside an AsyncTask, and a persisted queue kept by RestQueue and drained by RestQueueService.
 * pendingRequests holds the requests in flight, so abortMessage can find one by name, mark it
 * keepAlive and disconnect it. processMessage reads that flag after send to report an abort. Every
 * RestQueue access is made under RestQueue.lock, with open paired with close in a finally block.
 * The Async variants do their work in doInBackground and hand the result to the callback in
 * onPostExecute, skipping a null callback.
 */
package com.rendara.smartpod;

import app.database.AppDatabase;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rendara.smartpod.http.HttpResponse;
import com.rendara.smartpod.http.HttpStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class RestClient {
    /**
     * Raw synchronized list. A single add or remove is atomic, but iteration must hold the list's
     * own lock, as abortMessage does.
     */
    static List pendingRequests = Collections.synchronizedList(new ArrayList());

    public interface RequestCallback<T> {
        void onResult(T result);
    }

    /**
     * The package-private entry points below only forward to private implementations.
     */
    static Message.HttpMethod methodFromString(String method) {
        return parseHttpMethod(method);
    }

    static HttpResponse sendRequest(Context context, Message.HttpMethod method, String url, String authToken, String authScheme, byte[] content, int contentType, String messageid, String UIDRaw) {
        return executeRequest(context, method, url, authToken, authScheme, content, contentType, messageid, UIDRaw);
    }

    static int getPendingCount(Context context) {
        return readPendingCount(context);
    }

    static void enqueue(Context context, Message.HttpMethod method, String url, String authToken, byte[] content, int contentType, String messageid) {
        enqueueWithAuth(context, method, url, authToken, content, contentType, messageid);
    }

    static long getQueueStat(Context context) {
        return readQueueStat(context);
    }

    /**
     * Aborts the first pending request whose name equals messageID. Returns false when none
     * matches or when anything throws. A pending entry with a null name never matches.
     */
    public static boolean abortMessage(Context context, String messageID) {
        try {
            HttpRequest restClient = null;
            synchronized (pendingRequests) {
                // Iterated under the list lock because a synchronized list does not guard
                // iteration by itself.
                for (HttpRequest rest : (List<HttpRequest>) pendingRequests) {
                    if (rest.name != null && rest.name.equals(messageID)) {
                        restClient = rest;
                        break;
                    }
                }
            }

            if (restClient != null) {
                pendingRequests.remove(restClient);
                // Set before disconnect, so that when send returns in processMessage the request
                // is reported as "abort" rather than as an error.
                restClient.keepAlive = true;
                restClient.disconnect(context);
                return true;
            }
        } catch (Exception ex) {
            Log.e("RestClientQueue", "abortMessage failed - " + ex.getMessage());
        }
        return false;
    }

    public static AsyncTask getQueueCountAsync(final Context context, final RequestCallback callback) {
        return new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // Runs on a worker thread, and onPostExecute then passes the count to the
                // callback.
                return getQueueCount(context);
            }

            protected void deliverResult(Integer result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                deliverResult(result);
            }

        }.execute();
    }

    private static Message.HttpMethod parseHttpMethod(String raw) {
        // Matching is exact and case-sensitive. Anything else, including "post" or null, falls
        // back to PUT.
        if ("POST".equals(raw)) {
            return Message.HttpMethod.POST;
        } else if ("PUT".equals(raw)) {
            return Message.HttpMethod.PUT;
        } else if ("DELETE".equals(raw)) {
            return Message.HttpMethod.DELETE;
        } else if ("GET".equals(raw)) {
            return Message.HttpMethod.GET;
        } else if ("PATCH".equals(raw)) {
            return Message.HttpMethod.PATCH;
        }

        return Message.HttpMethod.PUT;
    }

    public static HttpResponse sendRequestBlocking(Context context, Message.HttpMethod method, String url, String authToken, String authScheme, byte[] content, int contentType, String messageid, String UIDRaw) {
        return executeRequest(context, method, url, authToken, authScheme, content, contentType, messageid, UIDRaw);
    }

    private static HttpResponse executeRequest(Context context, Message.HttpMethod method, String url, String authToken, String authScheme, byte[] content, int contentType, String messageid, String UIDRaw) {
        // The authorization value is scheme, space and token. For example, "Bearer" and "abc" give
        // "Bearer abc", and a null scheme gives "null abc".
        Message msgData = new Message(method, url, authScheme + " " + authToken, content, contentType);

        return processMessage(context, msgData, messageid, UIDRaw);
    }

    private static HttpResponse processMessage(Context context, Message msgData, String messageid, String UIDRaw) {
        HttpRequest restClient = null;

        try {
            restClient = new HttpRequest(msgData.getUrl(), UIDRaw);

            // The name is what abortMessage compares with the message id it is given.
            restClient.name = messageid;

            // Get Selected Language and add it to ASync Request
            String lang = new String(AppDatabase.getInstance(context).getDictionaryTable().getValue("selectedLanguage"));

            // Registered before send so abortMessage can reach it during the request. It is
            // removed once send returns.
            pendingRequests.add(restClient);

            restClient.addHeader("Authorization", msgData.getAuthorization());
            restClient.addHeader("Accept-Language", lang);
            restClient.setBody(msgData.getContent());
            restClient.send(context, msgData.getMethod());
            pendingRequests.remove(restClient);

            byte[] bytes = restClient.getResponseBody();

            // Success requires status 200 and no abort. The body is parsed as JSON and serialised
            // again into responseText, so a 200 response with a body that is not JSON throws and
            // becomes the status-0 error below.
            if (restClient.getResponseCode() == 200 && !restClient.keepAlive) {
                JSONObject jsonObj = new JSONObject(new String(bytes));

                HttpResponse response = new HttpResponse();
                response.status = new HttpStatus();
                response.status.status = restClient.getResponseCode();
                response.status.statusText = "success";
                response.status.responseText = jsonObj.toString();
                return response;
            } else {
                if (!restClient.keepAlive) {
                    Log.e("processMessage", "processMessage failed with " + restClient.getResponseCode() + " status code");
                    // For a status other than 200 without an abort, the raw body is returned as
                    // the response text.
                    return new HttpResponse(new HttpStatus(restClient.getResponseCode(), "error", new String(bytes)), "error", "");
                } else {
                    Log.e("processMessage", "processMessage failed with " + restClient.getResponseCode() + " status code");
                    // An aborted request is reported as "abort" whatever status code the
                    // connection ended with.
                    HttpResponse response = new HttpResponse(new HttpStatus(restClient.getResponseCode(), "abort", "abort"), "abort", "abort");
                    pendingRequests.remove(restClient);
                    return response;
                }
            }
        } catch (Exception exception) {
            Log.e("processMessage", "processMessage threw an exception. Message: " + exception.getMessage());

            // Status 0 marks an exception. restClient may still be null if the HttpRequest
            // constructor threw, and removing null from the list is harmless.
            HttpResponse response = new HttpResponse(new HttpStatus(0, "error", "error"), "error", "error");
            pendingRequests.remove(restClient);

            return response;
        }
    }

    public static AsyncTask sendRequestAsync(final Context context, final Message.HttpMethod method, final String url, final String authToken, final String authScheme, final byte[] content, final int contentType, final RequestCallback callback, final String messageid, final String UIDRaw) {
        return new AsyncTask<Void, Void, HttpResponse>() {

            @Override
            protected HttpResponse doInBackground(Void... params) {
                // Goes through the same path as the blocking call. The response reaches the
                // callback in onPostExecute.
                return sendRequest(context, method, url, authToken, authScheme, content, contentType, messageid, UIDRaw);
            }

            @Override
            protected void onPostExecute(HttpResponse result) {
                deliverResult(result);
            }

            protected void deliverResult(HttpResponse result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    public static AsyncTask sendRequestAsync(final Context context, final String method, final String url, final String authToken, final String authScheme, final byte[] content, final int contentType, final RequestCallback callback, final String messageid, final String UIDRaw) {
        // The method text is parsed with the PUT fallback of parseHttpMethod.
        return sendRequestAsync(context, parseHttpMethod(method), url, authToken, authScheme, content, contentType, callback, messageid, UIDRaw);
    }

    private static int readPendingCount(Context context) {
        RestQueue rq = new RestQueue(context);
        // Holds the shared lock for the whole open, query and close sequence. finally closes the
        // queue even if the query throws, after the return value has been computed.
        synchronized (RestQueue.lock) {
            try {
                rq.open();
                // The count returned is the int that removeUpToPriority gives for 10.
                return rq.removeUpToPriority(10);
            } finally {
                rq.close();
            }
        }
    }

    public static AsyncTask getPendingCountAsync(final Context context, final RequestCallback callback) {
        return new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return getPendingCount(context);
            }

            protected void deliverResult(Integer result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                deliverResult(result);
            }

        }.execute();
    }

    public static int getQueueCount(Context context) {
        RestQueue rq = new RestQueue(context);
        synchronized (RestQueue.lock) {
            try {
                rq.open();
                // The count returned is the int that clear gives.
                return rq.clear();
            } finally {
                rq.close();
            }
        }
    }

    /**
     * messageid must not be null, because isEmpty would throw. When messageid is non-empty it
     * fills the authorization slot of Message and authToken is not used. Otherwise the value is
     * "Basic " plus the token.
     */
    private static void enqueueWithAuth(Context context, Message.HttpMethod method, String url, String authToken, byte[] content, int contentType, String messageid) {
        Message msgData;

        if (!messageid.isEmpty()) {
            msgData = new Message(method, url, messageid, content, contentType);
        } else {
            msgData = new Message(method, url, "Basic " + authToken, content, contentType);
        }

        // Stores the message, then wakes the service.
        saveAndStartQueue(context, msgData);
    }

    private static void saveAndStartQueue(Context context, Message msg) {
        RestQueue rq = new RestQueue(context);
        synchronized (RestQueue.lock) {
            try {
                rq.open();
                rq.add(msg);
            } finally {
                rq.close();
            }
        }
        // Called only after the insert has finished, the queue is closed and the lock is released.
        RestQueueService.notifyQueue();
    }

    public static AsyncTask enqueueAsync(final Context context, final String method, final String url, final String authToken, final byte[] content, final int contentType, final RequestCallback callback, final String messageid) {
        return new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                enqueue(context, methodFromString(method), url, authToken, content, contentType, messageid);

                // Returns true whenever enqueue completes. An exception thrown inside it
                // propagates out of doInBackground instead of reaching the callback.
                return true;
            }

            protected void deliverResult(Boolean result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                deliverResult(result);
            }

        }.execute();
    }

    private static long readQueueStat(Context context) {
        RestQueue rq = new RestQueue(context);
        synchronized (RestQueue.lock) {
            try {
                rq.open();
                // Reads count() under the same lock as every other queue access.
                return rq.count();
            } finally {
                rq.close();
            }
        }
    }

    public static AsyncTask getQueueStatAsync(final Context context, final RequestCallback callback) {
        return new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                return getQueueStat(context);
            }

            protected void deliverResult(Long result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            // Overrides onPostExecute(Long) even without the annotation, because the signature
            // matches the task's result type.
            protected void onPostExecute(Long result) {
                deliverResult(result);
            }

        }.execute();
    }
}
