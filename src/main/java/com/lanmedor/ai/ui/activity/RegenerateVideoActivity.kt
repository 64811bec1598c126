/*
 * Lets the user type a new prompt and resubmit an AI video generation request for the tracking id
 * passed in the launching intent. onCreate reads that id, then wires a text watcher that enables
 * Generate once the trimmed prompt reaches 10 characters. Generate swaps the form for a progress
 * panel and posts the prompt to the backend; success then reveals Done, while failure brings the
 * form back. videoGenerateOptions is the shared state that manageBack reads to block, complete or
 * cancel the screen.
 */
package com.lanmedor.ai.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import com.lanmedor.ai.core.enums.VideoGenerateOptions
import com.lanmedor.ai.databinding.ActivityRegenerateVideoBinding
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.R
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import org.json.JSONObject
import java.util.HashMap

class RegenerateVideoActivity : AppCompatEmbedActivity(), View.OnClickListener {
    lateinit var binding: ActivityRegenerateVideoBinding
    /**
     * Trimmed copy of the description, refreshed on every edit and read when the request body is
     * built.
     */
    private var prompt: String = ""

    /**
     * Stays empty when the intent carries no extras, and is then sent as an empty tracking_id.
     */
    private var trackingId: String = ""

    /**
     * Moves from PENDING to IN_PROGRESS on submit, then to COMPLETED or FAILED from the response
     * callbacks.
     */
    var videoGenerateOptions: VideoGenerateOptions = VideoGenerateOptions.PENDING

    /**
     * Holds the in-flight request and is cleared in both callbacks.
     */
    var generateVideoService: BaseAPIService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        window.setBackgroundDrawableResource(R.color.colorWhite)
        binding = ActivityRegenerateVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getDataFromIntent()
        prepareViews()
        setOnClickListeners()

        // Sends system back through the same manageBack path as the close and Done buttons, so
        // back is ignored while a request runs.
        onBackPressedDispatcher.addCallback(this) {
            manageBack()
        }

    }

    private fun sendEventLogs(event: String) {
        val logsMap = HashMap<String, String>()
        // Every event sent through this helper is tagged with this screen; the success event
        // builds its own map instead.
        logsMap["event_record_screen"] = "auto_video_preview"
        logsMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(event, logsMap)
    }

    private fun getDataFromIntent() {
        if (intent != null && intent.extras != null) {
            trackingId = intent.extras?.getString("trackingId", "") ?: ""
        }
    }

    private fun prepareViews() {
        Utility.setMixLoaderIfBrand(binding.lavLoader)
        binding.etAIDesc.requestFocus()
        // Stays disabled until the watcher sees a prompt that is long enough.
        binding.btnGenerate.setEnableDisable(false)

        binding.etAIDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                prompt = binding.etAIDesc.text.toString().trim()
                // The check uses the trimmed text, so "  short prompt  " counts as 12 characters
                // and enables the button, while 9 letters padded with spaces do not.
                binding.btnGenerate.setEnableDisable(prompt.length >= 10)
                // The counter shows the untrimmed length, so it can exceed the length that is
                // checked: "  hello world " shows 14/500.
                binding.tvDescCounter.setText("${s?.length ?: 0}/500")
            }

        })

    }

    private fun setOnClickListeners() {
        binding.btnGenerate.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
    }

    private fun manageBack() {
        // IN_PROGRESS swallows back and close, so the screen cannot be left mid-request.
        if (videoGenerateOptions == VideoGenerateOptions.IN_PROGRESS) {
            // ignore
        } else {
            // Only a completed generation returns RESULT_OK, with an intent that has no extras;
            // PENDING and FAILED finish without a result after logging a cancellation.
            if (videoGenerateOptions == VideoGenerateOptions.COMPLETED) {
                val intent = Intent()
                setResult(RESULT_OK, intent)
                finish()
            } else {
                sendEventLogs("Regeneration Cancelled")
                finish()
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
            }
        }
    }

    override fun onClick(view: View?) {
        if (view == binding.ivClose) {
            manageBack()
        } else if (view == binding.btnDone) {
            manageBack()
        } else if (view == binding.btnGenerate) {
            binding.etAIDesc.clearFocus()
            Utility.hideKeyboard(this, binding.etAIDesc)
            callAPIToGenerateVideo()
        }
    }

    /**
     * call API services to submit prompt for AI video generation
     * go to ds backend
     */
    private fun callAPIToGenerateVideo() {
        // The panels are swapped and the state is set before the request is built, so back is
        // already blocked when the call goes out.
        binding.rlGenerateVideoDetails.visibility = View.VISIBLE
        binding.llMain.visibility = View.GONE
        binding.btnGenerate.visibility = View.GONE
        videoGenerateOptions = VideoGenerateOptions.IN_PROGRESS
        // Body shape is {"tracking_id": id, "video": {"prompt": text}}.
        val obj = JSONObject()
        obj.put("tracking_id", trackingId)
        val videoObj = JSONObject()
        videoObj.put("prompt", prompt)
        obj.put("video", videoObj)

        sendEventLogs("Regenerate Prompt Inserted")
        sendEventLogs("Generate Button Clicked")

        generateVideoService = BaseAPIService(
            this,
            "ds/ds-backend/api/v1/video-gen/create",
            Utility.getRequestBody(obj.toString()),
            true,
            object : ResponseListener {
                override fun onSuccess(response: String?) {
                    generateVideoService = null
                    videoGenerateOptions = VideoGenerateOptions.COMPLETED
                    binding.btnDone.visibility = View.VISIBLE
                    binding.btnDone.setEnableDisable(true)
                    val logsMap = HashMap<String, String>()
                    logsMap["event_record_screen"] = "regenerate_video"
                    logsMap["event_target_screen"] = "none"
                    GenuInApplication.getInstance().sendEventLogs("Regenerated Video", logsMap)
                }

                override fun onFailure(error: String?) {
                    generateVideoService = null
                    // FAILED lets back cancel again, and restoring the form keeps the typed
                    // prompt, so Generate can resend it as is.
                    videoGenerateOptions = VideoGenerateOptions.FAILED
                    binding.rlGenerateVideoDetails.visibility = View.GONE
                    binding.llMain.visibility = View.VISIBLE
                    binding.btnGenerate.visibility = View.VISIBLE
                }

            },
            "POST",
            false
        )
    }
}
