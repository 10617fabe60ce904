/*
 * Reads the sticky battery-changed broadcast and formats its extras into one compact diagnostic
 * string. getBatteryStatus gets the intent from getBatteryIntent. It then appends level and
 * computed percentage, plug source, health, status, temperature, voltage and a presence flag,
 * always in that order. A code not matched by a switch case is printed as its raw number.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Simple utility routine for getting battery information.
 */
public abstract class BatteryInfo
{

    /**
     * Every integer extra defaults to -1, so a missing value shows up as -1 in the output.
     */
    public static String getBatteryStatus(Context context)
    {
        Intent intent = getBatteryIntent(context);

        int lvl;
        float sc, pct;
        lvl = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        sc = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level (-1), or a zero or missing scale, gives 0 rather than a division by zero
        // or a negative percentage; otherwise level 45 with scale 200 gives 4500 / 200 = 22.5.
        if (lvl < 0 || sc <= 0)
            pct = 0f;
        else
            pct = (lvl * 100) / sc;
        StringBuilder s = new StringBuilder();
        s.append("Bat: ");
        // The scale is a float, so it prints with a decimal; level 45 of scale 100 appends
        // lvl=45\100.0=45.0.
        s.append("lvl=").append(lvl).append('\\').append(sc).append('=').append(pct);
        int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        s.append(",chg=");
        switch (plug)
        {
            // Zero means not plugged in; any other plug code, and -1 when the extra is absent,
            // reaches default and prints as a number.
            case 0 :
                s.append("No");
                break;
            case BatteryManager.BATTERY_PLUGGED_AC :
                s.append("AC");
                break;
            case BatteryManager.BATTERY_PLUGGED_USB :
                s.append("USB");
                break;
            default :
                s.append(plug);
                break;
        }

        // The plug variable is reused as a scratch int for each later extra.
        plug = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        s.append(",hlt=");
        switch (plug)
        {
            case BatteryManager.BATTERY_HEALTH_DEAD :
                s.append("dead");
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE :
                s.append("ovrvolt");
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE :
                s.append("fail");
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT :
                s.append("ovrht");
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD :
                s.append("good");
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN :
                s.append("unkn");
                break;
            default :
                s.append(plug);
                break;
        }

        plug = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        s.append(",sts=");
        switch (plug)
        {
            case BatteryManager.BATTERY_STATUS_CHARGING :
                s.append("chg");
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING :
                s.append("dschg");
                break;
            case BatteryManager.BATTERY_STATUS_FULL :
                s.append("ful");
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING :
                s.append("notchrg");
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN :
                s.append("unkn");
                break;
            default :
                s.append(plug);
                break;
        }

        // Temperature and voltage are appended raw, in the units the platform reports: tenths of a
        // degree Celsius and millivolts.
        plug = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        s.append(",tmp=");
        s.append(plug);

        plug = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        s.append(",volt=");
        s.append(plug);

        // The absent extra defaults to false, so a missing flag also reports Not Present.
        if (!intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false))
        {
            s.append(",Not Present");
        }

        return s.toString();
    }

    /**
     * Registering a null receiver for the sticky battery action returns the last broadcast without
     * subscribing, so nothing needs unregistering; the result can be null if no such broadcast
     * exists yet.
     */
    public static Intent getBatteryIntent(Context context)
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(null, filter);
    }
}
