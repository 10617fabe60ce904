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
        assertEquals("started", app.call("RestClientQueue", "startRestQueue", "[" + retryPattern + ",\"" + server.url("/api/") + "\"]").message);
        for (Intent i : app.startedIntents()) {
            if (i.getComponent() != null && RestQueueService.class.getName().equals(i.getComponent().getClassName())) {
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
        RestQueueService.running = false;
    }

    private void queue(String path, String body, String authHeaderName) {
        AppRunner.Result r = app.call("RestClientQueue", "queueMessage",
                "[\"POST\",\"" + server.url(path) + "\",\"dG9rZW4=\"," + JSONObject.quote(body) + ",\"" + authHeaderName + "\"]");
        assertEquals("queued", r.message);
    }

    private int count() {
        return Integer.parseInt(app.call("RestClientQueue", "countMessages", "[]").message);
    }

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

        List<StandInServer.Request> got = server.await("/api/*", 3, 10000);
        assertEquals(3, got.size());
        assertEquals("{\"n\":1}", got.get(0).bodyText());
        assertEquals("/api/b", got.get(1).path);
        assertEquals("{\"n\":3}", got.get(2).bodyText());
        assertEquals("Basic dG9rZW4=", got.get(0).header("Authorization"));
        assertEquals(0, awaitCount(0));
    }
}
