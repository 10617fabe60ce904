package dsc;

import java.io.OutputStream;

/**
 * Interface for an object that can help retrieve an OutputStream.
 */
public interface OutputStreamProvider {

    /**
     * DscEndPointImpl calls this on every write. A null result makes that write throw
     * NullPointerException.
     */
    public OutputStream getOutputStream();
}
