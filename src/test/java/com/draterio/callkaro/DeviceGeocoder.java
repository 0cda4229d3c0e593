package com.draterio.callkaro;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The geocoder of the test device: every Geocoder the app makes answers with these addresses.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(ADDRESSES);
    }
}
