/*
 * Builds a new standard-size banner for the given ad unit and puts it in the container. The ad's
 * load outcome then decides whether the container is shown.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Puts a banner into the anchor; the anchor is hidden while no ad fills it.
 */
public class BannerAds {

    public static void loadBanner(Activity activity, String adUnitId, final LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        // The listener is attached before loadAd, so the result of this request always reaches it
        // and sets the container's visibility.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.setVisibility(View.GONE);
            }
        });
        // Any banner left from an earlier call is removed first, so repeated calls keep exactly
        // one AdView in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
