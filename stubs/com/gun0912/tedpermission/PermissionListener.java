package com.gun0912.tedpermission;

import java.util.List;

/*
 * Stand-in for TedPermission's core module (io.github.ParkSangGwon:tedpermission 3.4.2, which
 * Maven Central does not serve; its tedpermission-normal builder is the real artifact).
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
