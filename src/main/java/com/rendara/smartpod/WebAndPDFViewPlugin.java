/*
 * Cordova plugin that opens WebAndPDFViewActivity for showPDF and showURL calls and settles the
 * JavaScript call when that activity returns. At most one CallbackContext is pending at a time. A
 * new request first sends NO_RESULT to the old one, then keeps the new one open. When
 * onActivityResult() sees request code 123, it sends OK for RESULT_OK or ERROR for RESULT_CANCELED
 * and clears the pending callback. Any other result code leaves the callback pending.
 */
package com.rendara.smartpod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;

//******************************************************************************
// WebAndPDFViewPlugin
//******************************************************************************
public class WebAndPDFViewPlugin extends CordovaPlugin
{
	String tag = "PDFVIEW";
    Context appContext = null;
	private CallbackContext callbackContext = null;

	//**************************************************************************
	// execute
	//**************************************************************************
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
	{		
		if (action.equals("showPDF") || action.equals("showURL")) {
			// Forces args[4] to 0 for showURL, so showViewer's getInt(4) succeeds even when
			// JavaScript passed only four arguments.
			if (action.equals("showURL"))
				args.put(4, 0);

			showViewer(args, callbackContext);
			return true;
		}
		// Returning false lets Cordova report the action as unrecognised.
		return false;
	}

	//**************************************************************************
	// initialize
	//**************************************************************************
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView)
	{
		appContext = cordova.getActivity().getApplicationContext();
	}

	//**************************************************************************
	// onActivityResult
	//**************************************************************************
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// See if this result is from us.
		if (requestCode == 123)
		{
			// No call is pending, so there is nothing to resolve and the result is only logged.
			if (callbackContext == null)
			{
				FileLogger.logInfo(cordova.getActivity(), "WebAndPDFViewPlugin", "onActivityResult(); callbackContext = " + callbackContext);
			}
			else
			{
				FileLogger.logInfo(cordova.getActivity(), "WebAndPDFViewPlugin", "onActivityResult(); resultCode = " + resultCode);
				if (resultCode == Activity.RESULT_OK)
				{
					// Javascript promise will be resolved
					PluginResult resp = new PluginResult(Status.OK);
					// Ending the keep-callback here closes the JavaScript callback after this
					// single result.
					resp.setKeepCallback(false);
					callbackContext.sendPluginResult(resp);

					// Cleared so that a later result for request 123 is only logged.
					callbackContext = null;
				}
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					// Javascript promise will be rejected
					PluginResult resp = new PluginResult(Status.ERROR);
					// Clearing the callback here means a later result for request 123 is only
					// logged.
					callbackContext.sendPluginResult(resp);
					callbackContext = null;
				}
			}
		}
	}

	//**************************************************************************
	// showViewer
	//**************************************************************************
	private void showViewer(JSONArray args, CallbackContext callbackContext) throws JSONException
	{
		// If we already have a callbackContext, then we need to let it know
		// that it will no longer get a response.
		if (this.callbackContext != null)
		{
			// With keepCallback false, this closes the earlier callback without a success or error
			// result.
			PluginResult resp = new PluginResult(Status.NO_RESULT);
			resp.setKeepCallback(false);
			this.callbackContext.sendPluginResult(resp);
		}

		this.callbackContext = callbackContext;

		final String url = args.getString(0);
		final String closeText = args.getString(1);
        final String headerTitle = args.getString(2);
        final String pageType = args.getString(3);
        // Indexes 0–4 must be present. A missing entry makes getString or getInt throw
        // JSONException out of execute(), after the new callback has already been stored.
        int durationMilliseconds = args.getInt(4);

        // Tell Javascript to keep this promise alive
		PluginResult resp = new PluginResult(Status.NO_RESULT);
		// Keeping the callback open lets onActivityResult() send the final result later on the
		// same callback.
		resp.setKeepCallback(true);
		this.callbackContext.sendPluginResult(resp);

		final Intent pdfIntent = new Intent(cordova.getContext(), WebAndPDFViewActivity.class);
        pdfIntent.putExtra(WebAndPDFViewActivity.EXTRA_URL, url);
		pdfIntent.putExtra(WebAndPDFViewActivity.EXTRA_BUTTON_TEXT, closeText);
		pdfIntent.putExtra(WebAndPDFViewActivity.EXTRA_TYPE, pageType);
		pdfIntent.putExtra(WebAndPDFViewActivity.EXTRA_TITLE, headerTitle);

		// We need to know when this activity finishes, so we can resolve the
		// javascript promise. Starting it through cordova makes this plugin's
		// onActivityResult get called when requestCode is 123.
		cordova.startActivityForResult(this, pdfIntent, 123);
	}
}
