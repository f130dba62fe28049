// A stand-in for Google Maps' MarkerOptions, since the Maps library is not served here.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
