package com.lanmedor.camera.ui.fragment

import androidx.fragment.app.Fragment
import com.lanmedor.ai.ui.activity.AutoVideoPreviewActivity

/**
 * Post step of the AI video flow, added on top of the preview (back-stack entry "post").
 * Kept plain here: it only handles going back to the preview.
 */
class AutoVideoPostFragment : Fragment() {

    /** Returns to the preview below and resumes its playback, which was paused on the way in. */
    fun backManage() {
        if (!isAdded) return
        parentFragmentManager.popBackStack()
        (activity as? AutoVideoPreviewActivity)?.previewFragment?.player?.playWhenReady = true
    }
}
