/*
 * Constants for the two app-specific permission names.
 */
package com.ds.sm;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ds.sm.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ds.sm.permission.MIPUSH_RECEIVE";
  }
}
