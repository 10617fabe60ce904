/*
 * Extends the Cordova InAppBrowser so that the browser dialog closes when the vehicle starts
 * moving. The constructor uses reflection to make the superclass's private dialog and web view
 * fields readable. After each showWebPage, a DialogWatcher runs on the UI thread, reads the
 * current dialog and registers a moving-at-speed receiver. When that receiver reports a blocked
 * state, the watcher dismisses the dialog, and dismissing it unregisters the receiver.
 */
package com.rendara.smartpod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.apache.cordova.inappbrowser.InAppBrowser;

@SuppressLint("SetJavaScriptEnabled")
public class MyInAppBrowser extends InAppBrowser{
	
	private Field dialogField=null;
	private Field inAppWebViewField=null;
	
	public MyInAppBrowser(){
		super();
		
		try {
			// getSuperclass() is used, so the fields are found only while the runtime class
			// extends InAppBrowser directly; a lookup failure leaves the field null and only
			// prints the error.
			inAppWebViewField=this.getClass().getSuperclass().getDeclaredField("inAppWebView");
			inAppWebViewField.setAccessible(true);

			dialogField=this.getClass().getSuperclass().getDeclaredField("dialog");			
			dialogField.setAccessible(true);
			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} 
		
	}

	/**
	 * One watcher is made per page shown; it owns its own receiver and releases it when its dialog
	 * is dismissed.
	 */
	private class DialogWatcher implements Runnable,ResultCallback{
		private MovingAtSpeedReceiver pendingHelper;

		Dialog dialog=null;
		WebView inAppWebView=null;
		
		final Field dialogField;
		final Activity activity;
		
		public DialogWatcher(Activity activity,Field dialogField){
			this.dialogField=dialogField;
			this.activity=activity;			
		}

		@Override
		public void onResult(boolean blocked){
			if(blocked){
				FileLogger.logInfo(activity,"myRunnable","movingAtSpeedChange(); closing inAppBrowser due to vehicle moving");
				
				// The resulting dismiss fires the listener set in run, which unregisters the
				// receiver.
				dialog.dismiss();
			}
		}

		private void releaseHelper(){
			if(pendingHelper!=null){
				pendingHelper.unregister(activity);
				pendingHelper=null;
			}
		}

		@Override
		public void run(){			
			try {
				// Read when the watcher runs rather than when it is built, so it picks up the
				// dialog the superclass holds at that moment; a null field throws and the catch
				// only prints.
				dialog=(Dialog)dialogField.get(MyInAppBrowser.this);				
				inAppWebView=(WebView)inAppWebViewField.get(MyInAppBrowser.this);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						releaseHelper();
					}});

				// Any earlier receiver is released before a new one is registered, so each watcher
				// keeps at most one.
				releaseHelper();
				pendingHelper=new MovingAtSpeedReceiver(activity,this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();		
	}
	
	@Override
	public void onResume(boolean multitaskingFinished){
		super.onResume(multitaskingFinished);
	}
	
	@Override
	public String showWebPage(String url, HashMap options){
		
		String result=super.showWebPage(url, options);

		try{
			Activity activity=cordova.getActivity();
			
			// Runs on the UI thread because the watcher touches the dialog and registers a
			// receiver with the activity.
			Runnable myRunnable=new DialogWatcher(activity,dialogField);			
			activity.runOnUiThread(myRunnable);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}

}
