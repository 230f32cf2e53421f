// Replacement of the host's runtime-permission requester: reads Android's permission state and answers the listener at once.
package com.fenvolin.compat.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WDPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionListener listener;

    private WDPermissions(Context context) {
        this.context = context;
    }

    public static WDPermissions init(Context context) {
        return new WDPermissions(context);
    }

    public WDPermissions withPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public WDPermissions withPermissions(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public WDPermissions setPermissionListener(OnPermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (listener == null) return;
        if (denied.isEmpty()) listener.onGranted(new ArrayList<>(permissions));
        else listener.onDenied(denied);
    }
}
