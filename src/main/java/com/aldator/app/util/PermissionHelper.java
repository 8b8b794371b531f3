package com.aldator.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The storage permission downloads need, and the overlay permission of the popup player. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** True when downloads may write; otherwise asks for it and the answer comes with requestCode. */
    public static boolean checkStoragePermissions(final Activity activity, final int requestCode) {
        final String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
        return false;
    }

    /** True when the popup may draw over other apps; otherwise opens the system's screen to allow it. */
    public static boolean isPopupEnabled(final Context context) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
        return false;
    }
}
