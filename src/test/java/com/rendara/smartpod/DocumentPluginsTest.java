/*
 * Drives DocumentHandler and DocumentViewer through the Cordova bridge via AppRunner, passing JSON
 * argument arrays as the page does. The first test takes documents through add, lookup, the
 * required list, expiry and freeing space. The second test caches a document and shows it twice.
 * The first time it opens in a chooser over a content URI. The second time the app flavour
 * metadata is set and a viewer activity is registered, so it opens as an explicit start for a
 * result. It then closes that viewer with a broadcast.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

/** DocumentHandler (the document cache) and DocumentViewer (showing one) through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPluginsTest {

    /**
     * The 22 ASCII bytes of a minimal PDF header, Base64-encoded without line breaks so they fit
     * inside a JSON string.
     */
    private static final String PDF = Base64.encodeToString("%PDF-1.4 test document".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
    private AppRunner app;

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        app = new AppRunner();
    }

    @Test
    public void documentCacheAddsFindsExpiresAndFreesDocuments() {
        // The arguments are the id, the Base64 body, a time in milliseconds and 10 as the cap.
        assertEquals(PluginResult.Status.OK.ordinal(), app.call("DocumentHandler", "addDocument", "[\"inv1\",\"" + PDF + "\"," + System.currentTimeMillis() + ",10]").status);
        app.call("DocumentHandler", "addDocument", "[\"inv2\",\"" + PDF + "\"," + System.currentTimeMillis() + ",10]");
        String path = app.call("DocumentHandler", "getDocumentPath", "[\"inv1\"]").message;
        assertTrue(path.endsWith("/documents/inv1.pdf"));
        // 22 is the decoded length of PDF, so the stored file holds the raw bytes, not the Base64
        // text.
        assertEquals(22, new File(path).length());

        // Of inv1 and inv3, only inv3 has no cached file. The answer is JSON array text.
        assertEquals("[\"inv3\"]", app.call("DocumentHandler", "getRequiredDocuments", "[[\"inv1\",\"inv3\"]]").message);
        app.call("DocumentHandler", "deleteExpiredDocuments", "[[\"inv1\"]]");
        // inv2 was missing from the active list, so its file is gone and the lookup answers the
        // text "null".
        assertEquals("null", app.call("DocumentHandler", "getDocumentPath", "[\"inv2\"]").message);

        // Room for 2 MB under a 1 MB cap: every cached document goes.
        app.call("DocumentHandler", "freeUpSpaceForDocuments", "[2097152,1]");
        assertEquals("null", app.call("DocumentHandler", "getDocumentPath", "[\"inv1\"]").message);
    }

    @Test
    public void pdfOpensInAChooserOrInTheLockedViewer() throws Exception {
        app.call("DocumentHandler", "addDocument", "[\"inv1\",\"" + PDF + "\"," + System.currentTimeMillis() + ",10]");
        String path = app.call("DocumentHandler", "getDocumentPath", "[\"inv1\"]").message;
        // Drains the intents started so far, so that get(0) below is the one started by showPDF.
        app.startedIntents();

        AppRunner.Result shown = app.call("DocumentViewer", "showPDF", "[\"" + path + "\",5]");
        // showPDF answers NO_RESULT straight away and starts the chooser instead.
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), shown.status);
        Intent chooser = app.startedIntents().get(0);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file is handed out through the app's FileProvider under its documents path, not as a
        // raw file path.
        assertEquals("content://com.rendara.smartpod.fileprovider/documents/inv1.pdf", view.getData().toString());
        // Reading back through the content resolver shows that the URI serves the same 22 bytes.
        assertEquals("%PDF-1.4 test document", new String(readAll(view), StandardCharsets.US_ASCII));

        // SmartPOD Plus with the locked viewer installed: that viewer, closing after the lock time.
        Application context = RuntimeEnvironment.getApplication();
        // Sets app.flavour to SmartPODPlus in the app's metadata, which moves showPDF over to the
        // locked viewer.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putString("app.flavour", "SmartPODPlus");
        ComponentName viewer = new ComponentName("com.artifex.mupdfdemo", "com.artifex.mupdfdemo.MuPDFActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter viewFilter = new IntentFilter(Intent.ACTION_VIEW);
        viewFilter.addCategory(Intent.CATEGORY_DEFAULT);
        viewFilter.addDataScheme(""); // Robolectric matches explicit intents against filters: a path has no scheme
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, viewFilter);
        // Empties the queue of starts for a result, so the next one read belongs to this showPDF
        // call.
        while (shadowOf(app.activity).getNextStartedActivityForResult() != null) { }
        app.call("DocumentViewer", "showPDF", "[\"" + path + "\",5]");
        ShadowActivity.IntentForResult locked = shadowOf(app.activity).getNextStartedActivityForResult();
        // The lock argument of 5 comes back as 300000 ms: 5 × 60 × 1000.
        assertEquals(619, locked.requestCode);
        assertEquals(300000, locked.intent.getIntExtra("auto_close_duration", 0));

        app.call("DocumentViewer", "closePDF", "[]");
        // closePDF broadcasts the viewer's FINISH action, and the latest broadcast sent is the one
        // checked.
        assertEquals("com.artifex.mupdfdemo.action.FINISH", shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1).getAction());
    }

    /**
     * Reads every byte behind the view intent's content URI through the app's content resolver.
     */
    private static byte[] readAll(Intent view) throws Exception {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData())) {
            return in.readAllBytes();
        }
    }
}
