/*
 * Exercises the RestClientQueue plugin end to end. Messages are queued through the bridge,
 * RestQueueService is built by Robolectric from the intent that startRestQueue asked to start, and
 * a StandInServer records each request with the answer it gave. Small helpers wrap queueing,
 * counting and waiting for a count, and each one asserts that the bridge accepted the call. The
 * tests cover ordering and auth headers, bearer tokens from the identity endpoint, retry and
 * discard by status code, persistence across an activity restart, direct processMessage calls,
 * HMAC signing and aborting a request. tearDown destroys the service and clears
 * RestQueueService.running before the next test.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import standin.StandInServer;

/** The REST queue through the bridge: queueing, sending by RestQueueService, retries, count/purge/clear. */
@RunWith(RobolectricTestRunner.class)
public class RestClientQueuePluginTest {
    private StandInServer server;
    private AppRunner app;
    /**
     * Null until startQueue finds the service intent; stopService sets it back to null.
     */
    private ServiceController<RestQueueService> service;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        stopService();
        server.close();
    }

    /** startRestQueue, then starts the service from the intent the app asked for, as Android would. */
    private void startQueue(String retryPattern) {
        // The retry pattern is spliced in raw as a JSON array, followed by the base URL under
        // which the test paths sit.
        assertEquals("started", app.call("RestClientQueue", "startRestQueue", "[" + retryPattern + ",\"" + server.url("/api/") + "\"]").message);
        // Only intents naming RestQueueService are used; if several match, the last one replaces
        // the controller built for an earlier one.
        for (Intent i : app.startedIntents()) {
            if (i.getComponent() != null && RestQueueService.class.getName().equals(i.getComponent().getClassName())) {
                // create followed by startCommand(0, 1) makes the lifecycle calls that Android
                // would make for a started service.
                service = Robolectric.buildService(RestQueueService.class, i).create().startCommand(0, 1);
            }
        }
        assertNotNull("RestQueueService was not started", service);
    }

    private void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        // Reset even when no service was built, because this static flag is not tied to a service
        // instance.
        RestQueueService.running = false;
    }

    private void queue(String path, String body, String authHeaderName) {
        // Arguments are method, full URL, token, body quoted as a JSON string, and the auth header
        // name that selects how the token is sent.
        AppRunner.Result r = app.call("RestClientQueue", "queueMessage",
                "[\"POST\",\"" + server.url(path) + "\",\"dG9rZW4=\"," + JSONObject.quote(body) + ",\"" + authHeaderName + "\"]");
        assertEquals("queued", r.message);
    }

    private int count() {
        return Integer.parseInt(app.call("RestClientQueue", "countMessages", "[]").message);
    }

    /**
     * Calls countMessages every 50 ms, up to 100 times (about 5 s), and returns the last count
     * seen, so a caller's assertEquals reports the value that got stuck. n starts at -1 only so
     * that it is assigned.
     */
    private int awaitCount(int expected) throws InterruptedException {
        int n = -1;
        for (int i = 0; i < 100 && (n = count()) != expected; i++) {
            Thread.sleep(50);
        }
        return n;
    }

    @Test
    public void queuedMessagesReachServerInOrderWithBasicAuth() throws Exception {
        startQueue("[1]");
        queue("/api/a", "{\"n\":1}", "");
        queue("/api/b", "{\"n\":2}", "");
        queue("/api/a", "{\"n\":3}", "");

        // Waits up to 10 s for three requests under /api/; they must arrive in the order the
        // messages were queued.
        List<StandInServer.Request> got = server.await("/api/*", 3, 10000);
        assertEquals(3, got.size());
        assertEquals("{\"n\":1}", got.get(0).bodyText());
        assertEquals("/api/b", got.get(1).path);
        assertEquals("{\"n\":3}", got.get(2).bodyText());
        // The header is "Basic " followed by the token string passed to queueMessage.
        assertEquals("Basic dG9rZW4=", got.get(0).header("Authorization"));
        assertEquals(0, awaitCount(0));
    }

    @Test
    public void identityHeaderSendsBearerTokenFromIdentityServer() throws Exception {
        server.addClient("client-1", "s3cret");
        app.call("Storage", "clearAll", "[]"); // no token cached by an earlier test
        app.call("Storage", "setItem", "[\"selectedLanguage\",\"en\"]");
        // The last init argument must come back as the Client-Identifier header on the queued
        // request.
        app.exec("IdentityToken", "initIdentityToken", "[\"" + server.url(StandInServer.TOKEN_PATH) + "\",\"client-1\",\"s3cret\",\"hdr\",\"api-key-7\"]");
        startQueue("[1]");
        queue("/api/secure", "{}", "IdentityServerEcmrApiHeader");

        StandInServer.Request r = server.await("/api/secure", 1, 10000).get(0);
        // The bearer token must be the first token the identity endpoint issued, and the server
        // must have marked it valid.
        assertEquals("Bearer " + server.issuedTokens().get(0), r.header("Authorization"));
        assertEquals(Boolean.TRUE, r.tokenValid);
        assertEquals("api-key-7", r.header("Client-Identifier"));
    }

    @Test
    public void countPurgeAndClearActOnTheSameQueue() throws Exception {
        // No startQueue here, so no service runs and nothing is sent: both messages stay queued,
        // as the empty request log at the end confirms.
        queue("/api/a", "{}", "");
        queue("/api/b", "{}", "");
        assertEquals(2, count());
        // Messages queued by the page have priority 1000; purge drops only priority <= 10.
        assertEquals("0", app.call("RestClientQueue", "purgePurgeableQueuedMessages", "[]").message);
        assertEquals(2, count());
        // clearQueuedMessages answers with the number of messages it removed.
        assertEquals("2", app.call("RestClientQueue", "clearQueuedMessages", "[]").message);
        assertEquals(0, count());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void failingAnswerIsRetriedAndHoldsBackLaterMessages() throws Exception {
        // /api/first answers 503 on its first request and 200 on the next.
        server.answer("/api/first", 503, 200);
        // The listener's id is kept so that its events can be awaited after the queue has run.
        String listener = app.exec("RestClientQueue", "startListeningForUpdates", "[]");
        startQueue("[0,1]");
        queue("/api/first", "{\"n\":1}", "");
        queue("/api/second", "{\"n\":2}", "");

        // Three requests arrive: the failed first one, its retry, and only then the second
        // message. A failing message therefore holds back those queued after it.
        List<StandInServer.Request> got = server.await("/api/*", 3, 10000);
        assertEquals(3, got.size());
        assertEquals(503, got.get(0).status);
        assertEquals("/api/first", got.get(1).path);
        assertEquals("/api/second", got.get(2).path);

        AppRunner.Result event = app.await(listener, 5000);
        // Skips events until one whose message contains an "error" key; a null from await ends the
        // loop, and the assert below then fails.
        while (event != null && !event.message.contains("\"error\"")) {
            event = app.await(listener, 5000);
        }
        assertNotNull("no error event", event);
        JSONObject data = new JSONObject(event.message).getJSONObject("data");
        assertEquals(503, data.getInt("error_code"));
        // The error message is the status code joined to its reason phrase.
        assertEquals("503: Service Unavailable", data.getString("error_message"));
        assertEquals(0, awaitCount(0));
    }

    @Test
    public void fourServerErrorsDiscardTheMessageAndReportIt() throws Exception {
        server.answer("/api/broken", 500);
        // The 500 count is also the index into the pattern, so it needs a pattern of 4+ entries.
        startQueue("[1,1,1,1,1]");
        queue("/api/broken", "{}", "");

        // After four 500 answers the message is dropped and reported as a request to
        // /api/logMessage whose name ends with the failed URL.
        assertEquals(4, server.await("/api/broken", 4, 15000).size());
        StandInServer.Request log = server.await("/api/logMessage", 1, 5000).get(0);
        assertTrue(new JSONObject(log.bodyText()).getString("name").endsWith("Message URL=" + server.url("/api/broken")));
        assertEquals(0, awaitCount(0));
        // Still four after the log request has arrived, so no fifth attempt was made.
        assertEquals(4, server.requests("/api/broken").size());
    }

    @Test
    public void badRequestIsDroppedWithoutRetry() throws Exception {
        server.answer("/api/bad", 400);
        startQueue("[1]");
        queue("/api/bad", "{}", "");
        queue("/api/next", "{}", "");

        // Seeing /api/next shows the queue moved past the 400 message, and a single request to
        // /api/bad shows it was never retried.
        server.await("/api/next", 1, 10000);
        assertEquals(1, server.requests("/api/bad").size());
        assertEquals(0, awaitCount(0));
    }

    @Test
    public void unexpectedResponseIsReportedOnceAndClearedWithTheQueue() throws Exception {
        server.answer("/api/missing", 404);
        startQueue("[1]");
        queue("/api/missing", "{}", "");

        // The 404 message is sent twice, yet the preference set holds a single entry pairing 1
        // with 404.
        assertEquals(2, server.await("/api/missing", 2, 10000).size());
        Context ctx = app.activity.getApplicationContext();
        assertEquals(java.util.Collections.singleton("1_404"), ctx.getSharedPreferences(AppSharedPreferences.SP_NAME, 0)
                .getStringSet("restQueueUnexpectedErrorMessageIds", null));

        // Clearing removes the one message and also deletes the stored preference key.
        assertEquals("1", app.call("RestClientQueue", "clearQueuedMessages", "[]").message);
        assertFalse(ctx.getSharedPreferences(AppSharedPreferences.SP_NAME, 0).contains("restQueueUnexpectedErrorMessageIds"));
    }

    @Test
    public void queuedMessagesSurviveAnAppRestart() throws Exception {
        queue("/api/kept", "{\"n\":1}", "");
        // The message is queued before any service runs, and then the activity is torn down fully;
        // it must still be sent by the service the new runner starts.
        app.controller.pause().stop().destroy();

        app = new AppRunner();
        startQueue("[1]");
        assertEquals("{\"n\":1}", server.await("/api/kept", 1, 10000).get(0).bodyText());
        assertEquals(0, awaitCount(0));
    }

    @Test
    public void processMessageReturnsTheServerAnswer() throws Exception {
        // The Accept-Language header of the direct call is expected to carry this stored value.
        app.call("Storage", "setItem", "[\"selectedLanguage\",\"de\"]");
        // Arguments: method, URL, token, auth scheme, body, request id and header name. The
        // request goes out without startQueue being called.
        AppRunner.Result r = app.call("RestClientQueue", "processMessage",
                "[\"PUT\",\"" + server.url("/direct") + "\",\"dG9r\",\"Basic\",\"{\\\"x\\\":1}\",\"m1\",\"\"]");
        assertTrue(r.message, r.success);
        JSONObject status = new JSONObject(r.message).getJSONObject("status");
        assertEquals(200, status.getInt("status"));
        // The server's default answer echoes the request method in its body.
        assertEquals("PUT", new JSONObject(status.getString("responseText")).getString("method"));
        StandInServer.Request got = server.requests("/direct").get(0);
        assertEquals("Basic dG9r", got.header("Authorization"));
        assertEquals("de", got.header("Accept-Language"));

        // On a 404 the call fails but still carries the status and the server's body text.
        server.answer("/direct", 404, "{\"why\":\"gone\"}");
        r = app.call("RestClientQueue", "processMessage",
                "[\"GET\",\"" + server.url("/direct") + "\",\"dG9r\",\"Basic\",\"\",\"m2\",\"\"]");
        assertFalse(r.success);
        status = new JSONObject(r.message).getJSONObject("status");
        assertEquals(404, status.getInt("status"));
        assertEquals("{\"why\":\"gone\"}", status.getString("responseText"));
    }

    @Test
    public void unreachableOrInvalidUrlTakesTheErrorPath() throws Exception {
        app.call("Storage", "setItem", "[\"selectedLanguage\",\"en\"]");
        int port;
        // Binding port 0 yields a free port, which is closed again at once, so the call below
        // finds nothing listening there.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AppRunner.Result r = app.call("RestClientQueue", "processMessage",
                "[\"POST\",\"http://127.0.0.1:" + port + "/x\",\"t\",\"Basic\",\"{}\",\"m\",\"\"]", 10000);
        assertFalse(r.success);
        // A request that gets no connection reports status 0.
        assertEquals(0, new JSONObject(r.message).getJSONObject("status").getInt("status"));

        // A URL that cannot be parsed is rejected when queued, and the count shows nothing was
        // stored.
        r = app.call("RestClientQueue", "queueMessage", "[\"POST\",\"not a url\",\"t\",\"{}\",\"\"]");
        assertFalse(r.success);
        assertTrue(r.message.startsWith("ERROR: Invalid URL: not a url"));
        assertEquals(0, count());
    }

    @Test
    public void getHmacSignsWithTheGivenKey() throws Exception {
        // raw holds each i*7 cast to a byte, wrapping past 127 (21*7 = 147 becomes -109), while
        // the JSON array holds the plain ints. For the HMACs to match, the plugin must narrow them
        // to the same bytes.
        StringBuilder key = new StringBuilder("[");
        byte[] raw = new byte[64];
        for (int i = 0; i < 64; i++) {
            raw[i] = (byte) (i * 7);
            key.append(i == 0 ? "" : ",").append(i * 7);
        }
        key.append("]");
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(raw, "HmacSHA256"));
        // The expected value is HMAC-SHA256 of the UTF-8 message, Base64-encoded with the standard
        // alphabet.
        String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal("sign me".getBytes("UTF-8")));

        assertEquals(expected, app.call("RestClientQueue", "getHMAC", "[\"sign me\"," + key + "]").message);
        // A 3-byte key is rejected with its length in the message.
        AppRunner.Result r = app.call("RestClientQueue", "getHMAC", "[\"x\",[1,2,3]]");
        assertFalse(r.success);
        assertEquals("Invalid key length: 3", r.message);
    }

    @Test
    public void unreachableQueueTargetIsReportedAsNoResponse() throws Exception {
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String listener = app.exec("RestClientQueue", "startListeningForUpdates", "[]");
        startQueue("[1]");
        app.call("RestClientQueue", "queueMessage", "[\"POST\",\"http://127.0.0.1:" + port + "/x\",\"t\",\"{}\",\"\"]");

        // Events are awaited until the first error event; queueing to the closed port is expected
        // to produce one.
        AppRunner.Result event = app.await(listener, 5000);
        while (event != null && !event.message.contains("\"error\"")) {
            event = app.await(listener, 5000);
        }
        assertNotNull("no error event", event);
        assertEquals("0: No response from the server", new JSONObject(event.message).getJSONObject("data").getString("error_message"));
        // With no response from the server, the message stays queued.
        assertEquals(1, count());
    }

    @Test
    public void abortMessageCancelsARequestInFlight() throws Exception {
        app.call("Storage", "setItem", "[\"selectedLanguage\",\"en\"]");
        // The server holds its answer to /slow for 3 s, which leaves time to abort the request.
        server.delay("/slow", 3000);
        String id = app.exec("RestClientQueue", "processMessage",
                "[\"GET\",\"" + server.url("/slow") + "\",\"t\",\"Basic\",\"\",\"m9\",\"\"]");
        // Pumps the runner until the server has seen the request, for up to about 2 s, so that the
        // abort hits a request already in flight.
        for (int i = 0; i < 100 && server.requests("/slow").isEmpty(); i++) {
            app.poll();
            Thread.sleep(20);
        }
        assertEquals("Successfully cancelled message. RequestId: m9", app.call("RestClientQueue", "abortMessage", "[\"m9\"]").message);
        // The pending processMessage call must end in failure with textStatus "abort".
        AppRunner.Result r = app.await(id, 5000);
        assertFalse(r.success);
        assertEquals("abort", new JSONObject(r.message).getString("textStatus"));
        // A second abort of the same id must fail.
        assertFalse(app.call("RestClientQueue", "abortMessage", "[\"m9\"]").success);
    }
}
