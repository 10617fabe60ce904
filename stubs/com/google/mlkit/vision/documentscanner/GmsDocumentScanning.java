// Stand-in for the ML Kit document scanner (com.google.android.gms:play-services-mlkit-document-scanner),
// which no registry serves. The scanner screen itself belongs to Google Play services, another app:
// this client only builds the intent that starts it, with the options as extras, and hands it out as
// an IntentSender through a real play-services Task.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GmsDocumentScanning {
    /** Action of the scanner screen in Play services (stand-in name). */
    public static final String ACTION_SCAN = "com.google.android.gms.mlkit.documentscanner.SCAN";

    private GmsDocumentScanning() {
    }

    public static GmsDocumentScanner getClient(final GmsDocumentScannerOptions options) {
        return new GmsDocumentScanner() {
            @Override
            public Task<IntentSender> getStartScanIntent(Activity activity) {
                Intent intent = new Intent(ACTION_SCAN).setPackage("com.google.android.gms")
                        .putExtra("galleryImportAllowed", options.galleryImportAllowed)
                        .putExtra("pageLimit", options.pageLimit)
                        .putExtra("resultFormats", options.resultFormats)
                        .putExtra("scannerMode", options.scannerMode);
                try {
                    PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    return Tasks.forResult(pending.getIntentSender());
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }
        };
    }
}
