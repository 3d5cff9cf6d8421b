/*
 * Binder stub that maps each transaction code to one abstract settings call. Arguments are
 * unmarshalled from the request parcel, the no-exception header is written, and then any return
 * value is written. Unknown codes return false and leave the reply untouched.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

import wrapping.ObjectHandle;

public abstract class MobileAdsSettingsStub extends InterfaceStubBase implements AdsSettingsService {
    public MobileAdsSettingsStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                initialize();
                reply.writeNoException();
                break;
            case 2:
                setAppVolume(data.readFloat());
                reply.writeNoException();
                break;
            case 3:
                setAppId(data.readString());
                reply.writeNoException();
                break;
            case 4: {
                ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
                // Booleans arrive as ints, so any nonzero value means muted.
                setAppMuted(data.readInt() != 0);
                reply.writeNoException();
                break;
            }
            case 5:
                // The handle is read before the string here, while code 6 reads the string first;
                // each case keeps its caller's order.
                openDebugMenu(ObjectHandle.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                break;
            case 6:
                fetchAppSettings(data.readString(), ObjectHandle.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 7: {
                float volume = getAppVolume();
                // Replies put the no-exception header first and the value after it, and callers
                // read them in that order.
                reply.writeNoException();
                reply.writeFloat(volume);
                break;
            }
            case 8: {
                // The boolean is sent as 1 or 0.
                int muted = isAppMuted() ? 1 : 0;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
                reply.writeInt(muted);
                break;
            }
            case 9: {
                String version = getVersionString();
                reply.writeNoException();
                reply.writeString(version);
                break;
            }
            case 10:
                registerRtbAdapter(data.readString());
                reply.writeNoException();
                break;
            case 11:
                setAdapterFactory(AdapterFactoryBinder.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 12: {
                InitCallbackService callback = null;
                IBinder binder = data.readStrongBinder();
                // A null binder passes a null callback through. Otherwise the in-process
                // implementation is used directly when the descriptor matches, and a proxy wraps
                // the binder when it does not.
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
                    callback = localInterface instanceof InitCallbackService
                            ? (InitCallbackService) localInterface : new InitCallbackProxy(binder);
                }
                setInitializationCallback(callback);
                reply.writeNoException();
                break;
            }
            case 13: {
                List statuses = getAdapterStatuses();
                reply.writeNoException();
                // The statuses are written as a typed list of parcelables.
                reply.writeTypedList(statuses);
                break;
            }
            case 14:
                // The configuration may be absent in the parcel. In that case readTyped supplies
                // whatever it returns for a missing entry.
                setRequestConfiguration(ParcelUtils.readTyped(data, RequestConfigParcel.CREATOR));
                reply.writeNoException();
                break;
            case 15:
                disableMediationInitialization();
                reply.writeNoException();
                break;
            case 16: {
                com.google.android.gms.internal.ads.e0_2 listener = null;
                IBinder binder = data.readStrongBinder();
                // This resolves the listener the same way as code 12: null stays null, a local
                // match is cast, and anything else is proxied.
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    listener = localInterface instanceof com.google.android.gms.internal.ads.e0_2
                            ? (com.google.android.gms.internal.ads.e0_2) localInterface
                            : new AdInspectorClosedListenerProxy(binder);
                }
                setAdInspectorClosedListener(listener);
                reply.writeNoException();
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
