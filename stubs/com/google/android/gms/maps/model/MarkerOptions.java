/*
 * Stand-in for Google Maps (a map renderer, not rebuilt here): getMapAsync hands over a map that
 * keeps its markers and camera target; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Snippet, visibility and icon are dropped, and only position and title survive.
     */
    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
