package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for TedPermission's core module (io.github.ParkSangGwon:tedpermission 3.4.2, which
 * Maven Central does not serve), the base of the real tedpermission-normal builder. It checks the
 * permissions with the context that TedPermissionProvider keeps: all held, the listener hears
 * onPermissionGranted; else it shows the denied message and hands the missing ones to
 * onPermissionDenied. It has no screen of its own to ask the user (the real module's does).
 */
public abstract class PermissionBuilder<T extends PermissionBuilder> {

    private PermissionListener listener;
    private String[] permissions = new String[0];
    private CharSequence deniedMessage;

    public T setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public T setPermissions(String... permissions) {
        this.permissions = permissions;
        return (T) this;
    }

    public T setDeniedMessage(CharSequence deniedMessage) {
        this.deniedMessage = deniedMessage;
        return (T) this;
    }

    protected void checkPermissions() {
        Context context = TedPermissionProvider.context;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        if (deniedMessage != null) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
        }
        if (listener != null) listener.onPermissionDenied(denied);
    }
}
