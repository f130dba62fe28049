/*
 * Adapts Retrofit's two-method Callback for map-shaped JSON results onto a TypedCallback, passing
 * itself along on success and failure so one receiver can tell which request's callback fired.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MapTypedCallback implements Callback<Map<String, Object>> {

	private final TypedCallback<Map<String, Object>> callback;

	public MapTypedCallback(TypedCallback<Map<String, Object>> callback) {
		this.callback = callback;
	}

	@Override
	public void success(Map<String, Object> result, Response response) {
		callback.onSuccess(result, response, this);
	}

	@Override
	public void failure(RetrofitError error) {
		callback.onFailure(error, this);
	}

}
