/*
 * Creates the sign-in client: createClient casts the options to SignInOptions, then passes the
 * context, looper, settings, the result of a_2.j0 on those settings, and both listeners to a new
 * a_2.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.signin.internal.a_2;

import gmsapi.Api.Client;
import gmsapi.Api.ClientBuilder;
import gmsapi.ApiClient.ConnectedListener;
import gmsapi.ApiClient.FailedListener;
import gmscommon.ClientSettings;

final class SignInClientBuilder extends ClientBuilder {

    @Override
    public final Client createClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectedListener connectedListener, final FailedListener failedListener) {
        // Any options object of another type fails here with ClassCastException.
        SignInOptions signInOptions = (SignInOptions) options;
        return new a_2(context, looper, true, settings, a_2.j0(settings), connectedListener, failedListener);
    }
}
