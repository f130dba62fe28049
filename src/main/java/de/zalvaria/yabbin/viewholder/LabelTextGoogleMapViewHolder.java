package de.zalvaria.yabbin.viewholder;

import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Address row with a map. The map arrives asynchronously, so the latest camera and marker are kept
 * and shown once it is ready.
 */
public class LabelTextGoogleMapViewHolder {
	public TextView textViewLabel;
	public TextView textViewText;
	public MapView mapView;

	/**
	 * This stays null until onMapReady, and update may run before that.
	 */
	private GoogleMap map;
	private CameraUpdate cameraUpdate;
	private MarkerOptions markerOptions;

	/**
	 * Called once, after the row is inflated.
	 */
	public void initializeMapView() {
		// onCreate must come before getMapAsync; null means there is no saved map state to
		// restore.
		mapView.onCreate(null);
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap googleMap) {
				map = googleMap;
				showOnMap();
			}
		});
	}

	/**
	 * Both are null when the address could not be geocoded; the map is then left empty.
	 */
	public void update(final CameraUpdate cameraUpdate, final MarkerOptions markerOptions) {
		this.cameraUpdate = cameraUpdate;
		this.markerOptions = markerOptions;
		showOnMap();
	}

	private void showOnMap() {
		// Until the map is ready, onMapReady shows what was given last.
		if (map == null) {
			return;
		}
		// A recycled row drops the previous address's marker first.
		map.clear();
		// A null camera keeps the previous position, because clear removes markers and shapes but
		// leaves the camera alone.
		if (cameraUpdate != null) {
			map.moveCamera(cameraUpdate);
		}
		if (markerOptions != null) {
			map.addMarker(markerOptions);
		}
	}
}
