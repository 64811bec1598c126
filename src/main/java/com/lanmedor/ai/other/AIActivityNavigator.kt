/*
 * Routes the app's AI creation, avatar and notification flows to their screens through the
 * AiActivityNavigatorListener contract. Most methods build an explicit Intent and copy the embed
 * identifiers (unique_id, embed_id, placement_id, style_id) into it, taking them from an
 * EPIdentityModel or from the hosting AppCompatEmbedActivity. They then start the screen through
 * AppCompatEmbedActivity.startActivity or a caller-supplied result launcher, and add a transition
 * animation when the context is an Activity. The fragment methods act only when the context is the
 * expected host activity. Each stores the new fragment on that host and adds it in a back-stacked
 * transaction. Avatar queries go to AvatarManager, and the notification handler checks local
 * upload state and then the backend before choosing a screen or dialog.
 */
package com.lanmedor.ai.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.lanmedor.ai.common.AIUtility
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.data.viewmodel.AvatarAssetManager
import com.lanmedor.ai.ui.activity.AutoCreateLoopWalkthroughActivity
import com.lanmedor.ai.ui.activity.AutoCreateWalkthroughActivity
import com.lanmedor.ai.ui.activity.AutoVideoCreateActivity
import com.lanmedor.ai.ui.activity.CreateAvatarActivity
import com.lanmedor.ai.ui.activity.RegenerateVideoActivity
import com.lanmedor.ai.ui.activity.ScheduleAIPostsActivity
import com.lanmedor.ai.ui.fragment.AutoCreateCommunityFragment
import com.lanmedor.ai.ui.fragment.AutoCreateLoopFragment
import com.lanmedor.ai.ui.fragment.RetryWithPromptFragment
import com.lanmedor.ai.ui.fragment.RetryWithPromptLoopFragment
import com.lanmedor.camera.ui.activity.CameraNewActivity
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.AutoTooltipType
import com.lanmedor.core.core.interfaces.RedirectedListener
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.EPIdentityModel
import com.lanmedor.core.data.model.LoopsModel
import com.lanmedor.core.data.model.MessageModel
import com.lanmedor.core.data.model.ScheduleModel
import com.lanmedor.core.data.model.VideoParamsModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.other.AiActivityNavigatorListener
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.ui.activity.CreateCommunityActivity
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import com.google.gson.Gson
import org.json.JSONObject
import java.util.HashMap

class AIActivityNavigator : AiActivityNavigatorListener {

    /**
     * Only non-empty identifiers are written, so a missing one leaves its extra absent instead of
     * storing an empty value. A null epIdentityModel sends no identifiers at all.
     */
    override fun openAutoCreateWalkthroughActivity(context: Context, epIdentityModel: EPIdentityModel?) {
        context.let {
            val intent = Intent(context, AutoCreateWalkthroughActivity::class.java)
            epIdentityModel?.apply {
                if (!TextUtils.isEmpty(embedId)) intent.putExtra("embed_id", embedId)
                if (!TextUtils.isEmpty(uniqueId)) intent.putExtra("unique_id", uniqueId)
                if (!TextUtils.isEmpty(placementId)) intent.putExtra("placement_id", placementId)
                if (!TextUtils.isEmpty(styleId)) intent.putExtra("style_id", styleId)
            }
            // The animation on the following line runs only when the context is an Activity, and
            // it must follow the start call for the platform to apply it to this launch.
            AppCompatEmbedActivity.startActivity(context, intent, true)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * Here the identifiers come from the current AppCompatEmbedActivity rather than from a model.
     * From any other kind of context only isFromProfile is sent. With a null launcher no screen
     * opens.
     */
    override fun openCreateAvatarActivity(context: Context, isFromProfile: Boolean, avatarActivityResultLauncher: ActivityResultLauncher<Intent>?) {
        context.let {
            val iAvatar = Intent(context, CreateAvatarActivity::class.java)
            iAvatar.putExtra("isFromProfile", isFromProfile)
            if (context is AppCompatEmbedActivity) {
                if (!TextUtils.isEmpty(context.currentUniqueId)) {
                    iAvatar.putExtra("unique_id", context.currentUniqueId)
                }
                if (!TextUtils.isEmpty(context.currentEmbedId)) {
                    iAvatar.putExtra("embed_id", context.currentEmbedId)
                }
                if (!TextUtils.isEmpty(context.currentPlacementId)) {
                    iAvatar.putExtra("placement_id", context.currentPlacementId)
                }
                if (!TextUtils.isEmpty(context.currentStyleId)) {
                    iAvatar.putExtra("style_id", context.currentStyleId)
                }
            }
            avatarActivityResultLauncher?.launch(iAvatar)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * All extras of the given intent are copied first and the embed identifiers afterwards, so a
     * non-empty current identifier replaces a same-keyed value that came in with the intent.
     * Example: incoming unique_id "a" with currentUniqueId "b" ends up as "b".
     */
    override fun openCreateAvatarActivity(context: Context, intent: Intent, autoVideoActivityResultLauncher: ActivityResultLauncher<Intent>?) {
        context.let {
            val iAvatar = Intent(context, CreateAvatarActivity::class.java)
            iAvatar.putExtras(intent)
            if (context is AppCompatEmbedActivity) {
                if (!TextUtils.isEmpty(context.currentUniqueId)) {
                    iAvatar.putExtra("unique_id", context.currentUniqueId)
                }
                if (!TextUtils.isEmpty(context.currentEmbedId)) {
                    iAvatar.putExtra("embed_id", context.currentEmbedId)
                }
                if (!TextUtils.isEmpty(context.currentPlacementId)) {
                    iAvatar.putExtra("placement_id", context.currentPlacementId)
                }
                if (!TextUtils.isEmpty(context.currentStyleId)) {
                    iAvatar.putExtra("style_id", context.currentStyleId)
                }
            }
            autoVideoActivityResultLauncher?.launch(iAvatar)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * When loopsModel or its scheduler is null, a fresh ScheduleModel is sent, so the screen
     * always gets a scheduler_model. The chatId argument travels under the key loop_id.
     */
    override fun openScheduleAIPostsActivity(context: Context, loopsModel: LoopsModel?, communityModel: CommunityModel?, chatId: String, loopName: String) {
        context.let {
            val i = Intent(context, ScheduleAIPostsActivity::class.java)
            val scheduler: ScheduleModel = loopsModel?.scheduler ?: ScheduleModel()
            i.putExtra("scheduler_model", scheduler)
            i.putExtra("community_model", communityModel)
            i.putExtra("loop_id", chatId)
            i.putExtra("loop_name", loopName)
            AppCompatEmbedActivity.startActivity(context, i, true)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * The stored flag makes the walkthrough a one-time step. While the flag is false, the flag is
     * set and the walkthrough opens. Every later call opens CameraNewActivity directly. Because
     * the flag is written before the walkthrough starts, leaving that screen early does not bring
     * it back.
     */
    override fun openCameraActivityForCreateLoop(context: Context, communityModel: CommunityModel?, isFromSignUp: Boolean, isFromPersonalization: Boolean, isWelcomeLoop: Boolean?) {
        context.let {
            val isWalkthroughDone = SharedPrefUtils.getBoolPreference(context, "is_ai_loop_walkthrough")
            val intent: Intent
            if (isWalkthroughDone) {
                intent = Intent(context, CameraNewActivity::class.java)
                intent.putExtra("isAutoCreate", false)
            } else {
                // First time: show the walkthrough and remember that it was shown
                SharedPrefUtils.setBoolPreference(context, "is_ai_loop_walkthrough", true)
                intent = Intent(context, AutoCreateLoopWalkthroughActivity::class.java)
            }
            // These extras apply to whichever screen was chosen above. community_id is null when
            // communityModel is null.
            intent.putExtra("isAutoCreate", false)
            intent.putExtra("from", "loop")
            intent.putExtra("community_id", communityModel?.communityId)
            intent.putExtra("community_model", communityModel)
            intent.putExtra("isFromSignUp", isFromSignUp)
            intent.putExtra("isFromPersonalization", isFromPersonalization)
            AppCompatEmbedActivity.startActivity(context, intent, true)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * A null extras bundle on the incoming intent simply contributes nothing. The identifiers from
     * an AppCompatEmbedActivity host are added afterwards and take precedence over same-keyed
     * incoming extras.
     */
    override fun openAutoVideoCreateActivity(context: Context, intent: Intent, autoVideoActivityResultLauncher: ActivityResultLauncher<Intent>?) {
        context.let {
            val i = Intent(context, AutoVideoCreateActivity::class.java)
            val extras = intent.extras
            extras?.apply { i.putExtras(extras) }
            if (context is AppCompatEmbedActivity) {
                if (!TextUtils.isEmpty(context.currentUniqueId)) {
                    i.putExtra("unique_id", context.currentUniqueId)
                }
                if (!TextUtils.isEmpty(context.currentEmbedId)) {
                    i.putExtra("embed_id", context.currentEmbedId)
                }
                if (!TextUtils.isEmpty(context.currentPlacementId)) {
                    i.putExtra("placement_id", context.currentPlacementId)
                }
                if (!TextUtils.isEmpty(context.currentStyleId)) {
                    i.putExtra("style_id", context.currentStyleId)
                }
            }
            autoVideoActivityResultLauncher?.launch(i)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * Reports AvatarManager's readiness flag as it stands, without triggering a fetch.
     */
    override fun isAvatarResponseReady(): Boolean {
        return AvatarManager.isAvatarResponseReady
    }

    /**
     * Fetching and the onResult callback are handled entirely by AvatarManager.
     */
    override fun callApiForAvatarList(context: Context, shouldShowProgress: Boolean, onResult: () -> Unit) {
        context.let { AvatarManager.callApiForAvatarList(context, shouldShowProgress, onResult) }
    }

    override fun canAutoCreateVideo(): Boolean {
        return AvatarManager.canAutoCreateVideo()
    }

    /**
     * Returns an empty string when there is no default avatar, or when it has no persona or
     * persona name.
     */
    override fun getDefaultAvatarName(): String {
        val defaultAvatar = AvatarManager.getDefaultAvatar()
        return defaultAvatar?.persona?.name.orEmpty()
    }

    /**
     * Uploading the voice described by videoParamsModel is left to AvatarAssetManager, with this
     * context.
     */
    override fun uploadAvatarVoice(context: Context, videoParamsModel: VideoParamsModel) {
        context.let { AvatarAssetManager.uploadAvatarVoice(it, videoParamsModel) }
    }

    /**
     * The regenerate screen receives the trackingId plus the embed identifiers of an
     * AppCompatEmbedActivity host. The result comes back through regenerateLauncher, and nothing
     * opens when it is null.
     */
    override fun openRegenerateVideoActivity(context: Context, trackingId: String, regenerateLauncher: ActivityResultLauncher<Intent>?) {
        context.let {
            val i = Intent(context, RegenerateVideoActivity::class.java)
            i.putExtra("trackingId", trackingId)
            if (context is AppCompatEmbedActivity) {
                if (!TextUtils.isEmpty(context.currentUniqueId)) {
                    i.putExtra("unique_id", context.currentUniqueId)
                }
                if (!TextUtils.isEmpty(context.currentEmbedId)) {
                    i.putExtra("embed_id", context.currentEmbedId)
                }
                if (!TextUtils.isEmpty(context.currentPlacementId)) {
                    i.putExtra("placement_id", context.currentPlacementId)
                }
                if (!TextUtils.isEmpty(context.currentStyleId)) {
                    i.putExtra("style_id", context.currentStyleId)
                }
            }
            regenerateLauncher?.launch(i)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * Does nothing unless the context is a CreateCommunityActivity. The fragment is assigned to
     * the activity's field before the transaction so the activity can reach it. add keeps any
     * fragment already in the container beneath it. The back-stack entry lets Back remove it.
     */
    override fun openAutoCreateCommunityFragment(context: Context, layoutId: Int) {
        if (context is CreateCommunityActivity) {
            val fragmentTransaction =
                context.supportFragmentManager.beginTransaction()
            context.autoCreateCommunityFragment = AutoCreateCommunityFragment()
            val tag = "auto-create"
            context.autoCreateCommunityFragment?.apply {
                fragmentTransaction.add(layoutId, this)
                fragmentTransaction.addToBackStack(tag)
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Same pattern as the community fragment, with animations in the order enter, exit, pop enter,
     * pop exit. It slides down in and out when shown or replaced, and up when popped from the back
     * stack.
     */
    override fun openRetryWithPromptFragment(context: Context, layoutId: Int) {
        if (context is CreateCommunityActivity) {
            val fragmentTransaction =
                context.supportFragmentManager.beginTransaction()
            context.retryWithPromptFragment = RetryWithPromptFragment()
            val tag = "retry-with-prompt"
            context.retryWithPromptFragment?.apply {
                fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_down,
                    R.anim.slide_out_down,
                    R.anim.slide_in_up,
                    R.anim.slide_out_up
                )
                fragmentTransaction.add(layoutId, this)
                fragmentTransaction.addToBackStack(tag)
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Acts only inside CameraNewActivity. The arguments bundle is attached before the commit so
     * the fragment can read isShowBackButton when it is created. With a back button the fragment
     * is added under the tag with no animation. Without one it is added animated and untagged, but
     * both paths use the same back-stack name.
     */
    override fun openAutoCreateLoopFragment(context: Context, layoutId: Int, isShowBackButton: Boolean) {
        if (context is CameraNewActivity) {
            val tag = "auto-create-loop"

            context.autoCreateLoopFragment = AutoCreateLoopFragment()
            val args = Bundle()
            args.putBoolean("isShowBackButton", isShowBackButton)
            context.autoCreateLoopFragment?.arguments = args
            if (isShowBackButton) {
                context.autoCreateLoopFragment?.let {
                    context.supportFragmentManager.beginTransaction()
                        .add(layoutId, it, tag).addToBackStack(tag).commit()
                }
            } else {
                context.autoCreateLoopFragment?.apply {
                    val fragmentTransaction =
                        context.supportFragmentManager.beginTransaction()


                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_down,
                        R.anim.slide_out_down,
                        R.anim.slide_in_up,
                        R.anim.slide_out_up
                    )

                    fragmentTransaction.add(layoutId, this).apply {
                        addToBackStack(tag)
                        commit()
                    }
                }
            }
        }
    }

    /**
     * Mirrors the community retry fragment for CameraNewActivity, using the same back-stack name
     * "retry-with-prompt" and the same animation set.
     */
    override fun openRetryWithPromptLoopFragment(context: Context, layoutId: Int) {
        if (context is CameraNewActivity) {
            val fragmentTransaction =
                context.supportFragmentManager.beginTransaction()
            context.retryWithPromptLoopFragment =
                RetryWithPromptLoopFragment()
            val tag = "retry-with-prompt"
            context.retryWithPromptLoopFragment?.apply {
                fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_down,
                    R.anim.slide_out_down,
                    R.anim.slide_in_up,
                    R.anim.slide_out_up
                )
                fragmentTransaction.add(layoutId, this)
                fragmentTransaction.addToBackStack(tag)
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Returns null when the fragment is not an AutoCreateCommunityFragment.
     */
    override fun prevSelectedBrand(fragment: Fragment): BrandModel? {
        return (fragment as? AutoCreateCommunityFragment)?.prevSelectedBrand
    }

    /**
     * AvatarManager is reset first, so the avatar list is fetched afresh, with progress shown,
     * before the comparison. In the callback the first avatar's id is compared to avatarId
     * ignoring case. A match opens the avatar screen straight to voice. A mismatch, or no avatar
     * at all, shows the deleted-avatar dialog. A null avatarId matches only an avatar whose id is
     * also null.
     */
    override fun manageVoiceGeneratedNotificationClick(context: Activity, avatarId: String?, isFromNotificationCenter: Boolean, redirectionListener: RedirectedListener?) {
        AvatarManager.reset()
        AvatarManager.callApiForAvatarList(context, true) {
            val avatar = AvatarManager.getAvatarZero()
            avatar?.apply {
                if (avatarId.equals(this.avatarId, true)) {
                    val iAvatar = Intent(context, CreateAvatarActivity::class.java)
                    iAvatar.putExtra("isFromProfile", true)
                    iAvatar.putExtra("shouldOpenVoice", true)
                    AppCompatEmbedActivity.startActivity(context, iAvatar, true)
                    // The slide animation is applied only when the request came from the
                    // notification center. The listener is told of the redirect after the screen
                    // is started.
                    if (isFromNotificationCenter) {
                        context.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        )
                    }
                    redirectionListener?.onRedirect()
                } else {
                    Utility.showAvatarDeletedDialog(context, redirectionListener)
                }
            } ?: run {
                Utility.showAvatarDeletedDialog(context, redirectionListener)
            }
        }
    }

    /**
     * An upload still in progress for this trackingId stops the flow with a dialog before any
     * network call. When no DB helper exists, that check is skipped.
     */
    override fun callAINotificationHandle(context: Context, trackingId: String?, isCreateLoop: Boolean, redirectedListener: RedirectedListener?) {
        if (Utility.getDBHelper() != null) {
            val dbHelper = Utility.getDBHelper() as QueryDataHelper
            val isTrackingIdInProgress = dbHelper.checkIfTrackingIdUploadInProgress(trackingId)
            if (isTrackingIdInProgress) {
                Utility.showVideoUploadInProgressDialog(context, redirectedListener)
                return
            }
        }
        // A null trackingId is sent as an empty string, so the parameter is always present.
        val map: HashMap<String, Any> = object : HashMap<String, Any>() {
            init {
                put("tracking_id", trackingId ?: "")
            }
        }
        // The backend response decides the destination. Each outcome below either navigates or
        // shows a dialog that receives the listener.
        BaseAPIService(context, "ds/ds-backend/api/v1/video-gen/data", true, map, object : ResponseListener {
            override fun onSuccess(response: String) {
                try {
                    // The response must contain a "data" object, or the parse throws and falls to
                    // the catch below. The community, loop and video objects are optional and stay
                    // null when absent.
                    val parsed = JSONObject(response)
                    val jsonObject = parsed.getJSONObject("data")
                    var communityModel: CommunityModel? = null
                    if (jsonObject.has("community")) {
                        val communityObj = jsonObject.getJSONObject("community")
                        communityModel = Gson().fromJson(communityObj.toString(), CommunityModel::class.java)
                    }
                    var loopsModel: LoopsModel? = null
                    if (jsonObject.has("loop")) {
                        val loopObj = jsonObject.getJSONObject("loop")
                        loopsModel = Gson().fromJson(loopObj.toString(), LoopsModel::class.java)
                    }
                    var messageModel: MessageModel? = null
                    if (jsonObject.has("video")) {
                        val messageObj = jsonObject.getJSONObject("video")
                        messageModel = Gson().fromJson(messageObj.toString(), MessageModel::class.java)
                    }
                    val status = jsonObject.optString("status", "")
                    val retryCount = jsonObject.optInt("retry_count", 0)
                    // An approved video opens the feed only when both the loop's chatId and the
                    // message id are non-empty. Otherwise nothing opens and the listener is not
                    // called. A pending status opens the preview with the returned retry count.
                    // Any other status does nothing.
                    if (status.equals("approved", ignoreCase = true)) {
                        if (!TextUtils.isEmpty(loopsModel?.chatId) && !TextUtils.isEmpty(messageModel?.getMessageId())) {
                            val intent = Intent(context, FeedLoopActivity::class.java)
                            intent.putExtra("chatId", loopsModel?.chatId)
                            intent.putExtra("messageId", messageModel?.getMessageId())
                            AppCompatEmbedActivity.startActivity(context, intent, true)
                            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            redirectedListener?.onRedirect()
                        }
                    } else if (status.equals("pending", ignoreCase = true)) {
                        goToAiPreview(context, communityModel, loopsModel, messageModel, retryCount, isCreateLoop, trackingId)
                        redirectedListener?.onRedirect()
                    }
                } catch (jsonException: Exception) {
                    jsonException.printStackTrace()
                    redirectedListener?.onRedirect()
                }
            }

            // The error body is read as JSON with a code string and a data object. Code 1407 with
            // retry_count 0 opens the regenerate screen. Code 1407 with a higher count, for
            // example {"code":"1407","data":{"retry_count":1}}, shows the unavailable dialog, as
            // does 1406. Any other code shows a generic toast and redirects.
            override fun onFailure(error: String) {
                try {
                    val errorObject = JSONObject(error)
                    val code = errorObject.optString("code", "")
                    val errorDataObject = errorObject.getJSONObject("data")
                    val retryCount = errorDataObject.optInt("retry_count", 0)
                    if (code.equals("1407", ignoreCase = true)) {
                        if (retryCount == 0) {
                            val regenerateIntent = Intent(context, RegenerateVideoActivity::class.java)
                            regenerateIntent.putExtra("trackingId", trackingId)
                            AppCompatEmbedActivity.startActivity(context, regenerateIntent, true)
                            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
                            redirectedListener?.onRedirect()
                        } else {
                            Utility.showVideoUnavailableDialog(context, redirectedListener)
                        }
                    } else if (code.equals("1406", ignoreCase = true)) {
                        Utility.showVideoUnavailableDialog(context, redirectedListener)
                    } else {
                        Utility.showToast(context, LanguageManager.getStringFromKeyResourceId(context.resources, R.string.sm_wr))
                        redirectedListener?.onRedirect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    redirectedListener?.onRedirect()
                }
            }
        }, "GET_DATA", true)
    }

    /**
     * Passes every argument through unchanged to AIUtility.
     */
    override fun showAIToolTip(context: Context?, anchorView: View?, autoTooltipType: AutoTooltipType, drawable: Int, rightMargin: Float, isFeedLoopPost: Boolean) {
        AIUtility.showAIToolTip(context, anchorView, autoTooltipType, drawable, rightMargin, isFeedLoopPost)
    }

    /**
     * Clears only what AvatarManager holds.
     */
    override fun clearAllData() {
        AvatarManager.clearAllData()
    }

    /**
     * Opens CameraNewActivity in AI preview mode with the community, loop and message models, the
     * retry count under "count", and the trackingId. The pending-status branch of the notification
     * handler calls it with the backend's retry_count.
     */
    fun goToAiPreview(context: Context, comm: CommunityModel?, loop: LoopsModel?, msg: MessageModel?, regenerateCount: Int, isFromCreate: Boolean, trackingId: String?) {
        context.let {
            val i = Intent(it, CameraNewActivity::class.java)
            i.putExtra("count", regenerateCount)
            i.putExtra("community_model", comm)
            i.putExtra("loop", loop)
            i.putExtra("message", msg)
            i.putExtra("isFromCreate", isFromCreate)
            i.putExtra("trackingId", trackingId)
            i.putExtra("isAiPreview", true)
            AppCompatEmbedActivity.startActivity(it, i, true)
            (it as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

}
