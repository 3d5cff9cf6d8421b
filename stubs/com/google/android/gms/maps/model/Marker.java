/*
 * Stand-in for Google Maps (a map renderer, not rebuilt here): getMapAsync hands over a map that
 * keeps its markers and camera target; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    public final LatLng position;
    public final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    /**
     * Empty, and no info window is drawn.
     */
    public void showInfoWindow() {
    }
}
