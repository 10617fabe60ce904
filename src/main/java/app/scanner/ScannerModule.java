/*
 * Supplies the ScannerLauncher implementation, building a new b_2 from the given dependencies on
 * each call.
 */
package app.scanner;

import com.google.mlkit.vision.documentscanner.internal.b_2;

public abstract class ScannerModule {

    public static ScannerLauncher provideScannerLauncher(ScannerDependencies dependencies) {
        return new b_2(dependencies);
    }
}
