/*
 * Shares a single printing record through content URIs under the mobileprinting authority; the
 * record is stored as bytes in the app database's dictionary table under the fixed key
 * MobilePrinting. update on the printing path writes the value entry of the given values. query on
 * the same path returns that record as a one-row cursor with a single value column. The log path
 * serves only insert, which forwards to saveLog; delete and getType do nothing.
 */
package com.rendara.smartpod;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.database.AppDatabase;

public class MobilePrintingContentProvider extends BaseContentProvider
{	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	// Printing content
	private static final int URI_ID_PRINTING = 1;

	// Log entry
	private static final int URI_ID_LOG = 2;
	
	static
	{
		// There is no id segment, so every caller reads and overwrites the same single record.
		uriMatcher.addURI("com.rendara.smartpod.mobileprinting", "printing", URI_ID_PRINTING);
		uriMatcher.addURI("com.rendara.smartpod.mobileprinting", "log", URI_ID_LOG);
	}

	private Cursor queryContent()
	{
		AppLog.info(getContext(), "MobilePrintingContentProvider", "onQueryContent");

		try
		{
			// This key must equal the literal that update passes, or queries would never see what
			// update stored.
			byte[] data = AppDatabase.getInstance(getContext()).getDictionaryTable().getValue("MobilePrinting");

			if (data != null)
			{
				// Set column names
				String[] columnNames = { "value" };

				// Set column values
				String json = new String(data);
				Object[] columnValues = { json };

				// Build result cursor
				MatrixCursor cursor = new MatrixCursor(columnNames);
				cursor.addRow(columnValues);

				return cursor;
			}
			else
			{
				AppLog.info(getContext(), "MobilePrintingContentProvider", "query: no data found");
			}
		}
		catch (Exception e)
		{
			AppLog.error(getContext(), "MobilePrintingContentProvider", "Failed to retrieve content", e);
		}

		// null covers both a missing record and a failed lookup.
		return null;
	}

	private int updateContent(String key, ContentValues values)
	{
		AppLog.info(getContext(), "MobilePrintingContentProvider", "onUpdateContent: storageKey=" + key + ", " + values.toString());

		try
		{
			String json = values.getAsString("value");

			// If there is no value entry, json is null; the throw is caught and reported as 0
			// updated rows.
			AppDatabase.getInstance(getContext()).getDictionaryTable().putValue(key, json.getBytes());

			return 1;
		}
		catch (Exception e)
		{
			AppLog.error(getContext(), "MobilePrintingContentProvider", "Failed to update content", e);
			return 0;
		}
	}
	
	@Override
	public int delete(Uri arg0, String arg1, String[] arg2)
	{
		return 0;
	}

	@Override
	public String getType(Uri arg0)
	{
		return null;
	}
	
	@Override
	public Uri insert(Uri arg0, ContentValues arg1)
	{
		switch (uriMatcher.match(arg0))
		{
		case URI_ID_LOG:
		{
			saveLog(arg1);
			break;
		}
		}
		
		return null;
	}
	
	@Override
	public boolean onCreate()
	{
		//
		// Nothing to do
		//

		return false;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		AppLog.info(getContext(), "MobilePrintingContentProvider", "query: uri=" + uri);

		switch (uriMatcher.match(uri))
		{
		case URI_ID_PRINTING:
		{
			return queryContent();
		}
		}

		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		AppLog.info(getContext(), "MobilePrintingContentProvider", "update: uri=" + uri);

		switch (uriMatcher.match(uri))
		{
		case URI_ID_PRINTING:
		{
			return updateContent("MobilePrinting", values);
		}
		}

		// -1 marks an unmatched URI, apart from the 0 that a failed write returns.
		return -1;
	}
}
