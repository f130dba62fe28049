/*
 * Receiver for Retrofit outcomes that also gets the originating Callback, so one handler can serve
 * several requests.
 */
package de.zalvaria.yabbin.callback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public interface TypedCallback<T> {

	void onSuccess(T result, Response response, Callback<T> callback);

	void onFailure(RetrofitError error, Callback<T> callback);

}
