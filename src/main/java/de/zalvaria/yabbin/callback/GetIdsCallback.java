/*
 * Another MapTypedCallback subtype; construction and forwarding are entirely inherited.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

public class GetIdsCallback extends MapTypedCallback {

	public GetIdsCallback(TypedCallback<Map<String, Object>> typedCallback) {
		super(typedCallback);
	}
}
