/*
 * Binder stub that serves custom template ad transactions by casting itself to
 * CustomTemplateAdImpl. It reads assets, the template id and response info from the shared asset
 * container, and forwards clicks, impressions and rendering to the implementation. It also manages
 * the native engine's lifetime and the OMID session. Asset maps are fetched under the container's
 * lock and then read outside it.
 */
package ads.client;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import collection.ArrayBackedMap;
import collection.SimpleMap;
import core.Services;
import util.AdLog;
import wrapping.ObjectHandle;
import wrapping.ValueHandle;

public abstract class NativeTemplateAdStub extends InterfaceStubBase implements CustomTemplateAd {
    public NativeTemplateAdStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1: {
                String assetName = data.readString();
                NativeAdAssets assets = ((CustomTemplateAdImpl) this).assets;
                SimpleMap<String, String> textAssets;
                // Only the map reference is read under the lock. The lookup after it runs
                // unlocked.
                synchronized (assets) {
                    textAssets = assets.textAssets;
                }
                // A missing asset name replies with a null string.
                String text = textAssets.getOrDefault(assetName, null);
                reply.writeNoException();
                reply.writeString(text);
                break;
            }
            case 2: {
                String assetName = data.readString();
                NativeAdAssets assets = ((CustomTemplateAdImpl) this).assets;
                SimpleMap<String, ImageAsset> imageAssets;
                synchronized (assets) {
                    imageAssets = assets.imageAssets;
                }
                // A missing image writes a null interface.
                ImageAssetBinder image = imageAssets.getOrDefault(assetName, null);
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, image);
                break;
            }
            case 3: {
                CustomTemplateAdImpl ad = (CustomTemplateAdImpl) this;
                NativeAdAssets assets = ad.assets;
                SimpleMap imageAssets;
                synchronized (assets) {
                    imageAssets = assets.imageAssets;
                }
                NativeAdAssets sameAssets = ad.assets;
                SimpleMap textAssets;
                synchronized (sameAssets) {
                    textAssets = sameAssets.textAssets;
                }
                // Image names come first, then text names. For example, images {a, b} and text {c}
                // reply [a, b, c]. A name used in both maps appears twice.
                String[] names = new String[imageAssets.size + textAssets.size];
                int imageIndex = 0;
                int textIndex = 0;
                int position = 0;
                while (imageIndex < imageAssets.size) {
                    names[position] = (String) imageAssets.keyAt(imageIndex);
                    imageIndex++;
                    position++;
                }
                while (textIndex < textAssets.size) {
                    names[position] = (String) textAssets.keyAt(textIndex);
                    textIndex++;
                    position++;
                }
                List nameList = Arrays.asList(names);
                reply.writeNoException();
                reply.writeStringList(nameList);
                break;
            }
            case 4: {
                // Returns whatever template id the asset container reports.
                String templateId = ((CustomTemplateAdImpl) this).assets.getCustomTemplateId();
                reply.writeNoException();
                reply.writeString(templateId);
                break;
            }
            case 5: {
                String assetName = data.readString();
                ((CustomTemplateAdImpl) this).performClick(assetName);
                reply.writeNoException();
                break;
            }
            case 6:
                ((CustomTemplateAdImpl) this).recordImpression();
                reply.writeNoException();
                break;
            case 7: {
                ResponseDetails responseInfo = ((CustomTemplateAdImpl) this).assets.getResponseInfo();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, responseInfo);
                break;
            }
            case 8: {
                // Destroys the engine if present and drops both the engine and its factory. Later
                // engine-based calls then see null and skip their work.
                CustomTemplateAdImpl ad = (CustomTemplateAdImpl) this;
                NativeAdEngine engine = ad.engine;
                if (engine != null) {
                    engine.destroy();
                }
                ad.engine = null;
                ad.engineFactory = null;
                reply.writeNoException();
                break;
            }
            case 9: {
                Context context = ((CustomTemplateAdImpl) this).context;
                // The context is wrapped in a handle so it can cross the binder.
                ValueHandle handle = new ValueHandle<>(context);
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, handle);
                break;
            }
            case 10: {
                ObjectHandle container = ObjectHandle.Stub.asInterface(data.readStrongBinder());
                // The render result is sent as 1 or 0.
                int rendered = ((CustomTemplateAdImpl) this).renderInContainer(container) ? 1 : 0;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
                reply.writeInt(rendered);
                break;
            }
            case 11:
                reply.writeNoException();
                // Always replies with a null interface and reads no arguments.
                ParcelUtils.writeStrongInterface(reply, null);
                break;
            case 12: {
                CustomTemplateAdImpl ad = (CustomTemplateAdImpl) this;
                NativeAdEngine engine = ad.engine;
                // Replies 1 only when there is no engine or its render state is available, there
                // is a video view, and there is no media view. Otherwise it replies 0.
                int result = (engine == null || engine.renderState.isAvailable()) && ad.assets.getVideoView() != null && ad.assets.getMediaView() == null ? 1 : 0;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
                reply.writeInt(result);
                break;
            }
            case 13: {
                CustomTemplateAdImpl ad = (CustomTemplateAdImpl) this;
                ObjectHandle session = ad.assets.getOmidSession();
                int started = 0;
                // Without a session, nothing starts: it logs a warning and replies 0.
                if (session != null) {
                    Services.INSTANCE.omidManager.startSession(session);
                    FlagKey<Boolean> sdkLoadedFlag = Flags.sdkLoadedEventEnabled;
                    // The onSdkLoaded event is sent only when the flag is on and a video view
                    // exists; the session still counts as started otherwise.
                    if (ClientSingletons.INSTANCE.flags.get(sdkLoadedFlag).booleanValue() && ad.assets.getVideoView() != null) {
                        ad.assets.getVideoView().dispatchEvent("onSdkLoaded", new ArrayBackedMap<>());
                    }
                    started = 1;
                } else {
                    AdLog.warn("Trying to start OMID session before creation.");
                }
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
                reply.writeInt(started);
                break;
            }
            case 14: {
                ObjectHandle viewHandle = ObjectHandle.Stub.asInterface(data.readStrongBinder());
                CustomTemplateAdImpl ad = (CustomTemplateAdImpl) this;
                Object view = ValueHandle.unwrap(viewHandle);
                // The view is attached only when the unwrapped object is a View, a session exists
                // and the engine is still alive. Otherwise the call is a silent no-op.
                if (view instanceof View && ad.assets.getOmidSession() != null) {
                    NativeAdEngine engine = ad.engine;
                    if (engine != null) {
                        engine.attachView((View) view);
                    }
                }
                reply.writeNoException();
                break;
            }
            case 15:
                ((CustomTemplateAdImpl) this).handleCustomClick();
                reply.writeNoException();
                break;
            default:
                return false;
        }
        return true;
    }
}
