/*
 * Holds the sign-in API options as nine final fields, but the package-private constructor ignores
 * its arguments and sets each field to false or null. Every instance, DEFAULT included, therefore
 * has the same state. equals and hashCode read no field values either.
 */
package signin;

import gmsapi.Api;
import gmscommon.Objects;

/**
 * Options for the sign-in API; every instance carries the default values.
 */
public final class SignInOptions implements Api.ApiOptions {
    private final boolean allowAutoSignIn;

    private final boolean forceSignIn;

    private final boolean requestIdToken;

    private final boolean requestServerAuthCode;

    private final String serverClientId;

    private final String hostedDomain;

    private final Long clientIdMillis;

    private final String accountName;

    private final Long sessionIdMillis;

    public static final SignInOptions DEFAULT;

    /**
     * All ten parameters, the SignInOptionsMarker included, are ignored; passing other values
     * changes nothing.
     */
    SignInOptions(boolean allowAutoSignIn, boolean forceSignIn, String accountName, boolean requestIdToken, String serverClientId, String hostedDomain, boolean requestServerAuthCode, Long clientIdMillis, Long sessionIdMillis, SignInOptionsMarker f) {
        this.allowAutoSignIn = false;
        this.forceSignIn = false;
        this.accountName = null;
        this.requestIdToken = false;
        this.serverClientId = null;
        this.hostedDomain = null;
        this.requestServerAuthCode = false;
        this.clientIdMillis = null;
        this.sessionIdMillis = null;
    }

    static {
        // DEFAULT is built once when the class loads, with arguments that match the fixed field
        // values.
        DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    }


    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SignInOptions)) {
            return false;
        }
        boolean allowAutoSignIn = ((SignInOptions) other).allowAutoSignIn;
        // Any other SignInOptions reaches this comparison of constant nulls; no field of either
        // object takes part.
        return Objects.equal(null, null)
                && Objects.equal(null, null)
                && Objects.equal(null, null)
                && Objects.equal(null, null)
                && Objects.equal(null, null);
    }


    @Override
    public final int hashCode() {
        // The array holds constants in place of fields, so no value of this instance affects the
        // hash.
        return Objects.hash(new Object[] {
                false,
                false,
                null,
                false,
                false,
                null,
                null,
                null,
                null});
    }
}
