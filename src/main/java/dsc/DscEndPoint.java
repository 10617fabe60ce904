package dsc;

import java.io.IOException;

/**
 * Interface defined for writing DSC messages.
 */
public interface DscEndPoint {

    /**
     * Adds the header to the DSC message and writes to an OutputStream
     *
     * @param message DSC message to write to end point.
     * @throws IOException upon IO error writing to end point.
     */
    public void write(DscMessage message) throws IOException;

    /**
     * Setup the DscEndPoint once it is available.
     *
     * @param provider Object that will provide the output stream.
     */
    public void setEndPoint(OutputStreamProvider provider);

    /**
     * Add a checksum to the provided byte array.
     *
     * @param message Byte array to checksum
     * @return Checksummed byte array.
     */
    public byte[] addChecksum(byte[] message);

}
