package com.lanmedor.ai.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.lanmedor.ai.databinding.ActivityXcameraBinding
import com.lanmedor.ai.ui.fragment.CameraXPermissionFragment
import com.lanmedor.ai.ui.fragment.FacePreviewFragment
import com.lanmedor.core.R
import com.lanmedor.core.common.ImageUtils
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The avatar face screen. From the gallery (isFromGallery, imagePath) it previews the picked photo
 * at once; otherwise it shows the camera permission panel until CAMERA is granted, takes the photo
 * with the device's camera app and previews that. The preview uploads the face and reports back
 * with RESULT_OK, carrying isRetry when the user asks for another photo.
 */
class XCameraActivity : AppCompatEmbedActivity() {
    private lateinit var binding: ActivityXcameraBinding
    private var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    private var previewFragment: FacePreviewFragment? = null
    private var photoFile: File? = null
    var isFromGallery = false
    var imagePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityXcameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isFromGallery = intent.extras?.getBoolean("isFromGallery", false) ?: false
        imagePath = intent.extras?.getString("imagePath", "") ?: ""
        registerActivityForResult()
        if (isFromGallery) goToPreviewFragment() else showFragment(CameraXPermissionFragment())

        onBackPressedDispatcher.addCallback(this) {
            // Back is ignored while the face is uploading.
            if (previewFragment?.isUploading != true) closeScreen()
        }
    }

    private fun registerActivityForResult() {
        takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
            val file = photoFile
            if (isSaved && file != null && file.length() > 0) {
                // Sampled and turned upright like a gallery pick, then saved over the same file.
                val bitmap = ImageUtils.handleSamplingAndRotationBitmap(this, Uri.fromFile(file), file.path)
                if (bitmap != null) {
                    imagePath = ImageUtils.saveImage(bitmap, file.name, applicationContext)
                    goToPreviewFragment()
                    return@registerForActivityResult
                }
            }
            // Nothing was taken: without an earlier photo there is nothing to show.
            if (imagePath.isEmpty()) closeScreen()
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(binding.flMain.id, fragment).commit()
    }

    private fun goToPreviewFragment() {
        previewFragment = FacePreviewFragment()
        showFragment(previewFragment!!)
    }

    /** Opens the camera app, which writes the photo into posts_images through the FileProvider. */
    fun takePhoto() {
        val userId = SharedPrefUtils.getStringPreference(this, "genu_user")
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val dir = getExternalFilesDir("posts_images")!!
        dir.mkdirs()
        photoFile = File(dir, "${userId}_$timeStamp.jpg")
        try {
            takePictureLauncher?.launch(FileProvider.getUriForFile(this, packageName, photoFile!!))
        } catch (e: Exception) {
            Utility.showFeatureUnavailableToast(this)
        }
    }

    /** A gallery photo goes back to AvatarFaceActivity for another pick; a camera photo is retaken here. */
    fun retry() {
        if (isFromGallery) {
            setResult(RESULT_OK, Intent().putExtra("isRetry", true))
            closeScreen()
        } else {
            takePhoto()
        }
    }

    fun finishWithResult() {
        setResult(RESULT_OK)
        closeScreen()
    }

    fun closeScreen() {
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }
}
