/*
 * Extends ClientBuilder with a createClient that hands the options to b_2.a, reads a_2.M into a
 * local, then throws, so it returns no client; throw null raises NullPointerException.
 */
package signin;

import android.content.Context;
import android.os.Looper;
import android.support.v4.media.session.b_2;

import com.google.android.gms.signin.internal.a_2;

import gmsapi.Api.Client;
import gmsapi.Api.ClientBuilder;
import gmsapi.ApiClient.ConnectedListener;
import gmsapi.ApiClient.FailedListener;
import gmscommon.ClientSettings;

final class SignInClientFallbackBuilder extends ClientBuilder {

    @Override
    public final Client createClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectedListener connectedListener, final FailedListener failedListener) {
        b_2.a(options);
        int optionsCheckNotNull = a_2.M;
        throw null;
    }
}
