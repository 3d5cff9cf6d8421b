/*
 * Binder stub that turns incoming load-callback transactions into calls on the subclass's
 * listener. Code 1 reports the loaded ad and code 2 reports a load error. Any other code is
 * declined.
 */
package ads.client;

import android.os.Parcel;

import adload.AdLoadListener;

public abstract class AdLoadCallbackStub extends InterfaceStubBase implements AdLoadCallbackService {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Unknown codes return false before the reply is touched, so no no-exception header is
        // written for them.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            // The error is read from the parcel only for code 2. It is converted with toError just
            // before delivery.
            AdErrorParcel error = ParcelUtils.readTyped(data, AdErrorParcel.CREATOR);
            AdLoadListener listener = ((AdLoadCallbackImpl) this).listener;
            if (listener != null) {
                listener.onFailedToLoad(error.toError());
            }
        } else {
            // The cast assumes every concrete subclass is AdLoadCallbackImpl.
            AdLoadCallbackImpl callback = (AdLoadCallbackImpl) this;
            AdLoadListener listener = callback.listener;
            if (listener != null) {
                Object loadedAd = callback.loadedAd;
                // A success transaction that arrives before an ad is stored is acknowledged but
                // not delivered.
                if (loadedAd != null) {
                    listener.onLoaded(loadedAd);
                }
            }
        }
        reply.writeNoException();
        return true;
    }
}
