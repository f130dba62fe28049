/*
 * Inherits MapTypedCallback unchanged, giving this request its own callback type.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

public class PutPersonCallback extends MapTypedCallback {

	public PutPersonCallback(TypedCallback<Map<String, Object>> typedCallback) {
		super(typedCallback);
	}
}
