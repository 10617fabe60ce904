/*
 * Single-method callback that reports a boolean outcome through onResult.
 */
package com.rendara.smartpod;

public interface ResultCallback {
    void onResult(boolean result);
}
