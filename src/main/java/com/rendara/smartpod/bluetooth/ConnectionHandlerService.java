/*
 * Runs as a foreground service that owns one ConnectionHandler and turns each start-command action
 * into a call on it. It also puts the connection to sleep while the screen is off and the driver
 * is logged off. onCreate builds the handler, shows the notification, takes a partial wake lock,
 * and registers a system screen receiver plus a local login receiver. A screen-off while logged
 * off, or a logoff while the screen is off, posts a sleep ten seconds later on the main looper. A
 * screen-on or login cancels that pending sleep, or, once asleep, wakes the handler and retakes
 * the wake lock. The sleep state, the pending handler and the receivers are guarded by one lock
 * object.
 */
package com.rendara.smartpod.bluetooth;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.connection.ConnectionHandler;
import app.device.PowerHelper;

import com.rendara.smartpod.AppEvent;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.LoginState;
import com.rendara.smartpod.NotificationHelper;
import com.rendara.smartpod.R;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

/**
 * The connection handler service:
 * <ul>
 *     <li>is responsible for listening for actions to send commands to the connection manager</li>
 *     <li>shuts down the connection manager when the screen is off and the driver has logged off</li>
 *     <li>reconnects the connection manager when the screen turns on or the driver logs in</li>
 *     <li>has a persistent notification</li>
 * </ul>
 */
public class ConnectionHandlerService extends Service
{
    private static final String TAG = ConnectionHandlerService.class.getSimpleName();

    /**
     * Guards handler, sleeping and the receiver fields. acquireWakeLock and releaseWakeLock
     * synchronize on the service instance instead, so wakeLock is covered by a second monitor.
     * Java monitors are reentrant, so onLogin can call onWakeUp while already holding this lock.
     */
    private final Object lock = new Object();
    private ConnectionHandler connectionManager;

    private Notification notification;
    private PowerManager.WakeLock wakeLock;

    private BroadcastReceiver screenReceiver;
    /**
     * Set by onSleep and cleared by onWakeUp or onDestroy. onWakeUp checks it so the handler is
     * woken only once per sleep, and onLogoff checks it so no sleep is scheduled while already
     * asleep.
     */
    private boolean sleeping = false;
    /**
     * Non-null only while a delayed sleep is pending: scheduleDisconnect creates it, and
     * cancelScheduledDisconnect or onSleep clears it. SystemReceiver reads it to tell a pending
     * sleep, which it just cancels, from one that has already run, which needs a wake-up.
     */
    private Handler handler = null;
    /**
     * Kept as a single instance so removeCallbacks can find and remove every pending post of it.
     */
    private final Runnable sleepRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            onSleep();
        }
    };
    private BroadcastReceiver loginReceiver = null;


    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; callers drive the service only through startService with an
        // action, as the static helpers below do.
        return null;
    }

    @Override
    public void onCreate()
    {
        FileLogger.printLog(Log.DEBUG, TAG, "onCreate()");
        // Created before the receivers are registered, since both receivers end up calling into
        // it.
        connectionManager = new ConnectionHandler(this);
        startForegroundNotification();
        acquireWakeLock();
        registerScreenReceiver();
        registerLoginReceiver();
    }

    @Override
    public void onDestroy()
    {
        FileLogger.logInfo(getApplicationContext(), TAG, "onDestroy()");
        super.onDestroy();
        synchronized(lock)
        {
            // Cancelling the pending sleep first keeps sleepRunnable from calling onSleep on the
            // handler after it has been shut down.
            cancelScheduledDisconnect();
            connectionManager.onDestroy();
            releaseWakeLock();
            stopForeground(true);
            notification = null;
            unregisterScreenReceiver();
            unregisterLoginReceiver();
            sleeping = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

            FileLogger.logInfo(this, TAG, "onStartCommand()");
            if (intent != null)
            {
                String action = intent.getAction();
                FileLogger.printLog(Log.DEBUG, TAG, "onStartCommand(); action: " + action);

              // Each extra is read by key and cast. The sender must therefore store name, address
              // and password as Strings and reconnecting as a Boolean; dscConnectionMode is read
              // with getString.
              if (action.equals("com.rendara.smartpod.bluetooth.action.connectToDevice"))
              {
                  BaseBundle args1 = intent.getExtras();
                  String name1 = (String) args1.get("name");
                  String address1 = (String) args1.get("address");
                  String password1 = (String) args1.get("password");
                  Boolean reconnecting = (Boolean) args1.get("reconnecting");
                  String mode=args1.getString("dscConnectionMode");
                  connectionManager.connect(name1, address1, password1, reconnecting,mode);

              } else if (action.equals("com.rendara.smartpod.bluetooth.action.DIAL_NUMBER"))
                {
                    String phoneNumber = intent.getStringExtra("phone_number");
                    connectionManager.dial(phoneNumber);

                } else if (action.equals("com.rendara.smartpod.bluetooth.action.HANG_UP"))
                {
                    connectionManager.hangUp();

                } else if (action.equals("com.rendara.smartpod.bluetooth.action.ANSWER_CALL"))
                {
                    connectionManager.answer();

                } else if (action.equals("com.rendara.smartpod.bluetooth.action.DIALER_KEY_PRESSED"))
                {
                    String keyPressed = intent.getStringExtra("key_pressed");
                    FileLogger.printLog(Log.DEBUG, TAG, "Key pressed: " + keyPressed);
                    connectionManager.sendKey(keyPressed);

                } else if (action.equals("com.rendara.smartpod.bluetooth.action.VOLUME_UP"))
                {
                    connectionManager.volumeUp();

                } else if (action.equals("com.rendara.smartpod.bluetooth.action.VOLUME_DOWN"))
                {
                    connectionManager.volumeDown();

                } else if (action.equals("com.rendara.smartpod.bluetooth.action.MUTE_ON"))
                {
                    connectionManager.mute();
                } else if (action.equals("com.rendara.smartpod.bluetooth.action.MUTE_OFF"))
                {
                    connectionManager.unmute();
                } else
                {
                    // Unrecognized actions are only logged; the service keeps running.
                    Log.e(TAG, "Unknown action: " + action);
                }
            } else
            {
                FileLogger.logInfo(this, TAG, "onStartCommand() intent is null.");
            }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until the next startService call.
        return START_NOT_STICKY;
    }

    /**
     * Creates and acquires a partial wake lock, which keeps the CPU running with the screen off,
     * only when none is held. Repeated calls from onCreate and onWakeUp therefore hold at most
     * one.
     */
    private synchronized void acquireWakeLock()
    {
        if (wakeLock == null)
        {
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire();
        }
    }

    private void startForegroundNotification()
    {
        notification = NotificationHelper.createNotification(
                getApplicationContext(), "com.rendara.smartpod.bluetooth.ML30_CONNECTION_NOTIFICATION_CHANNEL",
                R.string.dsc_connection_notification_title, R.string.dsc_connection_notification_text);

        // Above API 33 the connected-device foreground service type is passed explicitly; older
        // releases use the two-argument form with the same notification id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
        {
             startForeground(1558, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        }
        else
        {
            startForeground(1558, notification);
        }
    }

    /**
     * This is responsible for listening out for screen on/off and calling the appropriate functions
     */
    private class SystemReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            FileLogger.logInfo(context, TAG,"SystemReceiver.onReceive(); Action: " + action);

            // A pending sleep means the connection is still up, so cancelling it is enough. With
            // no handler, onWakeUp is called, and it does nothing unless a sleep has already run.
            if(Intent.ACTION_SCREEN_ON.equals(action))
            {
                if(handler != null)
                {
                    cancelScheduledDisconnect();
                }
                else
                {
                    onWakeUp();
                }
            }
            else if(Intent.ACTION_SCREEN_OFF.equals(action))
            {
                // The screen turning off only starts the countdown when the driver is logged off;
                // a logged-in driver keeps the connection.
                if(LoginState.getState() == LoginState.LOGGED_OFF)
                {
                    scheduleDisconnect();
                }
            }
        }
    }

    /**
     * This is responsible for listening out for logins and logoffs and calling the appropriate functions
     */
    private class LoginReceiver extends  BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Receives only in-process broadcasts, since registerLoginReceiver registers it
            // through LocalBroadcastManager.
            if(AppEvent.OnLogoff.getActionName().equals(action))
            {
                onLogoff();
            }
            else if(AppEvent.OnLogin.getActionName().equals(action))
            {
                onLogin();
            }
        }
    }

    /**
     * Posts sleepRunnable to run ten seconds later on the main looper. For example, a screen-off
     * at t=0 calls onSleep at t=10s unless a screen-on or login cancels it first. It does not
     * remove an earlier post itself; cancelScheduledDisconnect removes all of them at once.
     */
    private void scheduleDisconnect()
    {
        synchronized(lock)
        {
            if(handler == null)
            {
                handler = new Handler(getMainLooper());
            }
            handler.postDelayed(sleepRunnable, 10 * 1000);
        }
    }

    /**
     * Builds an explicit intent addressed to this service, so the action reaches onStartCommand
     * here.
     */
    private static Intent createServiceIntent(Context context, String action)
    {
        Intent serviceIntent = new Intent(context, ConnectionHandlerService.class);
        serviceIntent.setAction(action);
        return serviceIntent;
    }

    /**
     * Sends the capability check result as a local broadcast; DSCDevice being Parcelable is what
     * lets it travel as an intent extra.
     */
    public static void broadcastDscCapability(Context context, Boolean passedChecks, DSCDevice dscDevice)
    {
        Intent intent = new Intent("com.rendara.smartpod.bluetooth.action.ON_CONNECTION_DSC_CAPABILITY_CHECKS");
        intent.putExtra("passed_checks", passedChecks);
        intent.putExtra("dsc_device", dscDevice);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Goes through onStartCommand, where the phone_number extra is handed to
     * connectionManager.dial.
     */
    public static void dialNumber(Context context, String phoneNumber)
    {
        Intent serviceIntent = createServiceIntent(context, "com.rendara.smartpod.bluetooth.action.DIAL_NUMBER");
        serviceIntent.putExtra("phone_number", phoneNumber);
        context.getApplicationContext().startService(serviceIntent);
    }

    /**
     * Delivers the HANG_UP action, which onStartCommand maps to connectionManager.hangUp.
     */
    public static void hangUp(Context context)
    {
        context.getApplicationContext().startService(createServiceIntent(context, "com.rendara.smartpod.bluetooth.action.HANG_UP"));
    }

    private void onWakeUp()
    {
        synchronized(lock)
        {
            // Only acts after onSleep has run. The wake lock is retaken before the handler
            // reconnects, and sleeping is cleared last.
            if(sleeping)
            {
                FileLogger.logInfo(getApplicationContext(), TAG, "onWakeUp()");
                acquireWakeLock();
                connectionManager.onWakeUp();
                sleeping = false;
            }
        }
    }

    private void onSleep()
    {
        // Runs on the main looper from sleepRunnable. Clearing handler here is what routes the
        // next screen-on to onWakeUp instead of to a cancel.
        FileLogger.logInfo(getApplicationContext(), TAG, "onSleep(); Cutting bluetooth connection and sleeping while screen is off.");
        synchronized(lock)
        {
            sleeping = true;
            connectionManager.onSleep();
            handler = null;
            releaseWakeLock();
        }
    }

    private void cancelScheduledDisconnect()
    {
        synchronized(lock)
        {
            // With nothing pending this does nothing; removeCallbacks drops every queued post of
            // sleepRunnable, not just the latest.
            if (handler != null)
            {
                handler.removeCallbacks(sleepRunnable);
                handler = null;
            }
        }
    }

    private void onLogoff()
    {
        synchronized(lock)
        {
            // if the screen is off, and we are not already sleeping, then we can schedule the sleep event
            if(!((new PowerHelper()).getPowerManager(getApplicationContext()).isScreenOn()) && !sleeping)
            {
                // The login state is checked again inside the lock. Cancelling before scheduling
                // leaves a single pending sleep and restarts its ten-second wait.
                if(LoginState.isLoggedOff())
                {
                    cancelScheduledDisconnect();
                    scheduleDisconnect();
                }
            }
        }
    }

    private void onLogin()
    {
        // Cancels any pending sleep before taking the lock; cancelScheduledDisconnect takes the
        // same lock itself.
        cancelScheduledDisconnect();
        synchronized(lock)
        {
            if(sleeping)
            {
                // Wakes only when already asleep and the login state confirms a logged-in driver.
                if(LoginState.isLoggedIn())
                {
                    onWakeUp();
                }
            }
        }
    }

    private synchronized void releaseWakeLock()
    {
        // The null check makes a second release, for example onSleep followed by onDestroy, do
        // nothing.
        if (wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void registerLoginReceiver()
    {
        synchronized(lock)
        {
            // The null check keeps a repeated call from registering a second receiver;
            // unregisterLoginReceiver resets the field.
            if(loginReceiver == null)
            {
                loginReceiver = new LoginReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(AppEvent.OnLogin.getActionName());
                filter.addAction(AppEvent.OnLogoff.getActionName());
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginReceiver , filter);
            }
        }

    }

    private void registerScreenReceiver()
    {
        synchronized(lock)
        {
            // Registered at runtime on the application context, since screen on/off broadcasts are
            // only delivered to receivers registered this way.
            if(screenReceiver == null)
            {
                screenReceiver = new SystemReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                getApplicationContext().registerReceiver(screenReceiver, intentFilter);
            }
        }
    }

    private void unregisterScreenReceiver()
    {
        synchronized(lock)
        {
            // Unregisters and clears the field, so a later register call would add a fresh
            // receiver.
            if(screenReceiver != null)
            {
                getApplicationContext().unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        }
    }

    private void unregisterLoginReceiver()
    {
        synchronized(lock)
        {
            if(loginReceiver != null)
            {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        }
    }
}
