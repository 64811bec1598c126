package com.lanmedor.ai.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanmedor.ai.databinding.FragmentCustomVoiceInfoBinding
import com.lanmedor.ai.ui.activity.AvatarCustomVoiceActivity
import com.lanmedor.core.common.Utility

/**
 * First step of the custom-voice flow ("create_avatar_voice_info"): explains the recording and
 * leads to the name screen. Back handling stays with AvatarCustomVoiceActivity.
 */
class CustomVoiceInfoFragment : Fragment(), View.OnClickListener {
    private var _binding: FragmentCustomVoiceInfoBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private var context: AvatarCustomVoiceActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity as AvatarCustomVoiceActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCustomVoiceInfoBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnContinue.setEnableDisable(true)
        binding.btnContinue.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        if (Utility.isMultipleTimeClicked()) return
        when (v) {
            // replaces this screen with the name screen (back-stack entry "voice-name")
            binding.btnContinue -> context?.goToNameFragment()
            // with "voice-info" on top, manageBack closes the activity
            binding.ivClose -> context?.manageBack()
        }
    }
}
