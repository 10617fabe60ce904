/*
 * Checks that a stored PDF and a plain web page are opened by the WebAndPDFView plugin in
 * WebAndPDFViewActivity, and that its done button closes the viewer. In the PDF case, a document
 * saved through DocumentHandler is passed by path to showPDF. The viewer's WebView then loads a
 * viewer page whose script, the two pdf.js files and the document bytes are all answered by the
 * WebView client rather than the network. The activity's result code is handed back to the
 * launching activity so that the pending plugin call can resolve.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class WebAndPDFViewPluginTest {

    /**
     * Reads the whole response stream and decodes it as UTF-8, so the assertions can search the
     * served text.
     */
    private static String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("deprecation")
    @Test
    public void pdfIsShownThroughTheViewerPageAndDoneResolvesTheCall() throws Exception {
        // Gives the external storage directory non-zero block counts, so any StatFs query made
        // while the document is stored returns these figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppRunner app = new AppRunner();
        // NO_WRAP keeps the Base64 text on one line, so it can sit inside the JSON string argument
        // with no escaping.
        String pdf = Base64.encodeToString("%PDF-1.4 delivery note".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
        // The arguments are the document id, its Base64 bytes, the current time and 10; the id
        // "note7" is what getDocumentPath and the served URL use later.
        app.call("DocumentHandler", "addDocument", "[\"note7\",\"" + pdf + "\"," + System.currentTimeMillis() + ",10]");
        String path = app.call("DocumentHandler", "getDocumentPath", "[\"note7\"]").message;

        // exec returns the callback id without waiting, because showPDF stays pending until the
        // viewer closes and is awaited at the end.
        String id = app.exec("WebAndPDFView", "showPDF", "[\"" + path + "\",\"Close\",\"Delivery note\",\"PDFVIEW\",0]");
        app.poll();

        // The viewer is started for a result, which is why its result code can later be routed
        // back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(WebAndPDFViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The viewer is built from the exact intent the plugin sent, so it sees the same extras;
        // setup takes it through create, start and resume.
        WebAndPDFViewActivity viewer = Robolectric.buildActivity(WebAndPDFViewActivity.class, started.intent).setup().get();

        WebView webView = viewer.findViewById(R.id.webView);
        String document = "https://pdfviewer.example/documents/note7.pdf";
        // The document URL is passed URL-encoded as the file parameter, e.g.
        // "https%3A%2F%2Fpdfviewer.example%2Fdocuments%2Fnote7.pdf", so its own slashes and colon
        // don't break the viewer URL.
        assertEquals("https://pdfviewer.example/assets/viewer.html?file=" + URLEncoder.encode(document, "UTF-8"), shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Each viewer asset is checked by a fragment of its content, proving the client answers
        // the request rather than returning null.
        assertTrue(body(client.shouldInterceptRequest(webView, "https://pdfviewer.example/assets/viewer.html")).contains("pdfjsLib.getDocument(file)"));
        for (String js : new String[]{"pdf", "pdf.worker"}) {
            assertTrue(body(client.shouldInterceptRequest(webView, "https://pdfviewer.example/assets/pdfjs/" + js + ".min.js"))
                    .contains("\"pdfjs-dist/build/" + js + "\""));
        }
        // The document URL is answered with the bytes decoded from the Base64 that was stored,
        // typed application/pdf.
        WebResourceResponse served = client.shouldInterceptRequest(webView, document);
        assertEquals("application/pdf", served.getMimeType());
        assertEquals("%PDF-1.4 delivery note", body(served));

        viewer.findViewById(R.id.btn_done).performClick();
        assertTrue(viewer.isFinishing());
        // Robolectric doesn't deliver activity results by itself, so the viewer's result code is
        // passed to the launching activity by hand; without it the call would never resolve.
        shadowOf(app.activity).receiveResult(started.intent, shadowOf(viewer).getResultCode(), null);
        // Waits up to 5000 ms for the showPDF callback; the status is compared by ordinal because
        // the runner reports it as an int.
        AppRunner.Result done = app.await(id, 5000);
        assertEquals(PluginResult.Status.OK.ordinal(), done.status);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void webPageSurvivesRotationAndDoneStillCloses() {
        AppRunner app = new AppRunner();
        app.exec("WebAndPDFView", "showURL", "[\"https://example.com/terms\",\"Close\",\"Terms\",\"WEBVIEW\"]");
        app.poll();
        Intent started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        // recreate destroys and rebuilds the activity as a rotation would, so the checks below run
        // against the new instance.
        WebAndPDFViewActivity viewer = Robolectric.buildActivity(WebAndPDFViewActivity.class, started).setup().recreate().get();

        // The rebuilt activity still shows the requested URL, so the page survives the rebuild.
        assertEquals("https://example.com/terms", shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
        viewer.findViewById(R.id.btn_done).performClick();
        assertTrue(viewer.isFinishing());
    }
}
