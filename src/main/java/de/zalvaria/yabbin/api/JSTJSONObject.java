/*
 * Contract for objects built from and turned into string-keyed JSON maps.
 */
package de.zalvaria.yabbin.api;

import java.util.Map;

@SuppressWarnings("all")
public interface JSTJSONObject {
  public abstract JSTJSONObject initWithJSON(final Map<String, Object> json);
  
  public abstract Map<String, Object> JSON();
}
