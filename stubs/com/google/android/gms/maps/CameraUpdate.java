// A stand-in for Google Maps' CameraUpdate, since the Maps library is not served here: the camera
// target and zoom that a map is moved to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
