/*
 * A ScannerComponent that can also create a LaunchHandle for a given Activity.
 */
package app.scanner;

import launch.LaunchHandle;

import android.app.Activity;

import component.ScannerComponent;

public interface ScannerLauncher extends ScannerComponent {
    LaunchHandle createLaunchHandle(Activity activity);
}
