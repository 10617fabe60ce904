package app.ime;

/**
 * Enum representing the support state of a feature or capability.
 */
public enum SupportState {
    /**
     * Tri-state, with NotSupport a value separate from both FALSE and TRUE.
     */
    FALSE, TRUE, NotSupport
}
