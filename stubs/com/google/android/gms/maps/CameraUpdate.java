/*
 * Stand-in for Google Maps (a map renderer, not rebuilt here): getMapAsync hands over a map that
 * keeps its markers and camera target; nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
