package com.lanmedor.ai.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanmedor.ai.R
import com.lanmedor.ai.databinding.FragmentRetryWithPromptLoopBinding
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.camera.ui.activity.CameraNewActivity
import com.lanmedor.core.common.Utility

/**
 * Loop variant of the retry prompt, hosted by CameraNewActivity, with a close button that cancels
 * the retry.
 */
class RetryWithPromptLoopFragment : Fragment(), View.OnClickListener {
    private var mLastClickTime: Long = 0
    var context: CameraNewActivity? = null
    private var _binding: FragmentRetryWithPromptLoopBinding? = null
    private val binding get() = _binding!!

    /**
     * Called to do initial creation of a fragment.
     * @param savedInstanceState, If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws unless hosted by CameraNewActivity.
        context = activity as CameraNewActivity
    }//end of onCreate method

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRetryWithPromptLoopBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view
     * @param view, The View returned by onCreateView().
     * @param savedInstanceState, If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareViews()
        setOnClickListeners()
    }//end of onViewCreated method

    private fun prepareViews() {
        binding.etAIDesc.requestFocus()
        binding.btnGenerate.setEnableDisable(false)
        binding.etAIDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Same rule as the community prompt: at least 10 characters enable Generate, and
                // null counts as 0.
                if ((s?.length ?: 0) >= 10) {
                    binding.btnGenerate.setEnableDisable(true)
                } else {
                    binding.btnGenerate.setEnableDisable(false)
                }
                binding.tvDescCounter.text = "${(s?.length ?: 0)}/500"
            }
        })

        binding.etAIDesc.post {
            Utility.showKeyboard(context, binding.etAIDesc)
        }
    }//end of prepareViews method

    private fun setOnClickListeners() {
        binding.btnGenerate.setOnClickListener(this)
        // Close shares onClick, so it is debounced together with Generate.
        binding.llClose.setOnClickListener(this)
    }//end of setOnClickListeners method

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /*
    Method to manage back press where this looper fragment is present
     */
    fun backManage() {
        // Logs the cancel, then clears the stored loop prompt before the activity navigates back,
        // so a cancelled prompt is not reused later.
        sendEventLogs("Retry With Prompt Cancelled")
        Utility.hideKeyboard(context)
        context?.setLoopAIDesc("")
        context?.backManage()
    }//end of backManage method

    /*
    Method to send event logs
     */
    private fun sendEventLogs(event: String) {
        val data = HashMap<String, Any?>()
        data["event_record_screen"] = "auto_create"
        data["event_target_screen"] = "none"
        // Sends the host activity as the context, which may be null here.
        GenuInApplication.getInstance()?.sendEventLogs(context, event, data)
    }//end of sendEventLogs method

    override fun onClick(view: View) {
        // One timestamp covers both buttons. A close within 500 ms of Generate is dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.btnGenerate -> {
                Utility.hideKeyboard(context)
                // Stored before generateLoopDetails so the generation picks up this text.
                context?.setLoopAIDesc(binding.etAIDesc.text.toString())
                context?.generateLoopDetails()
            }
            R.id.llClose -> {
                backManage()
            }
        }
    }//end of onClick method

}//end of RetryWithPromptLoopFragment
