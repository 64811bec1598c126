package com.lanmedor.camera.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanmedor.ai.ui.activity.AutoVideoPreviewActivity
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import org.json.JSONObject

/**
 * Post step of the AI video flow, added on top of the preview (back-stack entry "post"): shows the
 * video's description and posts the generated video to its loop (loop/post, with the tracking
 * id). Once posted, the preview closes with RESULT_OK.
 */
class AutoVideoPostFragment : Fragment() {
    private val preview get() = activity as? AutoVideoPreviewActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val description = TextView(context).apply {
            text = preview?.descriptionText
            setTextColor(Color.BLACK)
        }
        val post = Button(context).apply {
            text = "Post"
            setOnClickListener { postVideo(this) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
            addView(description)
            addView(post)
        }
    }

    private fun postVideo(button: View) {
        val preview = preview ?: return
        button.isEnabled = false
        val body = JSONObject()
            .put("chat_id", preview.loop?.chatId)
            .put("tracking_id", preview.videoTrackingId)
            .put("media_url", preview.message?.mediaUrl)
            .put("description", preview.descriptionText)
        BaseAPIService(preview, "loop/post", Utility.getRequestBody(body.toString()), true, object : ResponseListener {
            override fun onSuccess(response: String) {
                preview.setResult(Activity.RESULT_OK)
                preview.finish()
            }

            override fun onFailure(error: String) {
                button.isEnabled = true
                Utility.showToast(preview, LanguageManager.getStringFromKeyResourceId(preview.resources, R.string.sm_wr))
            }
        }, "POST", true)
    }

    /** Returns to the preview below and resumes its playback, which was paused on the way in. */
    fun backManage() {
        if (!isAdded) return
        parentFragmentManager.popBackStack()
        (activity as? AutoVideoPreviewActivity)?.previewFragment?.player?.playWhenReady = true
    }
}
