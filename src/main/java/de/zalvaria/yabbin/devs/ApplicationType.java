/*
 * Tells callers whether the running application counts as a debug build.
 */
package de.zalvaria.yabbin.devs;

public interface ApplicationType {
    boolean isDebug();
}
