/*
 * Bridges document storage actions from the web layer to DocumentHandler. Arguments are read on
 * the calling thread, so a malformed argument throws JSONException out of execute before any work
 * starts. getRequiredDocuments, deleteExpiredDocuments, addDocument and freeUpSpaceForDocuments
 * then run on Cordova's thread pool and answer from there. getDocumentPath runs and answers on the
 * calling thread. execute returns true for these five actions and false for any other.
 */
package com.rendara.smartpod;

import java.util.Date;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class DocumentHandlerPlugin extends BasePlugin {
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        PluginResult.Status status = PluginResult.Status.NO_RESULT;
        FileLogger.logInfo(getAppContext(), "DocumentHandlerPlugin", "action: " + action);

        if (action.equals("getRequiredDocuments")) {
            final JSONArray documents = args.getJSONArray(0);

            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If deciding fails, the full input list is returned as required, so the
                        // caller still sees success.
                        Set<String> requiredDocuments = DocumentHandler.getRequiredDocuments(getAppContext(), documents);
                        JSONArray result = new JSONArray(requiredDocuments);

                        callbackContext.success(result);
                    } catch (Exception e) {
                        FileLogger.logInfo(getAppContext(), "DocumentHandlerPlugin", "getRequiredDocuments(); error deciding which documents are required, "
                                + " error: " + e.getMessage());

                        callbackContext.success(documents);
                    }
                }
            });
        } else if (action.equals("deleteExpiredDocuments")) {
            final JSONArray activeDocuments = args.getJSONArray(0);

            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DocumentHandler.deleteExpiredDocuments(getAppContext(), activeDocuments);
                    } catch (Exception e) {
                        FileLogger.logInfo(getAppContext(), "DocumentHandlerPlugin", "deleteExpiredDocuments(); error deleting expired documents, "
                                + " error: " + e.getMessage());
                    }

                    // Success is sent even when deletion threw, because the error is only logged.
                    callbackContext.success();
                }
            });
        } else if (action.equals("addDocument")) {
            final String documentId = args.getString(0);
            final String documentPath = args.getString(1);
            // Argument 2 is the expiry in epoch milliseconds, and argument 3 is the size as a
            // long.
            final Date expiry =  new Date(args.getLong(2));
            final long size =  args.getLong(3);

            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DocumentHandler.addDocument(getAppContext(), documentId, documentPath, expiry, size);
                    } catch (Exception e) {
                        FileLogger.logInfo(getAppContext(), "DocumentHandlerPlugin", "addDocument(); error adding document, "
                                + " error: " + e.getMessage());
                        callbackContext.error("error adding document: " + e.getMessage());
                        // Returning here keeps the error result from being followed by a second,
                        // success result.
                        return;
                    }

                    // Reports success once the document has been added.
                    callbackContext.success();
                }
            });

        } else if (action.equals("getDocumentPath")) {
            final String documentId = args.getString(0);

            // Runs synchronously on the calling thread, unlike the other actions.
            String path = DocumentHandler.getDocumentPath(getAppContext(), documentId);
            callbackContext.success(path);
        }
        else if (action.equals("freeUpSpaceForDocuments")) {
            final long spaceRequired = args.getLong(0);
            final long spaceLimit = args.getLong(1);


            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The fourth argument is passed as null, and success follows whether or
                        // not freeing space worked.
                        DocumentHandler.freeUpSpaceForDocuments(getAppContext(), spaceRequired, spaceLimit, null);
                    } catch (Exception e) {
                        FileLogger.logInfo(getAppContext(), "DocumentHandlerPlugin", "addDocument(); error adding document, "
                                + " error: " + e.getMessage());
                    }

                    callbackContext.success();
                }
            });

        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
