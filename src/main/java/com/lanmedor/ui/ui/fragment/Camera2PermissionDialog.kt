package com.lanmedor.ui.ui.fragment

import android.Manifest

/** Stand-in for the host's camera permission dialog: only its permission list, which the module uses. */
class Camera2PermissionDialog {
    companion object {
        @JvmField
        val AUDIO_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
    }
}
