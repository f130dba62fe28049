/*
 * Single-instance enum factory: create returns INSTANCE, and each get call builds a new
 * AndroidApplicationType.
 */
package de.zalvaria.yabbin.devs;

import dagger.internal.Factory;

public enum AndroidApplicationType_Factory implements Factory<AndroidApplicationType> {
  INSTANCE;

  @Override
  public AndroidApplicationType get() {
    return new AndroidApplicationType();
  }

  public static Factory<AndroidApplicationType> create() {
    return INSTANCE;
  }
}
