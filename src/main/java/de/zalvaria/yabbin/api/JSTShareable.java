/*
 * Declares a boolean foreign-object flag with setter and getter methods.
 */
package de.zalvaria.yabbin.api;

@SuppressWarnings("all")
public interface JSTShareable {
  public abstract void isForeignObject(final boolean isForeignObject);
  
  public abstract boolean isForeignObject();
}
