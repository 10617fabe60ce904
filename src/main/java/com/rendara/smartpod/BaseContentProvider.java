package com.rendara.smartpod;

import android.content.ContentProvider;
import android.content.ContentValues;

public abstract class BaseContentProvider extends ContentProvider
{
	/**
	 * Writes a log entry sent by the external module into the app's log, under the provider's
	 * name.
	 */
	protected void saveLog(ContentValues values)
	{
		FileLogger.logInfo(getContext(), getClass().getSimpleName(), "log: " + values);
	}
}
