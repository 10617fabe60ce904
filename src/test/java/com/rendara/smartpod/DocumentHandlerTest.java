/*
 * Tests the document cache in DocumentHandler against real files in the SmartPOD documents folder
 * under Robolectric. setUp registers storage figures so that free-space checks have numbers to
 * read, then creates the folder. The document helper writes a zero-filled PDF of a given size and
 * sets its modification time, which the cache reads as the time of last use. Each test calls
 * DocumentHandler's static methods and then checks which files survive.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The document cache: least recently used documents go first, and documents no longer listed expire. */
@RunWith(RobolectricTestRunner.class)
public class DocumentHandlerTest {

    private static final int KB = 1024;
    private Context context;
    private File folder;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers 100000 total, free and available blocks for external storage, so space checks
        // pass without real hardware.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        folder = new FileManager().getSmartPODDocumentsDir(context);
        folder.mkdirs();
    }

    /**
     * Writes id.pdf as size zero bytes, then stamps its last-modified time. An older stamp makes
     * the file an earlier eviction candidate.
     */
    private File document(String id, int size, long modified) throws Exception {
        File f = new File(folder, id + ".pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void addingOverTheCapEvictsTheLeastRecentlyUsed() throws Exception {
        long now = System.currentTimeMillis();
        // Three 400 KB files, 1200 KB in all, stamped 30, 20 and 10 seconds ago.
        File a = document("a", 400 * KB, now - 30000);
        File b = document("b", 400 * KB, now - 20000);
        File c = document("c", 400 * KB, now - 10000);

        // a is the oldest, but using it makes it the most recent.
        assertEquals(a.getPath(), DocumentHandler.getDocumentPath(context, "a"));

        // The 1 MB (1024 KB) cap applies. Cached 1200 KB plus the new 300 KB makes 1500. Dropping
        // b leaves 1100, still over the cap. Dropping c leaves 700, so the recently used a
        // survives.
        String base64 = Base64.encodeToString(new byte[300 * KB], Base64.DEFAULT);
        DocumentHandler.addDocument(context, "d", base64, new Date(now + 60000), 1);

        assertFalse(b.exists());
        assertFalse(c.exists());
        assertTrue(a.exists());
        assertEquals(300 * KB, new File(folder, "d.pdf").length());
    }

    @Test
    public void documentsMissingFromTheActiveListExpire() throws Exception {
        document("keep", KB, System.currentTimeMillis());
        File gone = document("gone", KB, System.currentTimeMillis());

        // Removes each cached file whose id is not in the list. "new" has no file, so nothing
        // happens for it.
        DocumentHandler.deleteExpiredDocuments(context, new JSONArray().put("keep").put("new"));

        assertFalse(gone.exists());
        // "keep" already has a file, so only "new" is reported as still to fetch.
        assertEquals(new java.util.HashSet<>(java.util.Collections.singletonList("new")),
                DocumentHandler.getRequiredDocuments(context, new JSONArray().put("keep").put("new")));
        assertNull(DocumentHandler.getDocumentPath(context, "gone"));
    }

    @Test
    public void replacementTooBigForTheCapKeepsTheOldCopy() throws Exception {
        File a = document("a", 400 * KB, System.currentTimeMillis());

        // 2 MB will not fit under a 1 MB cap even after every eviction, so the add fails and a.pdf
        // stays at 400 KB.
        String base64 = Base64.encodeToString(new byte[2 * 1024 * KB], Base64.DEFAULT);
        DocumentHandler.addDocument(context, "a", base64, new Date(), 1);

        assertTrue(a.exists());
        assertEquals(400 * KB, a.length());
    }
}
