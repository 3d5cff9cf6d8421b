/*
 * Stand-in for Google Maps (a map renderer, not rebuilt here): getMapAsync hands over a map that
 * keeps its markers and camera target; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /**
     * The resource ID is ignored here.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
