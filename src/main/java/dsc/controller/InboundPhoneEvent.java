/*
 * Maps the single-character code that starts an inbound phone frame to an event.
 */
package dsc.controller;

enum InboundPhoneEvent {
    IncomingCall('I'),
    IncomingCallMoving('i'),
    Connected('C'),
    Terminated('T'),
    Dialing('D');

    private final char code;

    InboundPhoneEvent(char code) {
        this.code = code;
    }

    /**
     * Matching is case-sensitive, so 'I' and 'i' are different events, and any other character
     * throws a checked Exception.
     */
    public static InboundPhoneEvent fromCode(char code) throws Exception {
        switch (code) {
            case 'I':
                return IncomingCall;

            case 'i':
                return IncomingCallMoving;

            case 'C':
                return Connected;

            case 'T':
                return Terminated;

            case 'D':
                return Dialing;

            default:
                throw new Exception("Unknown inbound phone command '" + code + "'");
        }
    }
}
