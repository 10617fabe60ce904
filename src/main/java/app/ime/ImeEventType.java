package app.ime;

/**
 * Enum representing various types of Input Method Editor (IME) and related events.
 */
public enum ImeEventType {
    /**
     * None and NotSupport are listed alongside the event kinds as separate values.
     */
    None, InputMethod, KeyEvent, CopyPaste, KeyEventToApp, Intent_InputMethod, Intent_KeyEvent, Intent_KeyEventToApp, NotSupport
}
