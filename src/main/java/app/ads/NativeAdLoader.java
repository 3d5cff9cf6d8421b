/*
 * Fetches native ads through AdLoader in two ways: in bulk into a static list per ad unit that
 * every loader instance shares, or one at a time on demand. loadAdInto hides the placeholder
 * first, then takes the oldest cached ad if there is one and otherwise requests a single ad. show
 * inflates layoutId and puts the ad's headline in it. inflater and layoutId must both be set
 * before any ad arrives, because show uses both.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native ads per placement. Preloaded ads wait in a cache until loadAdInto uses them; the
 * ad is drawn from layoutId into the placeholder, which stays hidden while no ad fills it.
 */
public class NativeAdLoader {

    /**
     * Keyed by ad unit id, so loaders for the same unit share one queue. Lookups and list creation
     * go through cachedAds, which locks this map.
     */
    public static final Map<String, List<NativeAd>> preloaded = new HashMap<>();

    public final String adUnitId;
    public final Context context;
    /**
     * Only the three-argument constructor sets this; the two-argument one leaves it null until it
     * is assigned directly.
     */
    public LayoutInflater inflater;
    public int layoutId;

    public NativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public NativeAdLoader(String adUnitId, Context context, LayoutInflater inflater) {
        this(adUnitId, context);
        this.inflater = inflater;
    }

    /**
     * Asks for count ads in a single request. They arrive asynchronously and are appended to this
     * unit's list, so only later loadAdInto calls can use them.
     */
    public void preloadAds(int count) {
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        cachedAds().add(nativeAd);
                    }
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), count);
    }

    public void loadAdInto(final View placeholder) {
        // Hidden first, so the placeholder stays invisible while an ad is pending and if none ever
        // arrives.
        placeholder.setVisibility(View.GONE);
        if (!cachedAds().isEmpty()) {
            // Takes index 0, so preloaded ads are used in arrival order and each is used once.
            show(cachedAds().remove(0), placeholder);
            return;
        }
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        show(nativeAd, placeholder);
                    }
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), 1);
    }

    public final void show(NativeAd nativeAd, View placeholder) {
        // The layout's root must be a TextView and the placeholder a ViewGroup, or these casts
        // throw ClassCastException. Inflating without attaching lets the old content be removed
        // before the new view is added.
        TextView adView = (TextView) inflater.inflate(layoutId, (ViewGroup) placeholder, false);
        adView.setText(nativeAd.getHeadline());
        ((ViewGroup) placeholder).removeAllViews();
        ((ViewGroup) placeholder).addView(adView);
        placeholder.setVisibility(View.VISIBLE);
    }

    /**
     * Creates an empty list for this ad unit on first use, so callers never get null.
     */
    public final List<NativeAd> cachedAds() {
        synchronized (preloaded) {
            if (!preloaded.containsKey(adUnitId)) {
                preloaded.put(adUnitId, new ArrayList<NativeAd>());
            }
            return preloaded.get(adUnitId);
        }
    }
}
