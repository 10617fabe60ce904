package com.rendara.smartpod;

import android.content.Context;

class UnexpectedResponseLogger {
    // For logging
    private static final String logTag = "f0";

    UnexpectedResponseLogger() {
    }

    /**
     * E.g. id 42 with code 500 gives "42_500".
     */
    private String buildKey(Message message, int httpResponseCode) {
        return String.valueOf(message.getId()) + "_" + httpResponseCode;
    }

    void clearCached(Context context) {
        FileLogger.logInfo(context, logTag, "clearCachedUnexpectedResponses()");

        AppSharedPreferences prefs = new AppSharedPreferences();
        prefs.clearRestQueueUnexpectedErrorMessageId(context);
    }

    // Called whenever unexpected message response has been received
    void onUnexpectedResponse(final Context context, Message message, final int unexpectedResponse) {

        // Only report it if we haven't encountered it before, to stop repeated alerts
        if (unexpectedResponse > 0) {

            String key = buildKey(message, unexpectedResponse);

            boolean firstTime = new AppSharedPreferences()
                    .addRestQueueUnexpectedErrorMessageId(context, key);

            // A snippet is made only when adding the key returns true. clearCached lets stored
            // keys report again.
            if (firstTime) {
                FileLogger.logInfo(context, logTag, "onUnexpectedResponse(); new unexpected error. " +
                        "message id: " + message.getId() + ", " + "failed with response code: " + unexpectedResponse);

                // Report this new error remotely
                FileLogger.createSnippet(context, unexpectedResponse + "_RWS_" + key);
            }
        }
    }
}
