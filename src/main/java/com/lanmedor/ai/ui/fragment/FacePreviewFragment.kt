/*
 * The upload runs as a chain of EventBus events, and isUploading is the state that ties the chain
 * together. uploadFace sets the flag and starts the upload. onAssetUpload then passes on to the
 * assets call while the flag stays set. It clears the flag on a failure or on an approved avatar.
 * Handling moves to the UI thread before any view is touched.
 */
package com.lanmedor.ai.ui.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.data.eventbus.AvatarAssetUploadEvent
import com.lanmedor.ai.data.viewmodel.AvatarAssetManager
import com.lanmedor.ai.databinding.FragmentFacePreviewBinding
import com.lanmedor.ai.ui.activity.XCameraActivity
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shows the photo at XCameraActivity.imagePath. Next uploads it as avatar zero's face: the worker's
 * upload event leads to the assets call, whose approval replaces avatar zero; a failure shows its
 * reason with Try again.
 */
class FacePreviewFragment : Fragment(), View.OnClickListener {
    private var _binding: FragmentFacePreviewBinding? = null
    private val binding get() = _binding!!
    private var context: XCameraActivity? = null
    /**
     * True from a Next tap until a failure or an approved avatar arrives. The intermediate face
     * event leaves it set so that the later approval event is still accepted.
     */
    var isUploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity as XCameraActivity?
        // Unregistered in onDestroy, so an upload's events still arrive while the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFacePreviewBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utility.setMixLoaderIfBrand(binding.lavLoader)
        binding.ivPreviewImage.setImageBitmap(BitmapFactory.decodeFile(context?.imagePath))
        binding.btnNext.setEnableDisable(true)
        // One listener serves all six views, and onClick tells them apart by reference.
        for (v in listOf(binding.btnNext, binding.btnRetake, binding.btnCancel, binding.llClose,
                binding.btnTryAgain, binding.btnUploadAnotherPhoto)) {
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (Utility.isMultipleTimeClicked()) return
        when (v) {
            binding.btnNext -> uploadFace()
            // Retake, Try again and Upload another photo all take the same path back through the
            // activity's retry.
            binding.btnRetake, binding.btnTryAgain, binding.btnUploadAnotherPhoto -> context?.retry()
            binding.btnCancel, binding.llClose -> context?.closeScreen()
        }
    }

    private fun uploadFace() {
        // Set before the upload call, so that events posted by the upload are not dropped by the
        // check in onAssetUpload.
        isUploading = true
        // Hides the panel of an earlier failed attempt in case it is still showing.
        binding.rlUploadFailure.visibility = View.GONE
        binding.tvLoadingMessage.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.lo_cl)
        binding.rlUploading.visibility = View.VISIBLE
        // A missing image path or avatar zero is passed on as an empty string, not null.
        AvatarAssetManager.uploadAvatarFace(context, context?.imagePath ?: "", AvatarManager.getAvatarZero()?.avatarId ?: "")
    }

    @Subscribe
    fun onAssetUpload(event: AvatarAssetUploadEvent) {
        // The subscriber may be called on the posting thread, so the view work is moved to the UI
        // thread.
        context?.runOnUiThread {
            // Events of other uploads (voice) are not this screen's.
            if (!isUploading || _binding == null) return@runOnUiThread
            val avatar = event.avatarWithAsset
            // isFailed is nullable, so only an explicit true counts as a failure. It is checked
            // before the avatar.
            if (event.isFailed == true) {
                isUploading = false
                binding.rlUploading.visibility = View.GONE
                // A null or empty reason falls back to the generic message.
                binding.tvFailure.text = if (TextUtils.isEmpty(event.reason)) {
                    LanguageManager.getStringFromKeyResourceId(resources, R.string.sm_wr)
                } else event.reason
                binding.rlUploadFailure.visibility = View.VISIBLE
            } else if (avatar != null) {
                isUploading = false
                // Index 0 of masterAvatarList is the avatar-zero slot.
                AvatarManager.masterAvatarList[0] = avatar
                context?.finishWithResult()
            } else if (event.asset?.assetType == "face") {
                // The stored file is up: register it, replacing the avatar's current face.
                AvatarAssetManager.callUpdateAPI(context, event, AvatarManager.getAvatarZero()?.face?.assetId ?: "")
            }
        }
    }
}
