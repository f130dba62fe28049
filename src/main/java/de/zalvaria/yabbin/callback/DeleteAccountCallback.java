/*
 * Map-result Retrofit callback that inherits all forwarding to a TypedCallback unchanged.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

public class DeleteAccountCallback extends MapTypedCallback {

	public DeleteAccountCallback(
			TypedCallback<Map<String, Object>> typedCallback) {
		super(typedCallback);
	}
}
