/*
 * Declares the app's custom permission name as a string constant.
 */
package com.tordefen.activity;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.tordefen.activity.permission.JPUSH_MESSAGE";
  }
}
