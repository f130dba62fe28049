// A stand-in for Google Maps' GoogleMap, since the Maps library is not served here. It is a plain
// model of the map that keeps the camera position and the markers it is given; no map tiles are
// drawn, as the map renderer is not rebuilt.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private LatLng cameraTarget;
    private float cameraZoom;
    private final List<MarkerOptions> markers = new ArrayList<>();

    GoogleMap() {
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /**
     * Returns nothing here, where the Maps library returns the Marker it added.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
