/*
 * Exposes a key-value store to Cordova JavaScript calls. execute sends each action name to a
 * handler, which rejects a null key or value at once and otherwise runs the database work on
 * Cordova's thread pool. Per-key locking rests on the static keyLocks map, shared by every
 * instance, which maps each key to a reference-counted object used as the monitor. A handler takes
 * that object with getKeyLock, synchronizes on it around the table call, and returns it with
 * releaseKeyLock. clearAll instead synchronizes on the map itself. Values are stored as the
 * string's bytes and read back into a string.
 */
package com.rendara.smartpod;

import app.database.AppDatabase;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class StoragePlugin extends BasePlugin {

    /**
     * Raw map from key to RefCounter, guarded by its own monitor. acquireLock and releaseLock read
     * or change it, and each counter's count, only while holding that monitor.
     */
    private final static HashMap keyLocks = new HashMap();
    /**
     * Counts how many callers currently hold or wait on one key's lock object; a fresh counter
     * starts at 1 for its first caller. Its non-atomic += and -= are only called under the
     * keyLocks monitor.
     */
    private class RefCounter {
        volatile int count = 1;

        void increment() {
            count += 1;
        }

        int getCount() {
            return count;
        }

        void decrement() {
            count -= 1;
        }
    }

    /**
     * Returns the same RefCounter to each caller for a key until all earlier callers have released
     * it, so they contend on one monitor. Example: two calls for "a" yield one counter with count
     * 2; a call after both have released gets a new counter with count 1.
     */
    private Object acquireLock(String key) {
        synchronized (keyLocks) {
            if (keyLocks.containsKey(key)) {
                RefCounter refCounter = (RefCounter) keyLocks.get(key);
                refCounter.increment();
                return refCounter;
            } else {
                RefCounter refCounter = new RefCounter();
                keyLocks.put(key, refCounter);
                return refCounter;
            }
        }
    }

    /**
     * Undoes one acquireLock by decrementing, and drops the entry at zero so the map holds only
     * keys in use. Example: count 2 becomes 1 and stays; count 1 becomes 0 and is removed. A key
     * with no entry is ignored.
     */
    private void releaseLock(String key) {
        synchronized (keyLocks) {
            if (keyLocks.containsKey(key)) {
                RefCounter refCounter = (RefCounter) keyLocks.get(key);
                refCounter.decrement();

                if (refCounter.getCount() < 1) {
                    keyLocks.remove(key);
                }
            }
        }
    }

    /**
     * Matches the action name case-insensitively, so "GETITEM" also reaches handleGetItem. A known
     * action returns true once its work is queued or its argument rejected, and the result reaches
     * JavaScript later through callbackContext. An unknown action is logged and returns false.
     */
    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        if ("getItem".equalsIgnoreCase(action)) {
            handleGetItem(args, callbackContext);
            return true;
        } else if ("setItem".equalsIgnoreCase(action)) {
            handleSetItem(args, callbackContext);
            return true;
        } else if ("removeItem".equalsIgnoreCase(action)) {
            handleRemoveItem(args, callbackContext);
            return true;
        } else if ("removeItemsStartingWith".equalsIgnoreCase(action)) {
            handleRemoveItemsStartingWith(args, callbackContext);
            return true;
        } else if ("clearAll".equalsIgnoreCase(action)) {
            clearAllValues(callbackContext);
            return true;
        }
        FileLogger.logError(getAppContext(), "StoragePlugin", "Unknown action: " + action);
        return false;
    }

    private void clearAllValues(final CallbackContext callbackContext) {
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Synchronizes on the map rather than on a key, so no key lock can be acquired or
                // released while the table is cleared; the callback is answered inside that
                // monitor.
                synchronized(getKeyLocks()) {
                    try {
                        AppDatabase.getInstance(getAppContext()).getDictionaryTable().clearAll();
                        callbackContext.success();
                    } catch (Exception e) {
                        FileLogger.logErrorWithThrowable(getAppContext(), "StoragePlugin", "Failed to clear all dictionary values", e);
                        callbackContext.error("Failed to clear all dictionary values");
                    }
                }
            }
        });
    }

    private void handleGetItem(final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final String key = args.getString(0);

        if (key == null) {
            FileLogger.logInfo(getAppContext(), "StoragePlugin", "Cannot get value for null key");
            callbackContext.error("Cannot get value for null key");
        } else {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Acquiring counts this caller in. The finally below releases it on success
                    // and failure alike; without that, the key's entry would stay in the map with
                    // a count above zero.
                    synchronized(getKeyLock(StoragePlugin.this, key)) {
                        try {
                            byte[] value = AppDatabase.getInstance(getAppContext()).getDictionaryTable().getValue(key);
                            String stringValue = null;

                            //if we haven't found a value, pass null
                            //otherwise pass a string representation of the value back
                            if (value != null) {
                                // Decodes with the platform default charset, the same one
                                // setItem's getBytes() uses, so a stored string reads back
                                // unchanged.
                                stringValue = new String(value);
                            }

                            callbackContext.success(stringValue);
                        } catch (Exception e) {
                            FileLogger.logErrorWithThrowable(getAppContext(), "StoragePlugin", "Failed to get value for key: " + key, e);
                            callbackContext.error("Failed to get value for key: " + key);
                        } finally {
                            releaseKeyLock(StoragePlugin.this, key);
                        }
                    }
                }
            });
        }
    }

    private void handleSetItem(final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final String key = args.getString(0);

        if (key == null) {
            FileLogger.logInfo(getAppContext(), "StoragePlugin", "Cannot set value for null key");
            callbackContext.error("Cannot set value for null key");
        } else {
            // Read only after the key passed its null check, so a null key is reported without
            // looking at the value.
            final String value = args.getString(1);

            if (value == null) {
                FileLogger.logInfo(getAppContext(), "StoragePlugin", "Failed to set null value for key: " + key);
                callbackContext.error("Failed to set null value for key: " + key);
            } else {
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized(getKeyLock(StoragePlugin.this, key)) {
                            try {
                                // The row id returned by putValue is sent back as a JSON object,
                                // e.g. {"rowID": 12}.
                                long rowID = AppDatabase.getInstance(getAppContext()).getDictionaryTable().putValue(key, value.getBytes());
                                JSONObject result = new JSONObject();
                                result.put("rowID", rowID);
                                callbackContext.success(result);
                            } catch (Exception e) {
                                FileLogger.logErrorWithThrowable(getAppContext(), "StoragePlugin", "Failed to set value for key: " + key, e);
                                callbackContext.error("Failed to set value for key: " + key);
                            } finally {
                                releaseKeyLock(StoragePlugin.this, key);
                            }
                        }
                    }
                });
            }
        }
    }

    private void handleRemoveItem(final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final String key = args.getString(0);

        if (key == null) {
            FileLogger.logInfo(getAppContext(), "StoragePlugin", "Cannot delete value for null key");
            callbackContext.error("Cannot delete value for null key");
        } else {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (getKeyLock(StoragePlugin.this, key)) {
                        try {
                            // A key that did not exist still ends in success; wasRemoved only
                            // reaches the log.
                            boolean wasRemoved = AppDatabase.getInstance(getAppContext()).getDictionaryTable().deleteKey(key);

                            FileLogger.logInfo(getAppContext(), "StoragePlugin", "removed key: " + key + ", was removed: " + wasRemoved);
                            callbackContext.success();
                        } catch (Exception e) {
                            String failMessage = "Failed to remove key: " + key;
                            FileLogger.logErrorWithThrowable(getAppContext(), "StoragePlugin", failMessage, e);
                            callbackContext.error(failMessage);
                        } finally {
                            releaseKeyLock(StoragePlugin.this, key);
                        }
                    }
                }
            });
        }
    }

    private void handleRemoveItemsStartingWith(final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final String prefix = args.getString(0);

        if (prefix == null) {
            FileLogger.logInfo(getAppContext(), "StoragePlugin", "Cannot remove values for null prefix");
            callbackContext.error("Cannot remove values for null prefix");
        } else {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The key list is read without any lock. A key removed by another call before
                    // its turn makes deleteKey return false and is not counted, and keys added
                    // after this read are left in place.
                    String[] keys;
                    try {
                        // A failure here ends the call with an error before any key is deleted or
                        // any lock is taken.
                        keys = AppDatabase.getInstance(getAppContext()).getDictionaryTable().findKeysWithPrefix(prefix);
                    } catch (Exception e) {
                        String errMsg = "Error removing items prefixed with: " + prefix;
                        FileLogger.logErrorWithThrowable(getAppContext(), "StoragePlugin", errMsg, e);
                        callbackContext.error(errMsg);
                        return;
                    }

                    FileLogger.logInfo(getAppContext(), "StoragePlugin", "found " + keys.length + " items prefixed with: " + prefix);

                    String currKey = null;
                    int removedCount = 0;
                    try {
                        //loop over keys, remove items until list is exhausted
                        for (int i = 0; i < keys.length; i++) {
                            currKey = keys[i];
                            // Each key is locked alone and released right after its delete, so
                            // this loop holds at most one key lock at a time.
                            synchronized (getKeyLock(StoragePlugin.this, currKey)) {
                                if (AppDatabase.getInstance(getAppContext()).getDictionaryTable().deleteKey(currKey)) {
                                    removedCount++;
                                }
                            }
                            releaseKeyLock(StoragePlugin.this, currKey);
                            // Clearing currKey records that this key's lock has already been
                            // released, so the finally block does not release it a second time.
                            currKey = null;
                        }
                    } catch (Exception e) {
                        // A failure partway leaves earlier deletes in place, and the caller gets
                        // only an error, not a count. Example: with 5 keys found and the third
                        // delete throwing, the first two stay deleted.
                        String errMsg = "Error removing items prefixed with: " + prefix;
                        FileLogger.logErrorWithThrowable(getAppContext(), "StoragePlugin", errMsg, e);
                        callbackContext.error(errMsg);
                        return;
                    } finally {
                        // only a key whose removal failed is still held here
                        if (currKey != null) {
                            releaseKeyLock(StoragePlugin.this, currKey);
                        }
                    }

                    FileLogger.logInfo(getAppContext(), "StoragePlugin", "removed " + removedCount + " items prefixed with: " + prefix);
                    // Succeeds whether or not any key matched; removedCount goes only to the log.
                    callbackContext.success();
                }
            });
        }
    }

    /**
     * Static wrappers let the anonymous Runnables take and return a lock through the given
     * instance. Since keyLocks is static, any instance yields the same counter for a key.
     */
    static Object getKeyLock(StoragePlugin currInstance, String key) {
        return currInstance.acquireLock(key);
    }

    static void releaseKeyLock(StoragePlugin currInstance, String key) {
        currInstance.releaseLock(key);
    }

    /**
     * Gives clearAllValues the shared map to synchronize on.
     */
    static HashMap getKeyLocks() {
        return keyLocks;
    }
}
