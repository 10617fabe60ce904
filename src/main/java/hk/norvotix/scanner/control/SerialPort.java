/*
 * Opens a serial device through a native call and exposes it as an input stream and an output
 * stream sharing one file descriptor. All state lives in static fields, so each successful
 * openPort replaces the shared streams. getInputStream and getOutputStream return null until an
 * open succeeds. openPort$default fills the arguments left unset from a bit mask, then delegates
 * to openPort.
 */
package hk.norvotix.scanner.control;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class SerialPort {
   public static final SerialPort instance;
   private static FileDescriptor fileDescriptor;
   private static FileInputStream inputStream;
   private static FileOutputStream outputStream;

   private SerialPort() {
   }

   public final FileInputStream getInputStream() {
      return inputStream;
   }

   public final FileOutputStream getOutputStream() {
      return outputStream;
   }

   private final native FileDescriptor open(String path, int baudRate, int flags, int dataBits, char parity, int stopBits);

   public final native int config(int baudRate, int flags, int dataBits, char parity, int stopBits);

   public final void openPort(String path, int baudRate, int dataBits, char parity, int stopBits) {
      Intrinsics.checkNotNullParameter(path, "path");
      fileDescriptor = this.open(path, baudRate, 0, dataBits, parity, stopBits);
      // When the native open returns null, the stream fields keep whatever they held before.
      if (fileDescriptor != null) {
         inputStream = new FileInputStream(fileDescriptor);
         outputStream = new FileOutputStream(fileDescriptor);
      }

   }

   // Each mask bit selects a default: 9600 baud, 8 data bits, no parity, 1 stop bit.
   public static void openPort$default(SerialPort port, String path, int baudRate, int dataBits, char parity, int stopBits, int mask, Object marker) {
      // The value 1 is never tested because path has no default; for example, mask 6 replaces only
      // baudRate and dataBits and keeps the passed parity and stopBits.
      if ((mask & 2) != 0) {
         baudRate = 9600;
      }

      if ((mask & 4) != 0) {
         dataBits = 8;
      }

      if ((mask & 8) != 0) {
         parity = 'n';
      }

      if ((mask & 16) != 0) {
         stopBits = 1;
      }

      port.openPort(path, baudRate, dataBits, parity, stopBits);
   }

   public final native void close();

   static {
      System.loadLibrary("serial_port");
      instance = new SerialPort();
   }
}
