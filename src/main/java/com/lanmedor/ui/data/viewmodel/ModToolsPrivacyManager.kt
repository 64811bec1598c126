package com.lanmedor.ui.data.viewmodel

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.lanmedor.core.data.model.ActionModel

object ModToolsPrivacyManager {
    /**
     * Shows the privacy icon of a loop only when the loop has access actions, which restrict who
     * can see it.
     */
    @JvmStatic
    fun setUIForWhoCanSeeLoopProfile(activity: Activity, actions: ArrayList<ActionModel>?, icon: ImageView, label: View?, showLabel: Boolean) {
        icon.visibility = if (actions.isNullOrEmpty()) View.GONE else View.VISIBLE
        label?.visibility = if (showLabel) View.VISIBLE else View.GONE
    }
}
