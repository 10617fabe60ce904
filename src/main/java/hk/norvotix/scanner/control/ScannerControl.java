/*
 * Singleton front for native scanner control: openDefault opens a fixed device node, and the
 * native trigger, wakeup and config calls each take an enable flag and return a boolean.
 */
package hk.norvotix.scanner.control;

import java.io.FileDescriptor;

public final class ScannerControl {
   public static final ScannerControl instance;

   private ScannerControl() {
   }

   private final native FileDescriptor open(String dev);

   public final void openDefault() {
      this.open("/dev/se2707");
   }

   public final native void close();

   public final native boolean trigger(boolean enable);

   public final native boolean wakeup(boolean enable);

   public final native boolean config(boolean enable);

   static {
      System.loadLibrary("scanner_control");
      instance = new ScannerControl();
   }
}
