/*
 * Declares the app's C2D message permission name as a constant.
 */
package com.dortabex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dortabex.permission.C2D_MESSAGE";
  }
}
