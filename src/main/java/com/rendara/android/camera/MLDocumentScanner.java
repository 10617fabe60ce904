/*
 * Launches the ML Kit document scanner for a single page and returns the first page's image URI as
 * the "imageUri" string extra. onCreate builds the scanner client and requests its start intent;
 * on success, startScan launches it with request code 1001. onActivityResult turns the scanner's
 * result into RESULT_OK or RESULT_CANCELED and finishes. Separate helpers read the installed
 * Google Play services version code and compare it with a minimum so callers can check for support
 * before starting this activity.
 */
package com.rendara.android.camera;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanner;
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;
import com.rendara.smartpod.FileLogger;

public class MLDocumentScanner extends Activity
{
	private final String tag = "MLDocumentScanner";
//	ml lib additions
	GmsDocumentScanner launcher;
	GmsDocumentScannerOptions dependencies;
//
//	methods
//
	public static boolean isPlayServicesVersionSupported(Context context)
	{
		// Get actual Google Play Services version and compare to minimum required version
		MLDocumentScanner scan = new MLDocumentScanner();
		// Minimum version code required; a null version (package not found) also gives false.
		long minGMSVersioncode = 230000000;
		Long version = scan.getPlayServicesVersion(context);
		if(version != null && version >= minGMSVersioncode){
			return true;
		}
		return false;
	}

	private void startScan(IntentSender sender) {
		try
		{
			FileLogger.logInfo(this, tag, "getStartScanIntent(); addOnSuccessListener");
			// Request code 1001 is what onActivityResult checks; failure to launch ends the
			// activity without setting a result.
			startIntentSenderForResult(sender, 1001, null, 0, 0, 0);
		} catch (Exception e)
		{
			FileLogger.logError(this, tag, "Failed to startIntentSenderForResult: " + e.getMessage());
			finish();
		}
	}

	private void onScanFailed(final Exception e) {
		FileLogger.logError(this, tag, "Failed to start scanner: " + e.getMessage());
		finish();
	}

	/**
	 * Reads the version code through three paths: the PackageInfoFlags overload from API 33
	 * (TIRAMISU), getLongVersionCode from API 28 (P), and the int versionCode below that. Returns
	 * null when the package is not installed.
	 */
	public Long getPlayServicesVersion(Context context)
	{
		try
		{
			FileLogger.logInfo(context, tag, "getPlayServicesVersionCode()");
			PackageManager packageManager = context.getPackageManager();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.gms", PackageManager.PackageInfoFlags.of(0));
				FileLogger.logInfo(context, tag, "getPlayServicesVersionCode Version code: " + packageInfo.getLongVersionCode());
				return packageInfo.getLongVersionCode();
			}
			else
			{
				PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.gms", 0);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				{
					FileLogger.logInfo(context, tag, "getPlayServicesVersionCode Version code: " + packageInfo.getLongVersionCode());
					return packageInfo.getLongVersionCode();
				}
				else
				{
					long version = packageInfo.versionCode;
					FileLogger.logInfo(context, tag, "getPlayServicesVersionCode Version code: " + version);
					return version;
				}
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			FileLogger.logError(context, tag, "getPlayServicesVersionCode: " + e.getMessage());
			return null;
		}
	}

	public boolean isPlayServicesPackageInstalled(Context context)
	{
		FileLogger.logInfo(context, tag, "isPlayServicesPackageInstalled()");
		try {
			// True only when the version meets the minimum, the package info exists and the
			// application is enabled; a missing package gives false.
			boolean isInstalledWithVersion = isPlayServicesVersionSupported(context);
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.gms", 0);
			ApplicationInfo appInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
			FileLogger.logInfo(context, tag, "isPlayServicesPackageInstalled: " + (packageInfo != null && appInfo.enabled && isInstalledWithVersion));
			return packageInfo != null && appInfo.enabled && isInstalledWithVersion;
		} catch (PackageManager.NameNotFoundException e) {
			FileLogger.logError(context, tag, "isPlayServicesPackageInstalled: " + e.getMessage());
			return false;
		}
	}
//
//	activity callbacks
//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Intent resultIntent = new Intent();
		// Any other request code or a non-OK result, including user cancellation, is reported as
		// RESULT_CANCELED.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
		{
			GmsDocumentScanningResult result = GmsDocumentScanningResult.fromActivityResultIntent(data);
			//get document image url it will available in result's pages
			if(result != null && result.getPages() != null && !result.getPages().isEmpty()) {
				// Only the first page is read, since the page limit is 1; an OK result with no
				// pages still returns RESULT_OK, just without the extra.
				resultIntent.putExtra("imageUri", result.getPages().get(0).getImageUri().toString());
			}
			setResult(Activity.RESULT_OK, resultIntent);
			FileLogger.logInfo(this, tag, "onActivityResult(); Scan Completed with RESULT_OK");
		}
		else
		{
			FileLogger.logInfo(this, tag, "onActivityResult(); Scan failed");
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		FileLogger.logInfo(this, tag, "onCreate()");
//		init ml lib params here
		dependencies = new GmsDocumentScannerOptions.Builder()
				.setGalleryImportAllowed(false)
				.setPageLimit(1)
				.setResultFormats(101)
				.setScannerMode(2)
				.build();

		launcher = GmsDocumentScanning.getClient(dependencies);
		// A recreated activity receives the running scan's result in onActivityResult.
		if (savedInstanceState != null) return;
		launcher.getStartScanIntent(this)
				.addOnSuccessListener(sender -> {
					startScan(sender);
				})
				.addOnFailureListener(this::onScanFailed);
		return;
	}

}
