/*
 * Installs a crash handler at start-up and exposes the application context through a static
 * getter.
 */
package com.rendara.smartpod;

import android.app.Application;
import android.content.Context;

public class SmartPODApplication extends Application
{
	/**
	 * Null until onCreate has run, so getAppContext returns null before then.
	 */
	private static Context appContext;

	public static Context getAppContext()
	{
		return SmartPODApplication.appContext;
	}

	private void installUncaughtExceptionHandler(final Context context)
	{
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable ex)
			{
				// Logs the crash and shuts the file logger down, then passes the crash to the
				// handler that was installed before this one, so normal crash handling still
				// happens.
				FileLogger.logErrorNow(context, "SmartPODApplication", "UncaughtExceptionHandler uncaughtException: ", ex);
				FileLogger.shutdown();

				defaultHandler.uncaughtException(thread, ex);
			}
		});
	}

	@Override
	public void onCreate()
	{
		// Installed before super.onCreate so that crashes during the rest of start-up are logged
		// too; it uses the context passed in rather than the static field, which is set later.
		installUncaughtExceptionHandler(getApplicationContext());
		super.onCreate();
		SmartPODApplication.appContext = getApplicationContext();
	}
}
