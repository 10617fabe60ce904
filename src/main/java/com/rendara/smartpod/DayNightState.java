/*
 * Names the three day/night states and holds the process-wide current one. getState and setState
 * are synchronized on the enum class, and the is-checks read through getState. buildChangeIntent
 * wraps a state as the serializable new_state extra of a DAY_NIGHT_CHANGED intent.
 */
package com.rendara.smartpod;

import android.content.Intent;

public enum DayNightState {
    Day,
    Night,
    Unknown;
    /**
     * Shared across the process, and stays Unknown until setState is first called.
     */
    private static DayNightState currentState = Unknown;

    public static Intent buildChangeIntent(DayNightState newState) {
        Intent intent = new Intent("com.rendara.smartpod.action.DAY_NIGHT_CHANGED");
        intent.putExtra("new_state", newState);
        return intent;
    }

    public static synchronized DayNightState getState() {
        return currentState;
    }

    public static boolean isDay() {
        return getState() == Day;
    }

    public static boolean isNight() {
        return getState() == Night;
    }

    public static boolean isUnknown() {
        return getState() == Unknown;
    }

    public static synchronized void setState(DayNightState newState) {
        currentState = newState;
    }
}
