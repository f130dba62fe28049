/*
 * Empty MapTypedCallback subclass; success and failure go straight to the wrapped TypedCallback.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

public class PutContactCallback extends MapTypedCallback {

	public PutContactCallback(TypedCallback<Map<String, Object>> typedCallback) {
		super(typedCallback);
	}

}
