package com.lanmedor.camera.data.viewmodel

import android.content.Context
import com.lanmedor.core.data.model.VideoParamsModel
import com.lanmedor.core.other.NavigatorRegistry
import java.util.Collections

/**
 * Keeps track of the voice uploads in flight. Each voice file is handed once to the AI module
 * (its navigator's uploadAvatarVoice); the upload worker reports back through
 * videoUploadedCallBack, whether the upload succeeded or failed.
 */
class UploadQueueManager private constructor() {
    private val voiceUploads: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** True when no voice upload handed out here is still waiting for its callback. */
    val isAllVoiceUploadProcessDone: Boolean
        get() = voiceUploads.isEmpty()

    /** Starts the upload of item.videoFile unless that file is already being uploaded. */
    fun uploadVoiceAsset(context: Context, item: VideoParamsModel) {
        val navigator = NavigatorRegistry.getAiNavigator() ?: return
        if (voiceUploads.add(item.videoFile)) {
            navigator.uploadAvatarVoice(context, item)
        }
    }

    /** Called by the upload worker when item's upload has ended (uploaded or failed). */
    fun videoUploadedCallBack(context: Context, item: VideoParamsModel, extra: Any?) {
        voiceUploads.remove(item.videoFile)
    }

    companion object {
        private val manager = UploadQueueManager()

        @JvmStatic
        fun getInstance(): UploadQueueManager? = manager
    }
}
