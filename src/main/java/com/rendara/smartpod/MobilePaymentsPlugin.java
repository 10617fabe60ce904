/*
 * Cordova-facing plugin that hands payment collection to a separately installed payment module
 * app. execute validates the action, reads a data id and culture name from the arguments, and
 * starts the module's launch activity for a result with request code 3001. onActivityResult maps
 * that code back to collectPayment and passes the result code to sendResult. An exception on the
 * way, such as a missing module or argument, goes to handleError, and execute returns false.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class MobilePaymentsPlugin extends BaseXamarinModulePlugin
{
	/**
	 * Synchronized on the plugin instance, so concurrent calls build and start their intents one
	 * after another.
	 */
	private synchronized void collectPayment(String dataId, String cultureName)
	{
		Context context = SmartPODApplication.getAppContext();

		AppLog.info(context, "MobilePaymentsPlugin", "onCollectPayment: package=com.rendara.payment.module" +
				", callingApplication=SmartPOD, dataId=" + dataId);

		// Build launch intent for invoking Mobile Payments Module
		PackageManager packageManager = cordova.getActivity().getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage("com.rendara.payment.module");

		if (launchIntent == null)
		{
			throw new IllegalStateException("Failed to create launch intent for package com.rendara.payment.module");
		}

		// Replaces every flag the package manager put on the launch intent with none before it is
		// started for a result.
		launchIntent.setFlags(0);
		launchIntent.putExtra("CallingApplication", "SmartPOD");
		launchIntent.putExtra("DataId", dataId);
		launchIntent.putExtra("CultureName", cultureName);

		// Start the activity
		cordova.startActivityForResult(this, launchIntent, 3001);
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
	{
		Context context = SmartPODApplication.getAppContext();

		AppLog.info(context, "MobilePaymentsPlugin", "action: " + action);

		try
		{
			validateAction(action, callbackContext);

			if (action.equalsIgnoreCase("collectPayment"))
			{
				String dataId = args.getString(0);
				String cultureName = args.getString(1);
				collectPayment(dataId, cultureName);
				// Returns true as soon as the activity is started; the outcome arrives later in
				// onActivityResult.
				return true;
			}
		}
		catch (Exception e)
		{
			handleError(callbackContext, action, e);
		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Context context = SmartPODApplication.getAppContext();

		AppLog.info(context, "MobilePaymentsPlugin", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

		switch (requestCode)
		{
		case 3001:
			sendResult("collectPayment", resultCode);
			break;
		}
	}
}
