/*
 * Exposes payment data for each site visit through content URIs under the mobilepayments
 * authority; the data is kept as bytes in the app database's dictionary table. query and update
 * both turn a sitevisit/<number> URI into the key MobilePayment_sitevisit_<number>, so a value
 * written by update is read back by query. query returns it as a one-row cursor with a single
 * value column. insert on the log path hands its values to saveLog, and delete and getType do
 * nothing.
 */
package com.rendara.smartpod;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.database.AppDatabase;

public class MobilePaymentsContentProvider extends BaseContentProvider
{	
	/**
	 * Static, so every instance shares it; the static block fills it once at class load, and any
	 * unknown URI maps to NO_MATCH and falls through each switch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	// Site visit information
	private static final int URI_ID_SITEVISIT = 1;

	// Log entry
	private static final int URI_ID_LOG = 2;
	
	static
	{
		// The # wildcard matches only a numeric segment, so sitevisit/42 matches but sitevisit/abc
		// gives NO_MATCH.
		uriMatcher.addURI("com.rendara.smartpod.mobilepayments", "sitevisit/#", URI_ID_SITEVISIT);
		uriMatcher.addURI("com.rendara.smartpod.mobilepayments", "log", URI_ID_LOG);
	}

	private Cursor querySiteVisit(String journeySiteVisitId)
	{
		AppLog.info(getContext(), "MobilePaymentsContentProvider", "onQuerySiteVisit: journeyDropId=" + journeySiteVisitId);

		try
		{
			// Same format as in update; id 42 gives MobilePayment_sitevisit_42, and the two must
			// stay equal or reads miss written data.
			String key = String.format("MobilePayment_sitevisit_%1$s", journeySiteVisitId);
			byte[] data = AppDatabase.getInstance(getContext()).getDictionaryTable().getValue(key);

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
				AppLog.info(getContext(), "MobilePaymentsContentProvider", "query: no data found");
			}
		}
		catch (Exception e)
		{
			AppLog.error(getContext(), "MobilePaymentsContentProvider", "Failed to retrieve sitevisit", e);
		}

		// Reached both when no value is stored and when the lookup throws, so callers get null
		// either way.
		return null;
	}

	private int updateSiteVisit(String key, ContentValues values)
	{
		AppLog.info(getContext(), "MobilePaymentsContentProvider", "onUpdateSiteVisit: storageKey=" + key + ", " + values.toString());

		try
		{
			String json = values.getAsString("value");

			// If the values have no value entry, json is null, this call throws, and the catch
			// turns that into 0 rows.
			AppDatabase.getInstance(getContext()).getDictionaryTable().putValue(key, json.getBytes());

			return 1;
		}
		catch (Exception e)
		{
			AppLog.error(getContext(), "MobilePaymentsContentProvider", "Failed to update siteVisit", e);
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
		AppLog.info(getContext(), "MobilePaymentsContentProvider", "query: uri=" + uri);

		switch (uriMatcher.match(uri))
		{
		case URI_ID_SITEVISIT:
		{
			String journeySiteVisitId = uri.getLastPathSegment();
			return querySiteVisit(journeySiteVisitId);
		}
		}

		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		AppLog.info(getContext(), "MobilePaymentsContentProvider", "update: uri=" + uri);

		switch (uriMatcher.match(uri))
		{
		case URI_ID_SITEVISIT:
		{
			String journeySiteVisitId = uri.getLastPathSegment();
			String key = String.format("MobilePayment_sitevisit_%1$s", journeySiteVisitId);
			return updateSiteVisit(key, values);
		}
		}

		// Unmatched URIs give -1, which differs from the 0 that a failed write returns.
		return -1;
	}
}
