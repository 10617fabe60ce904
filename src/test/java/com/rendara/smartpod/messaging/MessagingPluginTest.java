package com.rendara.smartpod.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rendara.smartpod.AppRunner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import standin.StandInServer;

/** MessagingPlugin starts MessagingService, which polls the stand-in server and answers the kept callback. */
@RunWith(RobolectricTestRunner.class)
public class MessagingPluginTest {
    private StandInServer server;
    private ServiceController<MessagingService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        if (server != null) server.close();
    }

    @Test
    public void startPollingDeliversEachPollAndPollsAgainOnRequest() throws Exception {
        server = StandInServer.start();
        // The first poll receives a list with one message, which is returned to the pending call.
        server.answer("/messages", 200, "[{\"id\":7,\"text\":\"Load at bay 3\"}]");
        AppRunner app = new AppRunner();
        // The journey id is set before polling, since each poll request carries it as a query
        // parameter.
        assertTrue(app.call("Messaging", "setCurrentJourneyId", "[\"J42\"]").success);

        // exec leaves the call pending, because each later poll answers the same callback.
        String id = app.exec("Messaging", "startPolling",
                "[\"" + server.url("/messages?driver=5") + "\", \"tok-1\", false, false, 60, 60]");
        Intent start = app.startedService(MessagingService.class);
        assertEquals(MessagingService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(MessagingService.class, start).create().startCommand(0, 1);

        AppRunner.Result r = app.await(id, 5000);
        // keepCallback stays true, so the call can receive the next poll's messages.
        assertTrue(r.keepCallback);
        assertEquals("Load at bay 3", new JSONArray(r.message).getJSONObject(0).getString("text"));
        StandInServer.Request polled = server.await("/messages", 1, 5000).get(0);
        assertEquals("Basic tok-1", polled.header("Authorization"));
        // The journey id is added to the query while the existing driver parameter is kept.
        assertEquals("J42", polled.param("currentJourneyId"));
        assertEquals("5", polled.param("driver"));

        // An empty list is not passed on; the next poll comes at once on request.
        server.answer("/messages", 200, "[]");
        assertTrue(app.call("Messaging", "startInstantaneousPollingForMessages", "[]").success);
        // The instant request produces a second poll within 5000 ms; the empty answer isn't passed
        // on, so no callback result is awaited.
        List<StandInServer.Request> polls = server.await("/messages", 2, 5000);
        assertEquals(2, polls.size());

        AppRunner.Result stopped = app.call("Messaging", "stopPolling", "[]");
        assertTrue(stopped.success);
        boolean stopRequested = false;
        // Drains every service the application was asked to stop, and the flag is set if any of
        // them is MessagingService.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopRequested |= MessagingService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(stopRequested);
    }
}
