// Stand-in for Google's maps library (see SupportMapFragment): the placeholder draws no map, so a
// camera move has nothing to change.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
