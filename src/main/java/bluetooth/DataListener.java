/*
 * Receives each chunk read; only the first length bytes of buffer are valid.
 */
package bluetooth;

public interface DataListener {
    void onDataReceived(byte[] buffer, int length);
}
