/*
 * Declares permission name strings as constants so code can refer to them by field.
 */
package com.syvovex.batterymanager;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.quaratro.dcjwys.permission.C2D_MESSAGE";
    public static final String FORCE_STOP_PACKAGES = "android.permission.FORCE_STOP_PACKAGES";
  }
}
