/*
 * Single-character codes written as the first field of outbound phone frames.
 */
package dsc.controller;

enum PhoneCommand {
    Dial('D'),
    Answer('A'),
    Hangup('H'),
    Volume('V'),
    Mute('M'),
    Key('K');

    private final char code;

    PhoneCommand(char code) {
        this.code = code;
    }

    public char getCode() {
        return code;
    }
}
