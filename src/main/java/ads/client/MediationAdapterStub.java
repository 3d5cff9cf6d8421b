/*
 * Serves a binder interface for a mediation adapter by decoding each incoming transaction from its
 * parcel and routing it to the matching MediationAdapter method, which a concrete subclass
 * supplies. Arguments are read from the data parcel in the exact order the caller wrote them, so
 * any change to a case's read sequence must be matched on the sending side. Listener and callback
 * binders become local objects when the caller shares this process and proxies otherwise. Results
 * follow a no-exception header in the reply.
 */
package ads.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import com.google.android.gms.internal.ads.e1_2;
import wrapper.ObjectWrapper;

public abstract class MediationAdapterStub extends InterfaceStubBase implements MediationAdapter {
    /**
     * Passes the interface descriptor up to the base class; the listener descriptor checked in the
     * cases below is a different string for a different interface.
     */
    public MediationAdapterStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
    }

    // Unmarshals each adapter call by transaction code and writes its result to the reply.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Per-call locals: muted is set only by code 25, initCallback only by 31 and listener by
        // the cases that read a listener binder; each call runs one case, so they start out false
        // or null every time.
        boolean muted = false;
        AdapterInitCallback initCallback = null;
        MediationAdapterListener listener = null;
        // Any code not listed here, such as 29 or 38, falls to the default branch.
        switch (code) {
            // Reads a wrapper binder, an AdConfigParcel, an AdRequestParcel, a string and then the
            // listener binder, matching the order of initialize's parameters.
            case 1: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdConfigParcel adConfigParcel = ParcelUtils.readParcelable(data, AdConfigParcel.CREATOR);
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                // A null binder leaves listener null and the adapter method receives null; the
                // same holds in every case below that reads a listener.
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    // queryLocalInterface returns the caller's own object when it lives in this
                    // process, so calls on it skip the binder; otherwise it returns null and the
                    // binder is wrapped in MediationAdapterListenerProxy to forward calls across
                    // processes.
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                // The adapter method runs before writeNoException, so if it throws, no header has
                // yet been written to the reply; the same order holds in every case.
                initialize(objectWrapper, adConfigParcel, adRequestParcel, stringArg, listener);
                reply.writeNoException();
                break;
            }
            case 2: {
                ObjectWrapper view = getView();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, view);
                break;
            }
            // Same layout as case 1 without the AdConfigParcel.
            case 3: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                loadBannerAd(objectWrapper, adRequestParcel, stringArg, listener);
                reply.writeNoException();
                break;
            }
            // Lifecycle codes 4, 5, 8 and 9 read nothing and write only the no-exception header.
            case 4:
                destroy();
                reply.writeNoException();
                break;
            case 5:
                pause();
                reply.writeNoException();
                break;
            // Like case 1 but with a second string read right after the first and before the
            // listener binder.
            case 6: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdConfigParcel adConfigParcel = ParcelUtils.readParcelable(data, AdConfigParcel.CREATOR);
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                String secondStringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                loadInterstitialAdWithConfig(objectWrapper, adConfigParcel, adRequestParcel, stringArg, secondStringArg, listener);
                reply.writeNoException();
                break;
            }
            // Same layout as case 6 without the AdConfigParcel.
            case 7: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                String secondStringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                loadRewardedAdWithConfig(objectWrapper, adRequestParcel, stringArg, secondStringArg, listener);
                reply.writeNoException();
                break;
            }
            case 8:
                resume();
                reply.writeNoException();
                break;
            case 9:
                stop();
                reply.writeNoException();
                break;
            case 10:
                // Java evaluates the arguments left to right, so the parcel is read as wrapper
                // binder, AdRequestParcel, string, a second binder unwrapped by WrapperHelper,
                // then a trailing string.
                loadAppOpenAd(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR), data.readString(), WrapperHelper.unwrap(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                break;
            case 11:
                // Reads an AdRequestParcel and then one string; no binder is involved.
                showAd(ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR), data.readString());
                reply.writeNoException();
                break;
            case 12:
                showInterstitial();
                reply.writeNoException();
                break;
            case 13: {
                // The boolean crosses the parcel as an int: true is written as 1, false as 0.
                int initialized = isInitialized() ? 1 : 0;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.classLoader;
                reply.writeInt(initialized);
                break;
            }
            case 14: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                String secondStringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                // Left-to-right evaluation means the ParcelableOptions and the string list are
                // read only after the listener binder, so they sit last in the parcel.
                loadNativeAd(objectWrapper, adRequestParcel, stringArg, secondStringArg, listener, ParcelUtils.readParcelable(data, ParcelableOptions.CREATOR), data.createStringArrayList());
                reply.writeNoException();
                break;
            }
            // Codes 15 and 16 call no adapter method and always answer with a null parcelable
            // after the header.
            case 15:
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, null);
                break;
            case 16:
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, null);
                break;
            case 17: {
                Bundle infoBundle = getInfoBundle();
                reply.writeNoException();
                ParcelUtils.writeValue(reply, infoBundle);
                break;
            }
            case 18: {
                Bundle signalsBundle = getSignalsBundle();
                reply.writeNoException();
                ParcelUtils.writeValue(reply, signalsBundle);
                break;
            }
            case 19: {
                Bundle extrasBundle = getExtrasBundle();
                reply.writeNoException();
                ParcelUtils.writeValue(reply, extrasBundle);
                break;
            }
            case 20:
                // Reads an AdRequestParcel and then two strings, passed on in that order.
                setAdInfo(ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 21:
                setContext(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 22: {
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.classLoader;
                // Code 22 calls nothing and always replies with the int 0, which decodes as false
                // under the 1/0 convention of code 13.
                reply.writeInt(0);
                break;
            }
            case 23:
                // Reads a wrapper binder, a second binder unwrapped by WrapperHelper, then a
                // string list.
                initializeSdk(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), WrapperHelper.unwrap(data.readStrongBinder()), data.createStringArrayList());
                reply.writeNoException();
                break;
            case 24: {
                ResponseInfo responseInfo = getResponseInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, responseInfo);
                break;
            }
            case 25: {
                ClassLoader classLoader = ParcelUtils.classLoader;
                // Any nonzero int means muted: 1 or -1 gives true, and only 0 gives false.
                if (data.readInt() != 0) {
                    muted = true;
                }
                setMuted(muted);
                reply.writeNoException();
                break;
            }
            case 26: {
                VersionInfo versionInfo = getVersionInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, versionInfo);
                break;
            }
            case 27: {
                SignalsInfo signalsInfo = getSignalsInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, signalsInfo);
                break;
            }
            // Same layout as case 3; only the target method differs.
            case 28: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                showVideo(objectWrapper, adRequestParcel, stringArg, listener);
                reply.writeNoException();
                break;
            }
            case 30:
                setActivity(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 31: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // Resolved like the listeners above, but against the adapter-initialization
                // callback descriptor; a null binder passes a null callback.
                IBinder callbackBinder = data.readStrongBinder();
                if (callbackBinder != null) {
                    IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
                    if (localInterface instanceof AdapterInitCallback) {
                        initCallback = (AdapterInitCallback) localInterface;
                    } else {
                        initCallback = new AdapterInitCallbackProxy(callbackBinder);
                    }
                }
                // The AdapterStatusParcel list is read after the callback binder because it is the
                // third argument.
                initializeAdapters(objectWrapper, initCallback, data.createTypedArrayList(AdapterStatusParcel.CREATOR));
                reply.writeNoException();
                break;
            }
            // Same layout as case 3, routed to loadAdView.
            case 32: {
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                loadAdView(objectWrapper, adRequestParcel, stringArg, listener);
                reply.writeNoException();
                break;
            }
            case 33: {
                e1_2 videoController = getVideoController();
                reply.writeNoException();
                ParcelUtils.writeValue(reply, videoController);
                break;
            }
            case 34: {
                e1_2 mediaVideoController = getMediaVideoController();
                reply.writeNoException();
                ParcelUtils.writeValue(reply, mediaVideoController);
                break;
            }
            case 35: {
                // Same layout as case 6, routed to loadBannerAdWithConfig.
                ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdConfigParcel adConfigParcel = ParcelUtils.readParcelable(data, AdConfigParcel.CREATOR);
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String stringArg = data.readString();
                String secondStringArg = data.readString();
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof MediationAdapterListener) {
                        listener = (MediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(listenerBinder);
                    }
                }
                loadBannerAdWithConfig(objectWrapper, adConfigParcel, adRequestParcel, stringArg, secondStringArg, listener);
                reply.writeNoException();
                break;
            }
            case 36: {
                AdapterInfo adapterInfo = getAdapterInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, adapterInfo);
                break;
            }
            case 37:
                setAppContext(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            // Returns false without touching the reply; every handled case breaks out to return
            // true below.
            default:
                return false;
        }
        return true;
    }
}
