/*
 * Contract between host screens and the AI module: the host calls the instance held in
 * NavigatorRegistry to open AI screens and fragments, query avatar state, upload an avatar voice
 * file, route AI notifications and show tooltips. Results come back through the
 * ActivityResultLauncher arguments, the callback of callApiForAvatarList or a RedirectedListener.
 */
package com.lanmedor.core.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.lanmedor.core.core.enums.AutoTooltipType
import com.lanmedor.core.core.interfaces.RedirectedListener
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.EPIdentityModel
import com.lanmedor.core.data.model.LoopsModel
import com.lanmedor.core.data.model.VideoParamsModel

/** What the host asks of the AI module; registered in NavigatorRegistry. */
interface AiActivityNavigatorListener {
    fun openAutoCreateWalkthroughActivity(context: Context, epIdentityModel: EPIdentityModel?)
    /**
     * Two overloads: this one takes a profile-entry flag, the next a prepared Intent; either
     * launcher may be null.
     */
    fun openCreateAvatarActivity(context: Context, isFromProfile: Boolean, avatarActivityResultLauncher: ActivityResultLauncher<Intent>?)
    fun openCreateAvatarActivity(context: Context, intent: Intent, autoVideoActivityResultLauncher: ActivityResultLauncher<Intent>?)
    fun openScheduleAIPostsActivity(context: Context, loopsModel: LoopsModel?, communityModel: CommunityModel?, chatId: String, loopName: String)
    fun openCameraActivityForCreateLoop(context: Context, communityModel: CommunityModel?, isFromSignUp: Boolean, isFromPersonalization: Boolean, isWelcomeLoop: Boolean?)
    fun openAutoVideoCreateActivity(context: Context, intent: Intent, autoVideoActivityResultLauncher: ActivityResultLauncher<Intent>?)
    fun isAvatarResponseReady(): Boolean
    /**
     * onResult takes no arguments, so it only signals that the call finished.
     */
    fun callApiForAvatarList(context: Context, shouldShowProgress: Boolean, onResult: () -> Unit)
    fun canAutoCreateVideo(): Boolean
    fun getDefaultAvatarName(): String
    fun uploadAvatarVoice(context: Context, videoParamsModel: VideoParamsModel)
    fun openRegenerateVideoActivity(context: Context, trackingId: String, regenerateLauncher: ActivityResultLauncher<Intent>?)
    /**
     * layoutId is the container view id the fragment is placed in, as AiFlowHostActivity passes
     * its generated containerId to openRetryFragment.
     */
    fun openAutoCreateCommunityFragment(context: Context, layoutId: Int)
    fun openRetryWithPromptFragment(context: Context, layoutId: Int)
    fun openAutoCreateLoopFragment(context: Context, layoutId: Int, isShowBackButton: Boolean)
    fun openRetryWithPromptLoopFragment(context: Context, layoutId: Int)
    /**
     * Nullable result, so callers need a no-brand case.
     */
    fun prevSelectedBrand(fragment: Fragment): BrandModel?
    fun manageVoiceGeneratedNotificationClick(context: Activity, avatarId: String?, isFromNotificationCenter: Boolean, redirectionListener: RedirectedListener?)
    /**
     * trackingId and the listener may be null; isCreateLoop separates loop creation from the other
     * case.
     */
    fun callAINotificationHandle(context: Context, trackingId: String?, isCreateLoop: Boolean, redirectedListener: RedirectedListener?)
    /**
     * autoTooltipType chooses which per-type shown counter applies; context and anchorView may be
     * null, and drawable and rightMargin shape the tooltip.
     */
    fun showAIToolTip(context: Context?, anchorView: View?, autoTooltipType: AutoTooltipType, drawable: Int, rightMargin: Float, isFeedLoopPost: Boolean)
    fun clearAllData()
}
