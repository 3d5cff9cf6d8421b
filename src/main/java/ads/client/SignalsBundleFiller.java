/*
 * Puts quality signals, a sequence number and a session id into the target Bundle passed to fill.
 * Depending on a settings flag read on each call, the signals are either the Bundle given at
 * construction or freshly produced by the generator, and a second flag decides whether
 * regeneration is serialized on a shared lock.
 */
package ads.client;

import android.os.Bundle;

public final class SignalsBundleFiller implements SignalsCallback {
    public final SignalsGenerator signalsGenerator;
    public final Bundle signals;

    public SignalsBundleFiller(SignalsGenerator signalsGenerator, Bundle bundle) {
        this.signalsGenerator = signalsGenerator;
        this.signals = bundle;
    }

    @Override // ads.client.SignalsCallback
    public final void fill(Object obj) {
        boolean useLock;
        SignalsGenerator signalsGenerator = this.signalsGenerator;
        Bundle bundle = this.signals;
        Bundle target = (Bundle) obj;
        // Either reuse the given signals or regenerate them, optionally under the shared lock.
        if (SettingsHolder.INSTANCE.flags.get(FlagKeys.USE_SIGNALS_FLAG).booleanValue()) {
            target.putBundle("quality_signals", bundle);
        } else {
            if (SettingsHolder.INSTANCE.flags.get(FlagKeys.SYNC_SIGNALS_FLAG).booleanValue()) {
                useLock = true;
            } else {
                useLock = false;
            }
            if (useLock) {
                // Holding LOCK keeps the apply and the following bundle read together, so another
                // thread using the same lock cannot apply a config between them.
                synchronized (SignalsGenerator.LOCK) {
                    signalsGenerator.generatorClient.apply(signalsGenerator.configHolder.config);
                    target.putBundle("quality_signals", signalsGenerator.bundleProvider.get());
                }
            } else {
                signalsGenerator.generatorClient.apply(signalsGenerator.configHolder.config);
                target.putBundle("quality_signals", signalsGenerator.bundleProvider.get());
            }
        }
        target.putString("seq_num", signalsGenerator.sequenceNumber);
        // session_id is the empty string while the session reports active, and the stored id
        // otherwise.
        target.putString("session_id", signalsGenerator.sessionState.isActive() ? "" : signalsGenerator.sessionId);
    }
}
