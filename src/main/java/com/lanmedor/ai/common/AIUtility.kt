/*
 * Shows an AI-creation tooltip above an anchor view, at most three times per tooltip type, with
 * the counts kept in shared preferences. Each call reads the counter for its type, raises it while
 * it is below three, and shows a tooltip that hides itself after 3.5 seconds.
 */
package com.lanmedor.ai.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import com.lanmedor.ai.R
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.AutoTooltipType
import com.lanmedor.core.ui.customview.tooltip.SimpleTooltip

object AIUtility {

    fun showAIToolTip(
        context: Context?,
        anchorView: View?,
        autoTooltipType: AutoTooltipType,
        drawable: Int,
        rightMargin: Float,
        isFeedLoopPost: Boolean
    ) {
        // A null context ends the call before any counter is read or written.
        context ?: return
        var aiCount = 0
        // Community and loop have their own counters, and any other type falls to the video
        // counter.
        if (autoTooltipType == AutoTooltipType.AUTO_CREATE_COMMUNITY) {
            aiCount = SharedPrefUtils.getIntPreference(
                context,
                "count_auto_community_tooltip_shown"
            )
            // The counter stops at 3. A stored 2 is written as 3 and the tooltip still shows; the
            // next call reads 3, writes nothing and shows nothing.
            if (aiCount < 3) {
                SharedPrefUtils.setIntPreference(
                    context,
                    "count_auto_community_tooltip_shown", aiCount + 1
                )
            }
        } else if (autoTooltipType == AutoTooltipType.AUTO_CREATE_LOOP) {
            aiCount = SharedPrefUtils.getIntPreference(context, "count_auto_loop_tooltip_shown")
            if (aiCount < 3) {
                SharedPrefUtils.setIntPreference(
                    context,
                    "count_auto_loop_tooltip_shown", aiCount + 1
                )
            }
        } else {
            aiCount = SharedPrefUtils.getIntPreference(
                context,
                "count_auto_video_tooltip_shown"
            )
            if (aiCount < 3) {
                SharedPrefUtils.setIntPreference(
                    context,
                    "count_auto_video_tooltip_shown", aiCount + 1
                )
            }
        }
        // This tests the value read before the increment, so a call that pushes the count from 2
        // to 3 still shows the tooltip.
        if (aiCount < 3) {
            val aiHandler = Handler(Looper.getMainLooper())
            val customAITooltip = SimpleTooltip.Builder(context)
                .anchorView(anchorView)
                .animated(false)
                .gravity(Gravity.TOP)
                .margin(context.resources.getDimension(com.lanmedor.core.R.dimen.dimen_1dp))
                .animated(true)
                .showArrow(false)
                .arrowRightMargin(Utility.dpToPx(rightMargin, context))
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .contentView(R.layout.layout_ai_tooltip)
                .autoCreateDrawable(drawable)
                .ignoreOverlay(true)
                .isFeedLoopPost(isFeedLoopPost)
                .build()
            customAITooltip?.show()
            // The check on isShowing skips dismissing a tooltip that a touch already closed during
            // the 3500 ms delay.
            aiHandler.postDelayed({
                if (customAITooltip != null && customAITooltip.isShowing) {
                    customAITooltip.dismiss()

                }
            }, 3500)
        }
    }
}
