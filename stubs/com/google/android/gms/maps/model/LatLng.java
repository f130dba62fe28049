// A stand-in for Google Maps' LatLng, since the Maps library is not served here.
package com.google.android.gms.maps.model;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
