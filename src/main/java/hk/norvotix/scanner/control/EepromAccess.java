/*
 * Detects an identity EEPROM by reading bytes through the native read_i2c call. isPresent probes
 * one fixed address through identify, and identify reads 12 bytes from offset 0 and checks them
 * against a default EepromIdentity. appendHex renders those bytes for logging and for the
 * identity's hex string.
 */
package hk.norvotix.scanner.control;

import android.util.Log;

import app.scanner2.EepromIdentity;

import kotlin.jvm.internal.Intrinsics;

public final class EepromAccess {
   private static final String TAG;
   public static final EepromAccess INSTANCE = new EepromAccess();

   private EepromAccess() {
   }

   /**
    * Returns null when the native read yields nothing or the bytes disagree with a freshly
    * constructed EepromIdentity; otherwise it returns that identity with its hex string set from
    * the same bytes.
    */
   private final EepromIdentity identify(String dev, byte addr) {
      EepromIdentity identity;
      byte[] data = this.read_i2c(dev, addr, (byte)0, 12);
      if (data == null) {
         Log.d(TAG, "identify is null");
         return null;
      } else {
      	 identity = new EepromIdentity();

         String tag = TAG;
         String hex = hexOf$default(this, data, (String)null, 1, (Object)null);
         Log.d(tag, "identify: " + hex);
         // The 12 bytes read must match the expected identity at offsets 0, 1, 2 and 11.
         if (identity.getHeader() != data[0] || identity.getTrailer() != data[11] || identity.getVersion() != data[1] || identity.getModel().getCode() != data[2]) {
            return null;
         }
         identity.setHexString(hexOf$default(this, data, (String)null, 1, (Object)null));
         return identity;
      }
   }

   public final boolean isPresent(String dev) {
      Intrinsics.checkNotNullParameter(dev, "dev");
      return identify(dev, (byte)81) != null;
   }

   private final native int write_i2c(String dev, byte addr, byte offset, byte[] data);

   private final native byte[] read_i2c(String dev, byte addr, byte offset, int length);

   /**
    * Appends each byte as unsigned lowercase hex after a " 0x" separator, so bytes {0x0A,
    * (byte)0xFF} with prefix "" give " 0xa 0xff".
    */
   public final String appendHex(byte[] bytes, String prefix) {
      int length;
      length = bytes.length;

      for(int index = 0; index < length; ++index) {
         byte it = bytes[index];
         prefix = prefix + " 0x" + Integer.toHexString(Byte.toUnsignedInt(it));
      }

      return prefix;
   }

   // Uses an empty prefix when bit 1 of the mask is set.
   public static String hexOf$default(EepromAccess access, byte[] bytes, String prefix, int mask, Object marker) {
      if ((mask & 1) != 0) {
         prefix = "";
      }

      return access.appendHex(bytes, prefix);
   }

   static {
      // The native library loads once, when the class initializes. TAG is set afterwards because
      // INSTANCE already exists from its field initializer.
      System.loadLibrary("eeprom_jni");
      TAG = INSTANCE.getClass().getSimpleName();
   }
}
