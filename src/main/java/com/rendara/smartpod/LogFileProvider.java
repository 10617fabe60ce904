package com.rendara.smartpod;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves a freshly built zip of the logs for any one-segment URI under its authority. Nothing else
 * is supported.
 */
public class LogFileProvider extends ContentProvider {
    private UriMatcher matcher; // The matcher tests URI Patterns, we have only 1

    // Matcher Values
    private final int GET_LINES = 1;

    // This function merely sets up a specific URI Pattern to signal this is the
    // only ContentProvider value we return
    @Override
    public boolean onCreate() {
        // Create Matcher
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "*" matches exactly one path segment of any value, so the segment does not choose which
        // file is returned.
        matcher.addURI("com.rendara.smartpod.gmailattach.provider", "*", GET_LINES);
        return true;
    }

    // Open the log file on disk
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        Log.v("LogFileProvider - openFile", "Called with uri: '" + uri + "'." + uri.getLastPathSegment());
        // Check and validate
        switch (matcher.match(uri))
        {
            // One-segment URIs carry on. Any other URI, including the bare authority, fails below.
            case GET_LINES:
            {
                break;
            }
            default:
            {
                // If the URI Pattern does not match any of the defined URI patterns matched by the matcher
                // it is an unsupported URI
                Log.v("LogFileProvider - openFile", "Unsupported uri: '" + uri + "'.");
                throw new FileNotFoundException("Unsupported uri: " + uri.toString());
            }
        }
        // Get the log file
        File file;
        try
        {
            // A new zip is built on every open, so each reader sees the logs as they are at that
            // moment. The requested mode is ignored and the file is always opened read-only.
            file = FileLogger.createLogZip(getContext());
        }
        catch (IOException e)
        {
            // openFile may only throw FileNotFoundException, so the I/O failure is rewrapped.
            throw new FileNotFoundException("Failed to create log file");
        }
        // Open it for reading
        ParcelFileDescriptor parcel = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The open descriptor stays readable after the file is deleted
        file.delete();
        return parcel;
    }

    // Required ContentProvider functions that we dont use.
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1)
    {
        // Only file access is served. Queries return no cursor, and getType reports no MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings)
    {
        return 0;
    }
}
