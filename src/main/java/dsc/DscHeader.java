package dsc;

import dsc.controller.MessageType;

/**
 * Class used to hold header information for the DSC protocol
 */
class DscHeader {

    public MessageType type;

    /**
     * Body byte count, 0 to 9999 from the wire. -1 marks the placeholder used before any header.
     */
    public int length;

    /**
     * Constructor
     *
     * @param type Type of message
     * @param length Length of message
     */
    public DscHeader(MessageType type, int length) {
        this.type = type;
        this.length = length;
    }
}
