/*
 * Declares a one-method callback that receives a Uri.
 */
package com.rendara.smartpod;

import android.net.Uri;

public interface UriCallback {
    void onUriReceived(Uri qrCodeUri);
}
