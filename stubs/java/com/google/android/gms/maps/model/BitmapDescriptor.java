// Stand-in for Google's maps library (see com.google.android.gms.maps.SupportMapFragment): an icon
// given by its drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
