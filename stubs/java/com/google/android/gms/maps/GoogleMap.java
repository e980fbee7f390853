// Stand-in for Google's maps library (see SupportMapFragment): a map bound to the placeholder view.
// Each marker is its icon in that view; tapping it shows the info window that the app's
// InfoWindowAdapter gives, as the real map does.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** The placeholder's colour for each map type (normal, satellite, terrain, hybrid). */
    private static final int[] MAP_TYPE_COLORS = {0xFFF1EEE4, 0xFF2F4F3A, 0xFFD9C9A3, 0xFF5B6B4A};

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final ViewGroup view;
    private int mapType;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    public GoogleMap(ViewGroup view) {
        this.view = view;
        setMapType(MAP_TYPE_NORMAL);
    }

    public void setMapType(int type) {
        mapType = type;
        view.setBackgroundColor(MAP_TYPE_COLORS[type - 1]);
    }

    public int getMapType() {
        return mapType;
    }

    public void clear() {
        view.removeAllViews();
        infoWindow = null;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView icon = new ImageView(view.getContext());
        icon.setImageResource(options.getIcon().resourceId);
        icon.setRotation(options.getRotation());
        icon.setContentDescription(options.getTitle());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(marker);
            }
        });
        view.addView(icon);
        return marker;
    }

    private void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null) {
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        view.addView(infoWindow);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void animateCamera(CameraUpdate update) {
    }
}
