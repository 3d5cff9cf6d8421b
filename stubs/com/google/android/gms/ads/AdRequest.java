/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): every ad load ends in the
 * no-fill failure callback, so each placement takes its no-ad path.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Posts the no-fill answer that every request gets, on the main thread. */
    static void answerNoFill(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }
}
