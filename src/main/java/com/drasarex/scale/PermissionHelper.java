/*
 * Tells callers whether the read-external-storage runtime permission is currently granted, by
 * comparing ContextCompat's check result with PackageManager.PERMISSION_GRANTED; it requests
 * nothing.
 */
package com.drasarex.scale;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionHelper {

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
