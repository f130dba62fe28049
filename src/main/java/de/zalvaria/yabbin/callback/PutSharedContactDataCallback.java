/*
 * MapTypedCallback subtype with no added state or behavior of its own.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

public class PutSharedContactDataCallback extends MapTypedCallback {

	public PutSharedContactDataCallback(
			TypedCallback<Map<String, Object>> typedCallback) {
		super(typedCallback);
	}
}
