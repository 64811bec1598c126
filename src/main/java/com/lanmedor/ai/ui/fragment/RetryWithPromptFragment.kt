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
import com.lanmedor.ai.databinding.FragmentRetryWithPromptBinding
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.common.Utility
import com.lanmedor.ui.ui.activity.CreateCommunityActivity

/**
 * Screen where the user types a prompt to retry community generation. Generate unlocks at 10
 * characters and hands the text to the host activity.
 */
class RetryWithPromptFragment : Fragment(), View.OnClickListener {
    private var mLastClickTime: Long = 0
    var context: CreateCommunityActivity? = null
    private var _binding: FragmentRetryWithPromptBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Called to do initial creation of a fragment.
     * @param savedInstanceState, If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the host is not a CreateCommunityActivity, so this fragment only works inside
        // that activity.
        context = activity as CreateCommunityActivity
    }//end of onCreate method

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRetryWithPromptBinding.inflate(inflater, container, false)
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
        // Starts disabled because the watcher fires only on edits, and an untouched field would
        // otherwise leave the button enabled.
        binding.btnGenerate.setEnableDisable(false)
        binding.etAIDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // A null or short text counts by its length: 9 characters keeps Generate disabled,
                // 10 enables it.
                if ((s?.length ?: 0) >= 10) {
                    binding.btnGenerate.setEnableDisable(true)
                } else {
                    binding.btnGenerate.setEnableDisable(false)
                }
                // Shows e.g. "12/500". The 500 is only displayed here, not enforced.
                binding.tvDescCounter.text = "${(s?.length ?: 0)}/500"
            }
        })

        // Deferred until the view is laid out and attached, so the keyboard request has a window
        // to attach to.
        binding.etAIDesc.post {
            Utility.showKeyboard(context, binding.etAIDesc)
        }
    }//end of prepareViews method

    private fun setOnClickListeners() {
        binding.btnGenerate.setOnClickListener(this)
    }//end of setOnClickListeners method

    override fun onDestroyView() {
        // Releases the view tree while the fragment instance may live on.
        _binding = null
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        // Ignores taps within 500 ms of the last accepted one. elapsedRealtime is unaffected by
        // wall-clock changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        val id = view.id
        if (id == R.id.btnGenerate) {
            val data = HashMap<String, Any?>()
            data["event_record_screen"] = "auto_create"
            data["event_target_screen"] = "none"
            data["content_id"] = context?.getAttemptTrackingId()
            data["content_category"] = "community"
            GenuInApplication.getInstance()?.sendEventLogs(requireContext(), "Retry Community Description Added", data)
            Utility.hideKeyboard(context)
            // The description must be stored before generation starts so generation reads the new
            // prompt.
            context?.setCommunityDescRetry(binding.etAIDesc.text.toString())
            context?.generateCommunityDetails()
        }
    }//end of onClick method

}//end of RetryWithPromptFragment
