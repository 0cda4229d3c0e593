/*
 * Stand-in for the Google Maps Android API (play-services-maps), which is not served for the
 * support library: only the members that the app calls. The map keeps its type, camera and
 * markers; nothing is drawn.
 */
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
        // Controls are drawing only: nothing to keep.
    }
}
