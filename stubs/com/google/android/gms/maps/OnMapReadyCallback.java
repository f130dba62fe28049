// A stand-in for Google Maps' OnMapReadyCallback, since the Maps library is not served here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
