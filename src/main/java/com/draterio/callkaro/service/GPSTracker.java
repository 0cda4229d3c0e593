/*
 * Reads a position once, in the constructor, and keeps it in the public latitude and longitude
 * fields. The address getters then geocode those fields on every call. GPS is tried first and the
 * network provider second, and the first one with a last known location wins. When neither has a
 * position, or permission is missing, both fields stay 0 and the tracking flag stays false.
 */
package com.draterio.callkaro.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's last known position, from GPS or else the network provider, and the address the
 * platform's geocoder gives for it. Tracking counts as enabled when a provider is on and has a
 * position.
 */
public class GPSTracker {
    public double latitude;
    public double longitude;
    private boolean isGPSTrackingEnabled;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // For example, if GPS is off and the network provider has a fix, the network position is
        // used; if GPS is on but has no last fix, the loop also falls through to the network
        // provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        isGPSTrackingEnabled = true;
                        // Returning here stops at the first provider with a position, so a network
                        // fix never replaces a GPS one.
                        return;
                    }
                }
            } catch (SecurityException e) {
                // Without the location permission there is no position to report.
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public String getSubLocality(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getSubLocality();
    }

    public String getLocality(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getLocality();
    }

    public String getAddressLine(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getAddressLine(0);
    }

    private Address getAddress(Context context) {
        try {
            // Each call creates a geocoder and asks for at most one address, so calling
            // getSubLocality and then getLocality geocodes twice.
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH).getFromLocation(latitude, longitude, 1);
            // A null or empty list and an IOException all give null, and each getter passes that
            // null on.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
