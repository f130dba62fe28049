/*
 * Exposes the package-qualified C2D_MESSAGE permission name as a string constant.
 */
package de.zalvaria.yabbin;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "de.zalvaria.yabbin.permission.C2D_MESSAGE";
  }
}
