/*
 * Subclass of MapTypedCallback adding no behavior; only its type differs.
 */
package de.zalvaria.yabbin.callback;

import java.util.Map;

public class DeleteContactCallback extends MapTypedCallback {

	public DeleteContactCallback(
			TypedCallback<Map<String, Object>> typedCallback) {
		super(typedCallback);
	}
}
