/*
 * Cordova-facing plugin that drives a separately installed printing module app through two
 * actions. selectPrinter and printReceipt build the module's launch intent with the same
 * calling-app and DataId extras. They differ in PairDevice, ReceiptCultureName and request code:
 * 3001 for selectPrinter and 3002 for printReceipt. onActivityResult maps each request code back
 * to its action name for sendResult, so a code changed in one place must also be changed in the
 * other. Exceptions from a missing module or missing arguments go to handleError and make execute
 * return false.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class MobilePrintingPlugin extends BaseXamarinModulePlugin
{
	private synchronized void printReceipt(String cultureName, String receiptCultureName)
	{
		Context context = SmartPODApplication.getAppContext();

		AppLog.info(context, "MobilePrintingPlugin", "onPrintReceipt: package=com.rendara.printing.module" +
				", callingApplication=SmartPOD, cultureName=" + cultureName);

		// Build launch intent for invoking Mobile Printing Module
		PackageManager packageManager = cordova.getActivity().getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage("com.rendara.printing.module");

		if (launchIntent == null)
		{
			throw new IllegalStateException("Failed to create launch intent for package com.rendara.printing.module");
		}

		launchIntent.setFlags(0);
		launchIntent.putExtra("CallingApplication", "SmartPOD");
		// PairDevice is false here and true in selectPrinter; apart from ReceiptCultureName, it is
		// the only extra that differs between the two launches.
		launchIntent.putExtra("PairDevice", false);
		launchIntent.putExtra("CultureName", cultureName);
		launchIntent.putExtra("ReceiptCultureName", receiptCultureName);
		// The same literal as the path the printing content provider matches.
		launchIntent.putExtra("DataId", "printing");

		// Start the activity
		cordova.startActivityForResult(this, launchIntent, 3002);
	}

	private synchronized void selectPrinter(String cultureName)
	{
		Context context = SmartPODApplication.getAppContext();

		AppLog.info(context, "MobilePrintingPlugin", "onSelectPrinter: package=com.rendara.printing.module" +
				", callingApplication=SmartPOD, cultureName=" + cultureName);

		// Build launch intent for invoking Mobile Printing Module
		PackageManager packageManager = cordova.getActivity().getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage("com.rendara.printing.module");

		if (launchIntent == null)
		{
			throw new IllegalStateException("Failed to create launch intent for package com.rendara.printing.module");
		}

		// As in printReceipt, clears the launch intent's flags before it is started for a result.
		launchIntent.setFlags(0);
		launchIntent.putExtra("CallingApplication", "SmartPOD");
		launchIntent.putExtra("PairDevice", true);
		launchIntent.putExtra("CultureName", cultureName);
		launchIntent.putExtra("DataId", "printing");

		// Start the activity
		cordova.startActivityForResult(this, launchIntent, 3001);
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
	{
		Context context = SmartPODApplication.getAppContext();

		AppLog.info(context, "MobilePrintingPlugin", "action: " + action);

		try
		{
			validateAction(action, callbackContext);

			// Action names compare case-insensitively; any other name skips both branches, never
			// reaches handleError, and execute returns false.
			if (action.equalsIgnoreCase("selectPrinter"))
			{
				String cultureName = args.getString(0);
				selectPrinter(cultureName);
				return true;
			}
			else if (action.equalsIgnoreCase("printReceipt"))
			{
				String cultureName = args.getString(0);
				String receiptCultureName = args.getString(1);
				printReceipt(cultureName, receiptCultureName);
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

		AppLog.info(context, "MobilePrintingPlugin", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

		switch (requestCode)
		{
		case 3001:
			sendResult("selectPrinter", resultCode);
			break;
		case 3002:
			sendResult("printReceipt", resultCode);
			break;
		}
	}
}
