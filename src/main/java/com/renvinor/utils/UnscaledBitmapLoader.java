/*
 * Decodes Android resources through one loader, chosen once in the static initializer from the
 * platform API level. On level 4 and later the loader turns off density scaling, and below that it
 * decodes with the given options as they are.
 */
package com.renvinor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;

public abstract class UnscaledBitmapLoader {
	private static class DefaultBitmapLoader extends UnscaledBitmapLoader {
		@Override
		public Bitmap decode(Resources res, int resId, Options opts) {
			return BitmapFactory.decodeResource(res, resId, opts);
		}
	}
	
	private static class NoScaleBitmapLoader extends UnscaledBitmapLoader {
		@Override
		public Bitmap decode(Resources res, int resId, Options opts) {
			if (opts == null) {
				opts = new Options();
			}
			
			// Clearing inScaled stops BitmapFactory from resizing the bitmap to the screen
			// density; an Options object passed in by a caller is changed in place.
			opts.inScaled = false;
			return BitmapFactory.decodeResource(res, resId, opts);
		}
	}
	
	private static final UnscaledBitmapLoader loader;
	
	static {
		// Build.VERSION.SDK is a numeric string, parsed here so it can be compared with level 4.
		final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		
		if (sdkVersion < 4) {
			loader = new DefaultBitmapLoader();
		}
		else {
			loader = new NoScaleBitmapLoader();
		}
	}
	
	public static Bitmap decodeResource(Resources res, int resId) {
		return loader.decode(res, resId, null);
	}
	
	public static Bitmap decodeResource(Resources res, int resId, Options opts) {
		return loader.decode(res, resId, opts);
	}
	
	
	protected abstract Bitmap decode(Resources res, int resId, Options opts);
}
