/*
 * Holds the push message permission name as a constant.
 */
package com.dream.ningbo81890;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dream.ningbo81890.permission.JPUSH_MESSAGE";
  }
}
