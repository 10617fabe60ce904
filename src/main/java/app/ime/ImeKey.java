package app.ime;

/**
 * Enum representing various keys used in the Input Method Editor (IME).
 */
public enum ImeKey {
    None(0),
    Return(13),
    Tab(9),
    /**
     * The char literal widens to int, giving 32.
     */
    Space(' '),
    Comma(44),
    Semicolon(59),
    /**
     * Codes from 257 up exceed every single-byte value, so they never equal the codes above.
     */
    LF_Character(257),
    CR_Character(258),
    CRLF_Character(259),
    IME_Action(260),
    NotSupport(-1);

    private final int code;

    /**
     * Constructor for ImeKey enum values.
     *
     * @param code The key code associated with the enum value.
     */
    ImeKey(int code) {
        this.code = code;
    }
}
