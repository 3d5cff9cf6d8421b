/*
 * Connects to a remote service and then sends either a parcel request or a URL request. The
 * outcome goes into a future inherited from RemoteServiceTask. Connection callbacks come from the
 * client built in the constructor. Failure to connect, an unsupported mode or a call error all
 * complete the future with the same exception.
 */
package ads.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzeaf;

import connection.ConnectionOutcome;
import core.Services;
import util.AdLog;

public final class RemoteUrlClient extends RemoteServiceTask {
  public String remoteUrl;
  /**
   * Mode 2 sends the parcel request and mode 3 sends remoteUrl. The default of 1 makes onConnected
   * fail the future, so set the mode before connecting.
   */
  public int connectionMode = 1;

  public RemoteUrlClient(Context context) {
    Looper looper = Services.INSTANCE.looperSource.getLooper();
    // This object serves as both callback arguments for the client.
    client = new RemoteServiceClient(context, looper, this, this);
  }

  @Override
  public final void onConnected(Bundle connectionHint) {
    // The connected flag under the lock lets only the first onConnected send a request. Repeated
    // callbacks return early.
    synchronized (lock) {
      if (connected) {
        return;
      }
      connected = true;
      try {
        if (connectionMode == 2) {
          client.getService().requestWithParcel(request, new RemoteResultCallback(this));
        } else if (connectionMode == 3) {
          client.getService().requestWithUrl(remoteUrl, new RemoteResultCallback(this));
        } else {
            future.setException(new zzeaf(1));
        }
      } catch (RemoteException | IllegalArgumentException e) {
          // Remote and argument errors fail the future directly.
          future.setException(new zzeaf(1));
      } catch (Throwable t) {
        // Any other throwable is reported with the method's tag before the future fails, so the
        // caller is never left waiting.
        com.google.android.gms.internal.ads.u1_2 core = Services.INSTANCE.adsCore;
        com.google.android.gms.internal.ads.k1_2.d(core.e, core.f_4)
            .a(t, "RemoteUrlAndCacheKeyClientTask.onConnected");
          future.setException(new zzeaf(1));
      }
    }
  }

  @Override
  public final void onConnectionFailed(ConnectionOutcome result) {
    // On a failed connection the future fails right away; the caller handles any local fallback.
    AdLog.info("Cannot connect to remote service, fallback to local instance.");
      future.setException(new zzeaf(1));
  }
}
