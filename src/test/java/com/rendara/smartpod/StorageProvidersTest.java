/*
 * Checks that content providers under the dpm, mobilepayments and mobileprinting authorities share
 * the dictionary the Storage plugin writes. A setItem value comes back from a provider query in
 * its "value" column, and a provider update is readable through getItem under a key built from the
 * URI. value() reads that column from the first row and closes the cursor.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The providers the DPM app and the external payment and printing modules read and write. */
@RunWith(RobolectricTestRunner.class)
public class StorageProvidersTest {

    /**
     * Fails the test when the cursor has no row, and closes the cursor either way.
     */
    private static String value(Cursor cursor) {
        try {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndexOrThrow("value"));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void providersShareThePagesEncryptedDictionary() throws Exception {
        // Starts as a new process would, so this run opens its own AppDatabase.
        StoragePluginTest.forgetDatabaseInstance();
        AppRunner app = new AppRunner();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // The JSON is escaped twice, once for Java and once inside the JSON argument array, so the
        // stored value is {"battery":81}.
        app.call("Storage", "setItem", "[\"currentSystemInfo\",\"{\\\"battery\\\":81}\"]");
        // The systeminfo path serves the value stored under currentSystemInfo.
        assertEquals("{\"battery\":81}", value(resolver.query(Uri.parse("content://com.rendara.smartpod.dpm/systeminfo"), null, null, null, null)));

        Uri siteVisit = Uri.parse("content://com.rendara.smartpod.mobilepayments/sitevisit/42");
        // With nothing stored for visit 42 the query returns no cursor at all rather than an empty
        // one.
        assertNull(resolver.query(siteVisit, null, null, null, null));
        ContentValues paid = new ContentValues();
        paid.put("value", "{\"paid\":12.5}");
        // One row updated means the value was written.
        assertEquals(1, resolver.update(siteVisit, paid, null, null));
        assertEquals("{\"paid\":12.5}", value(resolver.query(siteVisit, null, null, null, null)));
        // The URI sitevisit/42 maps to the page's key MobilePayment_sitevisit_42, so the page sees
        // what the module wrote.
        assertEquals("{\"paid\":12.5}", app.call("Storage", "getItem", "[\"MobilePayment_sitevisit_42\"]").message);
        // A write without a value fails; a URI the provider does not serve is not matched.
        assertEquals(0, resolver.update(siteVisit, new ContentValues(), null, null));
        // Only a numeric visit id is matched: the same path with "x" gives -1, not the 0 of a
        // failed write.
        assertEquals(-1, resolver.update(Uri.parse("content://com.rendara.smartpod.mobilepayments/sitevisit/x"), paid, null, null));

        app.call("Storage", "setItem", "[\"MobilePrinting\",\"{\\\"lines\\\":[\\\"Total 12.50\\\"]}\"]");
        // The printing path serves the value stored under MobilePrinting.
        assertEquals("{\"lines\":[\"Total 12.50\"]}", value(resolver.query(Uri.parse("content://com.rendara.smartpod.mobileprinting/printing"), null, null, null, null)));
    }
}
