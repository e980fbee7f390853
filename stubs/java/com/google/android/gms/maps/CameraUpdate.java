// Stand-in for Google's maps library (see SupportMapFragment): the placeholder draws no map, so a
// camera move has nothing to change.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
