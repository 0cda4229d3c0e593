/*
 * Stand-in for the Google Maps Android API (play-services-maps), which is not served for the
 * support library: only the members that the app calls. The map keeps its type, camera and
 * markers; nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private final List<Marker> markers = new ArrayList<>();

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Layers and controls are drawing only: nothing to keep.
    }

    public void setTrafficEnabled(boolean enabled) {
        // Layers and controls are drawing only: nothing to keep.
    }

    public void setIndoorEnabled(boolean enabled) {
        // Layers and controls are drawing only: nothing to keep.
    }

    public void setBuildingsEnabled(boolean enabled) {
        // Layers and controls are drawing only: nothing to keep.
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
