/*
 * Acknowledges onLogin and onLogoff with an empty success and does nothing more; any other action
 * returns false, which Cordova reports as invalid.
 */
package com.rendara.smartpod;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class FileDownloadPlugin extends BasePlugin
{
	@Override
	public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext)
	{
		FileLogger.printLog(Log.INFO, "FileDownloadPlugin", "action: " + action);
		
		if (action.equals("onLogin") || action.equals("onLogoff")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			callbackContext.success();
			return true;
		}
		
		return false;
	}
}
