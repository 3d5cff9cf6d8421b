/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): every ad load ends in the
 * no-fill failure callback, so each placement takes its no-ad path.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
}
