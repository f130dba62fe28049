// A stand-in for Google Maps' MapView, since the Maps library is not served here. It is an empty
// frame holding a GoogleMap model; no map tiles are drawn, as the map renderer is not rebuilt.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Creates the map and hands it to the callbacks that asked for it before. */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
            for (OnMapReadyCallback callback : waitingCallbacks) {
                callback.onMapReady(map);
            }
            waitingCallbacks.clear();
        }
    }

    /** Hands the map to the callback once onCreate has made it. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            waitingCallbacks.add(callback);
        }
    }
}
