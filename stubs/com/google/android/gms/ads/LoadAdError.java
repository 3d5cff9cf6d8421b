/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): every ad load ends in the
 * no-fill failure callback, so each placement takes its no-ad path.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
