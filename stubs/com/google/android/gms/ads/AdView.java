/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): every ad load ends in the
 * no-fill failure callback, so each placement takes its no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Skips the library's check that the unit ID and size are set.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(adListener);
    }
}
