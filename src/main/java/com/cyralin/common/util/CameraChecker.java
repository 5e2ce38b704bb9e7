/*
 * Reports the camera as usable only when the device has at least one camera and the app already
 * holds the camera permission. It never asks for the permission.
 */
package com.cyralin.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检测相机是否可用：设备有相机且已授予相机权限
 */
public class CameraChecker {

    public static boolean isAvailable(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
