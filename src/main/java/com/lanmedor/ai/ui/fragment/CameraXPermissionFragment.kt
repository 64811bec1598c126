package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.lanmedor.ai.databinding.FragmentCameraXPermissionBinding
import com.lanmedor.ai.ui.activity.XCameraActivity
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.ui.common.CameraUtil

/**
 * The Take photo path of XCameraActivity: shows the camera permission panel until CAMERA is
 * granted, then has the activity take the photo with the camera app.
 */
class CameraXPermissionFragment : Fragment() {
    private var _binding: FragmentCameraXPermissionBinding? = null
    private val binding get() = _binding!!
    private var context: XCameraActivity? = null
    private var cameraPermissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity as XCameraActivity?
        cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            // A refusal leaves the panel up, so the user can ask again or close.
            if (isGranted) openCamera()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCameraXPermissionBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The photo is taken by the camera app, so the in-screen camera controls are not shown.
        binding.llSwitchCamera.visibility = View.GONE
        binding.rlBottomButtons.visibility = View.GONE
        binding.tvPermissionMsg.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.cam_ac_st)
        binding.btnGivePermissions.setOnClickListener {
            if (Utility.isMultipleTimeClicked()) return@setOnClickListener
            cameraPermissionLauncher?.launch(Manifest.permission.CAMERA)
        }
        binding.ivPermissionClose.setOnClickListener { context?.closeScreen() }
        if (CameraUtil.hasPermissionsGranted(context, arrayOf(Manifest.permission.CAMERA))) openCamera()
    }

    private fun openCamera() {
        binding.llPermissionView.visibility = View.GONE
        context?.takePhoto()
    }
}
