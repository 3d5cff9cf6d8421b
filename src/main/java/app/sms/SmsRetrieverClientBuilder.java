/*
 * Supplies the builder behind SmsRetrieverClient's API descriptor. Its b method creates an
 * SmsRetrieverApiClient from the context, looper, settings and both connection listeners, passing
 * on everything except options.
 */
package app.sms;

import android.content.Context;
import android.os.Looper;

import app.client.ClientSettings;
import app.connection.ConnectionCallbacks;
import app.connection.ConnectionFailedListener;
import app.smsclient.SmsRetrieverApiClient;

import com.google.android.gms.common.api.a_2;

public final class SmsRetrieverClientBuilder extends a_2.a_3 {
    @Override
    public final a_2.f_2 b(Context context, Looper looper, ClientSettings clientSettings, Object options,
            ConnectionCallbacks callbacks, ConnectionFailedListener listener) {
        return new SmsRetrieverApiClient(context, looper, clientSettings, callbacks, listener);
    }
}
