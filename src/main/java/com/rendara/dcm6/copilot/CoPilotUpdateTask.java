package com.rendara.dcm6.copilot;

import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask for updating CoPilot files. 
 */
public class CoPilotUpdateTask extends AsyncTask<String, Boolean, Boolean> {
	private CoPilotUpdateHandler handler;
	
	/**
	 * Construct a new update task. To run the task, execute the task as you would normally.
	 * This will perform the download and update asynchronously on a background thread.
	 * 
	 * @param context - an android context
	 * @param url - url to the CoPilot update zip file
	 * @param baseDir - base directory name for the device.
	 *
	 * @param productName - name of the product, used to distinguish between different CoPilot products.
	 *
	 * @param updateType - map corrections or POIs
	 *
	 */
	public CoPilotUpdateTask(final Context context, final String url, final String baseDir, final String productName, final UpdateType updateType)
	{
		// The handler is built here, so its paths and cached time are read on the constructing
		// thread, not in the background.
		this.handler =  new CoPilotUpdateHandler(context, url, baseDir, productName, updateType);
	}


	/**
	 * params are ignored, because every input comes from the constructor.
	 */
	private  Boolean updateInBackground(final String... params) {
		return this.handler.performUpdate();
	}
	
	/**
	 * This always returns performUpdate's value, which is always true.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		return updateInBackground(params);
	}
}
