package com.zendelia.gpscamerapro;

/**
 * Holds the C2D_MESSAGE permission name, scoped to this app's package.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.zendelia.gpscamerapro.permission.C2D_MESSAGE";
  }
}
