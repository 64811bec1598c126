package com.lanmedor.ui.common

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object CameraUtil {
    /** True when every given permission is granted; false without a context. */
    @JvmStatic
    fun hasPermissionsGranted(context: Context?, permissions: Array<String>): Boolean {
        if (context == null) return false
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
