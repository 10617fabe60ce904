/*
 * Checks through Storage plugin calls that setItem values land in the dictionary table of
 * app_db.db without their plain text, and that a second AppRunner reads them back after the first
 * activity is destroyed. forgetDatabaseInstance clears AppDatabase's static instance so each run
 * opens the database from its own context; storedBytes reads the raw dictvalue blobs straight from
 * the file. The test then covers prefix removal, single removal and clearAll, with getItem
 * answering the text "null" for a missing key.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabase;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoragePluginTest {

    /** What a new process would have: no AppDatabase yet (it would keep an earlier test's context). */
    static void forgetDatabaseInstance() throws Exception {
        // getDeclaredField throws NoSuchFieldException if AppDatabase has no field named instance,
        // which would break both storage tests that call this.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target object is null because the field is static.
        instance.set(null, null);
    }

    private static String storedBytes() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("app_db.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder all = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT dictvalue FROM dictionary", null)) {
            while (c.moveToNext()) {
                // ISO_8859_1 maps each byte to exactly one char, so any blob converts without loss
                // and the contains check finds the plain ASCII bytes if they were stored.
                all.append(new String(c.getBlob(0), StandardCharsets.ISO_8859_1));
            }
        } finally {
            // Closed in finally so the read-only handle is released even if the query throws.
            db.close();
        }
        return all.toString();
    }

    @Test
    public void storesEncryptedValuesThatSurviveARestart() throws Exception {
        forgetDatabaseInstance();
        AppRunner app = new AppRunner();
        // The expected rowID of 1 relies on the dictionary being empty when the test starts.
        assertEquals("{\"rowID\":1}", app.call("Storage", "setItem", "[\"user.name\",\"Ann Driver\"]").message);
        app.call("Storage", "setItem", "[\"user.route\",\"R-17\"]");
        app.call("Storage", "setItem", "[\"selectedLanguage\",\"de\"]");
        // Ends the activity the way Android would before the file is inspected and the app is
        // started again.
        app.controller.pause().stop().destroy();
        assertFalse(storedBytes().contains("Ann Driver"));

        // Forgotten again so the second AppRunner does not reuse the instance bound to the
        // destroyed run.
        forgetDatabaseInstance();
        app = new AppRunner();
        assertEquals("Ann Driver", app.call("Storage", "getItem", "[\"user.name\"]").message);

        // Status is compared by ordinal because the result carries it as an int; the prefix
        // "user." covers both user.name and user.route.
        assertEquals(PluginResult.Status.OK.ordinal(), app.call("Storage", "removeItemsStartingWith", "[\"user.\"]").status);
        assertEquals("null", app.call("Storage", "getItem", "[\"user.route\"]").message);
        // The prefix removal leaves keys outside it untouched.
        assertEquals("de", app.call("Storage", "getItem", "[\"selectedLanguage\"]").message);

        app.call("Storage", "removeItem", "[\"selectedLanguage\"]");
        assertEquals("null", app.call("Storage", "getItem", "[\"selectedLanguage\"]").message);

        app.call("Storage", "setItem", "[\"a\",\"1\"]");
        app.call("Storage", "clearAll", "[]");
        assertEquals("null", app.call("Storage", "getItem", "[\"a\"]").message);
    }
}
