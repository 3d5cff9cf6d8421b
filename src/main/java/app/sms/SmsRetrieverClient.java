/*
 * Abstract client base bound to a static API descriptor named "SmsRetriever.API". The descriptor
 * is built once at class load from a new client key and an SmsRetrieverClientBuilder, and every
 * constructor passes it to the superclass.
 */
package app.sms;

import android.content.Context;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.b_2;

public abstract class SmsRetrieverClient extends b_2<a_2.d_2.c_2> {
    public static final a_2<a_2.d_2.c_2> API;

    static {
        a_2.g_2 clientKey = new a_2.g_2<>();
        SmsRetrieverClientBuilder builder = new SmsRetrieverClientBuilder();
        API = new a_2<>("SmsRetriever.API", builder, clientKey);
    }

    public SmsRetrieverClient(Context context) {
        super(context, API, null, b_2.a_2.c);
    }
}
