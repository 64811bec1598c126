package com.lanmedor.ui.data.viewmodel

import android.app.Activity
import com.lanmedor.core.data.model.BrandModel

/** Stand-in for the host's profile switching (acting as a brand), which this host does not have. */
object SwitchProfileManager {
    /**
     * The brand whose profile the user is acting as, or null for the user's own profile. This host
     * has no profile switching, so the user is always on their own profile.
     */
    @JvmStatic
    fun isCurrentUserBrandProfile(activity: Activity): BrandModel? = null
}
