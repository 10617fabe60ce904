// Stand-in for the ML Kit document scanner (not served by any registry): see GmsDocumentScanning.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

public interface GmsDocumentScanner {
    /**
     * The sender starts the scanner screen; its activity result goes to
     * GmsDocumentScanningResult.fromActivityResultIntent.
     */
    Task<IntentSender> getStartScanIntent(Activity activity);
}
