/*
 * Bridges JavaScript calls from a Cordova web view to the native RestClient request queue and to
 * HMAC signing. execute dispatches on the action name: most actions hand their arguments to
 * RestClient or RestQueueLauncher and answer the caller's callback once from an asynchronous
 * RestClient.RequestCallback. One listener callback, set by startListeningForUpdates and kept open
 * with keepCallback, shares state with a local broadcast receiver that forwards queue error
 * broadcasts and fresh queue counts as {"type","data"} events. stopRestQueue and onDestroy
 * unregister that receiver and drop the listener, so listening can be started again afterwards.
 */
package com.rendara.smartpod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.util.Log;
import android.webkit.URLUtil;

import com.rendara.smartpod.http.HttpResponse;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that exposes the RestClient queue to JavaScript. It can hold one long-lived
 * listener callback, which receives "error" and "count" events.
 */
public class RestClientQueuePlugin extends CordovaPlugin
{
    /**
     * Listener callback from startListeningForUpdates; null means nobody is listening, which is
     * what lets a new listener register and what the receiver and queryCount check before sending.
     */
    private CallbackContext callbackContext = null;

    /**
     * Receiver registered with the app-wide LocalBroadcastManager while a listener exists; it is
     * kept so stopRestQueue and onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Uses the application context so every register and unregister call reaches the same
     * LocalBroadcastManager instance, independent of the activity's lifetime.
     */
    private Context resolveAppContext()
    {
        return cordova.getActivity().getApplicationContext();
    }

    /**
     * Builds the event envelope the listener receives, for example type "error" with an object as
     * data gives {"type":"error","data":{...}}.
     */
    private JSONObject buildJsonMessage(String type, JSONObject data) throws JSONException
    {
        JSONObject msg = new JSONObject();
        msg.put("type", type);
        msg.put("data", data);
        return msg;
    }

    /**
     * Same envelope with an int payload, for example ("count", 3) gives {"type":"count","data":3}.
     */
    private JSONObject buildIntMessage(String type, int data) throws JSONException
    {
        JSONObject msg = new JSONObject();
        msg.put("type", type);
        msg.put("data", data);
        return msg;
    }

    private void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(resolveAppContext()).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(resolveAppContext()).unregisterReceiver(receiver);
    }

    /**
     * The receiver lives in the application-wide LocalBroadcastManager, which outlives this
     * plugin, so it must be unregistered here or it would keep firing into a dead plugin.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        callbackContext = null;
        super.onDestroy();
    }

	/**
	 * Requires callbackContext to be non-null; callers check that first. If the JSON cannot be
	 * built, a JSON_EXCEPTION result is sent instead so the listener still sees something.
	 */
	private void sendJsonEvent(String eventType, JSONObject json) {
		PluginResult res;
		try {
			JSONObject msg = buildJsonMessage(eventType, json);
			res = new PluginResult(PluginResult.Status.OK, msg);
		} catch (JSONException e) {
			FileLogger.logThrowable(cordova.getActivity(), "RestClientQueuePlugin", e);
			res = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
		// Keeping the callback lets the same JavaScript callback receive later events instead of
		// being closed by this one.
		res.setKeepCallback(true);
		callbackContext.sendPluginResult(res);
	}

	private void sendIntEvent(String eventType, int data) {
		PluginResult res;
		try {
			JSONObject msg = buildIntMessage(eventType, data);
			res = new PluginResult(PluginResult.Status.OK, msg);
		} catch (JSONException e) {
			FileLogger.logThrowable(cordova.getActivity(), "RestClientQueuePlugin", e);
			res = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
		res.setKeepCallback(true);
		callbackContext.sendPluginResult(res);
	}

    /**
     * Asks RestClient for the current queue count and, when it arrives, pushes it to the listener
     * as a "count" event. The listener is checked at result time, not call time, because it may
     * have been stopped or finished while the query ran.
     */
    private void queryCount(Context context) {
        RestClient.RequestCallback<Long> callback = new RestClient.RequestCallback<Long>() {
			@Override
			public void onResult(Long count) {
				if (callbackContext != null && !callbackContext.isFinished()) {
					sendIntEvent("count", count.intValue());
				}
			}
		};

        RestClient.getQueueStatAsync(context, callback);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callback) {

        try {
            final Context context = cordova.getActivity().getApplicationContext();

            if (action.equals("startRestQueue")) {

                // Arguments are [hmacKey as a JSON array of ints, deviceCode]; a missing or
                // mistyped entry throws JSONException and lands in the catch block below.
                JSONArray hmacKeyJson = args.getJSONArray(0);
                String deviceCode = args.getString(1);
                int[] hmacKey = new int[hmacKeyJson.length()];

                for (int i = 0; i < hmacKeyJson.length(); i++) {
                    hmacKey[i] = hmacKeyJson.getInt(i);
                }

                RestQueueLauncher.startRestQueue(context, hmacKey, deviceCode);
                callback.success("started");

            } else if (action.equals("stopRestQueue")) {

                RestQueueLauncher.stopRestQueue(context);

                // Unregistering before dropping the reference stops further error and count
                // broadcasts from reaching a listener that is being discarded.
                if (receiver != null) {
                    unregisterReceiver(receiver);
                    receiver = null;
                }
                callback.success("stopped");

                if (callbackContext != null) {
                    callbackContext = null;
                }

                // WebView methods must be called on the UI thread, so the cache clear is posted
                // there; a failure is only logged and does not affect the "stopped" reply already
                // sent.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileLogger.printLog(Log.INFO, "RestClientQueuePlugin", "Crodova cache clear");
                            webView.clearCache();
                        } catch (Exception e) {
                            Log.e("RestClientQueuePlugin", "Error in cache clear");
                        }
                    }
                });

            } else if (action.equals("startListeningForUpdates")) {

                // Only one listener is allowed; a second call while one is active is rejected
                // until stopRestQueue or onDestroy clears it.
                if (callbackContext != null) {
                    callback.error("Already Started");
                } else {
                    callbackContext = callback;
					receiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							String intentAction = intent.getAction();
							if (callbackContext != null) {
								if (intentAction.equals("com.rendara.smartpod.action.ACTION_REST_QUEUE_MESSAGE_ERROR")) {

									// Bundle.getInt returns 0 when "error_code" is absent, and
									// getString returns null for a missing message, which then
									// appears as "null" in the text.
									BaseBundle extras = intent.getExtras();
									int error_code = extras.getInt("error_code");
									String error_msg = extras.getString("error_msg");
									// For error_code 404 and error_msg "Not Found" this gives
									// "404: Not Found", sent alongside the numeric code.
									String msg = String.valueOf(error_code) + ": " + error_msg;

									try {
										JSONObject obj = new JSONObject();
										obj.put("error_code", error_code);
										obj.put("error_message", msg);
										sendJsonEvent("error", obj);
									} catch (JSONException e) {
										FileLogger.logThrowable(resolveAppContext(), "RestClientQueuePlugin", e);
									}

								} else if (intentAction.equals("com.rendara.smartpod.action.ACTION_REST_QUEUE_MESSAGE_COUNT")) {
									// The count broadcast carries no number itself, so the count
									// is fetched from RestClient and sent asynchronously.
									queryCount(context);
								}
							}
						}
					};
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.rendara.smartpod.action.ACTION_REST_QUEUE_MESSAGE_ERROR");
                    filter.addAction("com.rendara.smartpod.action.ACTION_REST_QUEUE_MESSAGE_COUNT");
                    registerReceiver(receiver, filter);

					// NO_RESULT with keepCallback leaves the JavaScript callback open without
					// calling it, so later events from the receiver can be delivered through it.
					PluginResult res = new PluginResult(PluginResult.Status.NO_RESULT);
					res.setKeepCallback(true);
					callback.sendPluginResult(res);
                }

            } else if (action.equals("queueMessage")) {
                // Arguments are [requestId, address, componentId, contents, type]; contents are
                // stored as bytes in the platform default charset, which on Android is UTF-8.
                String requestId = args.getString(0);
                String address = args.getString(1);
                String componentId = args.getString(2);
                String contents = args.getString(3);
                String type = args.getString(4);
                if (!URLUtil.isValidUrl(address)) {
                    String msg = "ERROR: Invalid URL: " + address + ", type: " + requestId + ", contents: " + contents;
                    callback.error(msg);
                    Log.e("RestClientQueuePlugin", msg);
                } else{
					RestClient.RequestCallback<Boolean> queueRequest = new RestClient.RequestCallback<Boolean>() {
						@Override
						public void onResult(Boolean result) {
							// The isFinished guard keeps a late result from answering a callback
							// that was already completed.
							if (!callback.isFinished()) {
								callback.success("queued");
							}
							// After enqueueing, the listener, if any, is told the new queue size.
							queryCount(context);
						}
					};

					RestClient.enqueueAsync(context, requestId, address, componentId, contents.getBytes(), 1000, queueRequest, type);
				}
            } else if (action.equals("processMessage")) {
                // Arguments are [requestId, address, componentId, contentType, contents,
                // proxyAddress, proxyAuth], sent directly through RestClient.sendRequestAsync
                // instead of the queue.
                String requestId = args.getString(0);
                final String address = args.getString(1);
                final String componentId = args.getString(2);
                final String contentTypeStr = args.getString(3);
                final String contents = args.getString(4);
                String proxyAddressStr = args.getString(5);
                String proxyAuthStr = args.getString(6);
				if (!URLUtil.isValidUrl(address)) {
					String msg = "ERROR: Invalid URL: " + address + ", type: " + requestId + ", contents: " + contents;
					callback.error(msg);
					Log.e("RestClientQueuePlugin", msg);
				} else{

                    // Copied into final locals so the anonymous Runnable and callback below can
                    // capture them.
                    final byte[] contentsAsBytes = contents.getBytes();
                    final String proxyAddress = proxyAddressStr;
                    final String proxyAuth = proxyAuthStr;

                    Activity myActivity = cordova.getActivity();

                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RestClient.RequestCallback<HttpResponse> processResponse = new RestClient.RequestCallback<HttpResponse>() {
								@Override
								public void onResult(HttpResponse response) {
									if (!callback.isFinished()) {
										// Only status 200 counts as success; for example a 201 or
										// 204 response is passed to callback.error, with the
										// response text as the message in both cases.
										if (response.status.status == 200) {
											callback.success(response.toString());
										} else {
											callback.error(response.toString());
										}
									}
								}
							};

                            RestClient.sendRequestAsync(context, requestId, address, componentId, contentTypeStr, contentsAsBytes, 1000, processResponse, proxyAddress, proxyAuth);
                        }
                    });
                }

            } else if (action.equals("abortMessage")) {
                // Arguments are [requestId]; RestClient.abortMessage answers synchronously with a
                // boolean, so the callback is completed right here.
                final String requestId = args.getString(0);

                RestClient.RequestCallback<Long> countHandler = new RestClient.RequestCallback<Long>() {
                    @Override
                    public void onResult(Long count) {
                        if (!callback.isFinished()) {
                            callback.success(count.intValue());
                        }
                    }
                };

				if (RestClient.abortMessage(context, requestId)) {
					callback.success("Successfully cancelled message. RequestId: " + requestId);
				} else {
					callback.error("Failed to cancel message. RequestId: " + requestId);
				}

            } else if (action.equals("countMessages")) {

                // Answers with the queue count as an int, fetched asynchronously from
                // RestClient.getQueueStatAsync.
                RestClient.RequestCallback<Long> countHandler = new RestClient.RequestCallback<Long>() {
                    @Override
                    public void onResult(Long count) {
                        if (!callback.isFinished()) {
                            callback.success(count.intValue());
                        }
                    }
                };

                RestClient.getQueueStatAsync(context, countHandler);

            } else if (action.equals("purgePurgeableQueuedMessages")) {

                // Logs and returns the Integer that RestClient.getPendingCountAsync delivers, then
                // refreshes the listener's count.
                RestClient.RequestCallback<Integer> purgePurgeable = new RestClient.RequestCallback<Integer>() {
                    @Override
                    public void onResult(Integer numDeleted) {
                        FileLogger.logInfo(context, "RestClientQueuePlugin", "purgePurgeableQueuedMessages: numDeleted: " + numDeleted.intValue());
                        if (!callback.isFinished()) {
                            callback.success(numDeleted.intValue());
                        }
                        queryCount(context);
                    }
                };

                RestClient.getPendingCountAsync(context, purgePurgeable);

            }  else if (action.equals("getHMAC")) {
                // Arguments are [string to sign, key as a JSON array of ints].
                String toSign = args.getString(0);
                JSONArray keyArray = args.getJSONArray(1);
                // The key must have exactly 64 entries; otherwise the caller gets an error and
                // execute still returns true because the action itself was recognised.
                if (keyArray.length() != 64) {
                    callback.error("Invalid key length: " + keyArray.length());
                    return true;
                }

                byte[] key = new byte[64];
                for (int i = 0; i < keyArray.length(); i++) {
                    // The cast keeps only the low 8 bits of each int, so 255 becomes -1 and 256
                    // becomes 0.
                    key[i] = (byte)keyArray.getInt(i);
                }

                try {
                    // The signing result is returned as is; any exception from HmacSigner is
                    // logged and its message sent as the error.
                    callback.success(HmacSigner.hmacSha256(toSign, key));
                } catch (Exception e) {
                    FileLogger.logThrowable(cordova.getActivity(), "RestClientQueuePlugin", e);
                    callback.error(e.getMessage());
                }

            } else if (action.equals("clearQueuedMessages")) {

                // Logs and returns the Integer delivered by RestClient.getQueueCountAsync,
                // refreshes the listener's count, then clears UnexpectedResponseLogger's cached
                // data.
                RestClient.RequestCallback<Integer> clearHandler = new RestClient.RequestCallback<Integer>() {
                    @Override
                    public void onResult(Integer numDeleted) {
                        FileLogger.logInfo(context, "RestClientQueuePlugin", "Cleared Rest Queue Messages: numDeleted: " + numDeleted.intValue());
                        if (!callback.isFinished()) {
                            callback.success(numDeleted.intValue());
                        }
                        queryCount(context);
                        UnexpectedResponseLogger reporter = new UnexpectedResponseLogger();
                        reporter.clearCached(context);
                    }
                };

                RestClient.getQueueCountAsync(context, clearHandler);

            } else {
                // Unknown actions get an error reply and false is returned to Cordova.
                callback.error("Unsupported action");
                return false;
            }

        } catch (Exception ex) {
            // Any exception from the branches above, including bad arguments, ends here. The
            // caller's callback is not answered; instead a non-cancelable dialog is shown whose
            // button recreates the activity.
            FileLogger.logError(cordova.getActivity(), "RestClientQueuePlugin", "Error occurred in executing action " + ex.getMessage());
            
            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
            builder.setMessage(cordova.getActivity().getString(R.string.rendara_service_error))
                    .setCancelable(false)
                    .setPositiveButton(cordova.getActivity().getString(R.string.rendara_service_ok_button), (dialog, which) -> recreateActivity(dialog, which));

            // Dialogs must be shown on the UI thread, while execute may run elsewhere.
            cordova.getActivity().runOnUiThread(() -> showDialog(builder));
        }
        // Reached by every recognised action, including those that failed and were handled in the
        // catch block.
        return true;
    }

    /**
     * Signature matches DialogInterface.OnClickListener so it can be passed as a method reference;
     * both parameters are unused and the whole activity is rebuilt.
     */
    private void recreateActivity(DialogInterface dialog,int which){
        cordova.getActivity().recreate();
    }

    private static void showDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
