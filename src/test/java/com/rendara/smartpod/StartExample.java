package com.rendara.smartpod;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * The start example: starts the app as Android does, then makes the web page's calls given in the
 * system property "calls" (separated by ';'), each as "Service action [json args]", and prints every
 * plugin result and every activity or service intent the app starts, with its extras.
 *   mvn -q test -Dtest=StartExample -Dcalls="DeviceFeatures getDeviceFeatures []; Settings getSettings []"
 * With -DrunServices=true each service the app starts is also run, as Android would (e.g. RestQueueService).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        AppRunner app = new AppRunner();
        System.out.println("started " + app.activity.getClass().getName());
        printStarted(app);
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            call = call.trim();
            if (call.isEmpty() || call.startsWith("${")) continue;
            String[] parts = call.split("\\s+", 3);
            String args = parts.length > 2 ? parts[2] : "[]";
            System.out.println("> " + parts[0] + " " + parts[1] + " " + args);
            String id = app.exec(parts[0], parts[1], args);
            for (AppRunner.Result r; (r = app.await(id, 3000)) != null; ) {
                System.out.println("  " + r);
                if (!r.keepCallback) break;
            }
            printStarted(app);
        }
    }

    private static void printStarted(AppRunner app) {
        for (Intent i : app.startedIntents()) {
            System.out.println("  started " + i);
            Bundle extras = i.getExtras();
            if (extras != null) {
                for (String key : new TreeSet<>(extras.keySet())) {
                    Object value = extras.get(key);
                    System.out.println("    " + key + "=" + (value instanceof double[] ? Arrays.toString((double[]) value)
                            : value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
                }
            }
            if (Boolean.getBoolean("runServices") && app.startService(i)) {
                System.out.println("  ran service " + i.getComponent().getShortClassName());
            }
        }
    }
}
