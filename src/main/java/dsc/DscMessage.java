package dsc;

import dsc.controller.MessageType;

/**
 * Message class for the DSC protocol
 */
public class DscMessage {

    public MessageType type;
    /**
     * Stored as given, not copied. Changes to the array show through the message.
     */
    public byte[] data;

    /**
     * Constructor
     *
     * @param type Type of message
     * @param data body of message
     */
    public DscMessage(MessageType type, byte[] data) {
        this.type = type;
        this.data = data;
    }

}
