/*
 * Holds the custom permission string used for push messages as a constant.
 */
package com.torbedor.merchant;

/**
 * Manifest类，管理权限相关内容。
 *
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.torbedor.merchant.permission.JPUSH_MESSAGE";
  }

}
