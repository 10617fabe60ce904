package com.rendara.smartpod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does (the Application, then the manifest's launcher activity) and plays
 * the web page's part: each call goes through Cordova's own bridge, and every plugin result that the
 * bridge queues for the page is decoded. Used by the start example and by the tests.
 */
public class AppRunner {

    /** One plugin result as the bridge hands it to the page. */
    public static class Result {
        public final String callbackId;
        public final boolean success;
        public final int status;
        public final boolean keepCallback;
        public final String message;

        Result(String callbackId, boolean success, int status, boolean keepCallback, String message) {
            this.callbackId = callbackId;
            this.success = success;
            this.status = status;
            this.keepCallback = keepCallback;
            this.message = message;
        }

        @Override
        public String toString() {
            return callbackId + " status=" + org.apache.cordova.PluginResult.StatusMessages[status]
                    + " keepCallback=" + keepCallback + " message=" + message;
        }
    }

    public final ActivityController<? extends Activity> controller;
    public final CordovaActivity activity;
    private final CordovaBridge bridge;
    private final int secret;
    private int nextId = 1;
    private final List<Result> results = new ArrayList<>();

    public AppRunner() {
        this(null);
    }

    /** Starts the launcher activity, with extra intent data (e.g. a deep link) when given. */
    public AppRunner(Intent startIntent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (startIntent != null) {
            launch.setAction(startIntent.getAction());
            launch.setData(startIntent.getData());
            launch.putExtras(startIntent);
        }
        ComponentName component = launch.getComponent();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            controller = Robolectric.buildActivity(cls, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activity = (CordovaActivity) controller.get();
        CordovaWebView webView = (CordovaWebView) field(CordovaActivity.class, activity, "appView");
        bridge = (CordovaBridge) field(webView.getEngine().getClass(), webView.getEngine(), "bridge");
        // The page has loaded, as a real WebView reports: otherwise Cordova's load timeout (20 s, on a
        // pool thread) posts its "Application Error" dialog onto the main looper during a later test.
        ((CordovaWebViewEngine.Client) field(webView.getEngine().getClass(), webView.getEngine(), "client"))
                .clearLoadTimeoutTimer();
        // What cordova.js does first: bridge mode 0 keeps results queued until the page polls.
        secret = Integer.parseInt(bridge.promptOnJsPrompt("https://localhost/", "", "gap_init:0"));
        idle();
    }

    private static Object field(Class<?> cls, Object target, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper's due tasks. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls service.action(args) as cordova.exec does and returns the callback id. */
    public String exec(String service, String action, String jsonArgs) {
        String callbackId = service + nextId++;
        try {
            collect(bridge.jsExec(secret, service, action, callbackId, jsonArgs));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return callbackId;
    }

    /** Calls and waits up to timeoutMs for the first result of this call. */
    public Result call(String service, String action, String jsonArgs, long timeoutMs) {
        String id = exec(service, action, jsonArgs);
        return await(id, timeoutMs);
    }

    public Result call(String service, String action, String jsonArgs) {
        return call(service, action, jsonArgs, 5000);
    }

    /** Waits for the next not yet taken result of the given callback id, or null on timeout. */
    public Result await(String callbackId, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            poll();
            for (Result r : results) {
                if (r.callbackId.equals(callbackId)) {
                    results.remove(r);
                    return r;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /** Takes whatever results the bridge has queued for the page. */
    public void poll() {
        idle();
        try {
            collect(bridge.jsRetrieveJsMessages(secret, false));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every activity intent and service intent the app has started since the last call. */
    public List<Intent> startedIntents() {
        List<Intent> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /**
     * Starts the service an intent from startedIntents() names, as Android would (onCreate, then
     * onStartCommand with that intent). Returns false when the intent names no service of the app.
     */
    public boolean startService(Intent intent) {
        try {
            if (intent.getComponent() == null) return false;
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (!android.app.Service.class.isAssignableFrom(cls)) return false;
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Service> svc = (Class<? extends android.app.Service>) cls;
            Robolectric.buildService(svc, intent).create().startCommand(0, 1);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The first intent since the last call that started the given component, or null. */
    public Intent startedService(Class<?> component) {
        for (Intent i : startedIntents()) {
            if (i.getComponent() != null && component.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Decodes NativeToJsMessageQueue's encoding: "<len> <message>" repeated. */
    private void collect(String encoded) {
        int pos = 0;
        while (encoded != null && pos < encoded.length()) {
            int space = encoded.indexOf(' ', pos);
            int len = Integer.parseInt(encoded.substring(pos, space));
            String msg = encoded.substring(space + 1, space + 1 + len);
            pos = space + 1 + len;
            if (msg.charAt(0) != 'S' && msg.charAt(0) != 'F') {
                continue; // JavaScript for the page, not a plugin result
            }
            // [S|F][keepCallback 0/1][status] [callbackId] [payload]
            int s1 = msg.indexOf(' ');
            int s2 = msg.indexOf(' ', s1 + 1);
            boolean keep = msg.charAt(1) == '1';
            int status = Integer.parseInt(msg.substring(2, s1));
            results.add(new Result(msg.substring(s1 + 1, s2), msg.charAt(0) == 'S', status, keep,
                    decodePayload(msg.substring(s2 + 1))));
        }
    }

    private static String decodePayload(String p) {
        if (p.isEmpty()) return "";
        switch (p.charAt(0)) {
            case 's': return p.substring(1);
            case 'n': return p.substring(1);
            case 't': return "true";
            case 'f': return "false";
            case 'N': return "null";
            default: return p; // JSON object or array, as is
        }
    }
}
