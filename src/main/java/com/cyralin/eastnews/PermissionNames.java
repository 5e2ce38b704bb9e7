package com.cyralin.eastnews;

/**
 * Custom permission names used by the push services.
 */
public final class PermissionNames {
  public static final class PushPermissions {
    /**
     * Both names embed APPLICATION_ID and must change along with it.
     */
    public static final String C2D_MESSAGE_PERMISSION = "com.hktoutiao.toutiao.permission.C2D_MESSAGE";
    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.hktoutiao.toutiao";
  }
}
