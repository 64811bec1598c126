/*
 * Lets the user pick a gallery image for an avatar face and hands it to XCameraActivity for
 * preview. Upload and try-again open the picker. The picked image is copied into an app-specific
 * file, decoded with sampling and rotation, saved again, and its path is sent to the preview. The
 * preview's result either reopens the gallery, when it reports isRetry, or closes this screen.
 * fileName and fileUriPath are written as side effects of getOutputMediaFile and read straight
 * after it in the gallery callback, so that call has to come first.
 */
package com.lanmedor.ai.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.ActivityAvatarFaceBinding
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.R
import com.lanmedor.core.common.ImageUtils
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.data.model.AvatarModel
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AvatarFaceActivity : AppCompatEmbedActivity(), View.OnClickListener {
    private lateinit var binding: ActivityAvatarFaceBinding

    private var galleryActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var xCameraPreviewLauncher: ActivityResultLauncher<Intent>? = null
    var file: File? = null
    var fileName: String=""
    private var fileUri: Uri? = null
    private var fileUriPath: String = ""
    private var imageToSet: String = ""
    private var currentAvatar: AvatarModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAvatarFaceBinding.inflate(layoutInflater)
        // Takes the first entry of the shared avatar list; when the list is empty it requests the
        // list and sets currentAvatar in the callback, so currentAvatar stays null until that
        // callback runs.
        if (AvatarManager.masterAvatarList.isNotEmpty()) {
            currentAvatar = AvatarManager.masterAvatarList[0]
        } else {
            AvatarManager.callApiForAvatarList(this, true) {
                currentAvatar = AvatarManager.masterAvatarList[0]
            }
        }
        setContentView(binding.root)

        Utility.setMixLoaderIfBrand(binding.lavLoader)

        // Both launchers are registered here in onCreate because AndroidX requires
        // registerForActivityResult to be called before the activity reaches STARTED.
        registerActivityForResult()
        setOnClickListeners()
        // While the uploading overlay is visible, back presses are swallowed, so the user cannot
        // leave mid-upload.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.rlUploading.visibility != View.VISIBLE) {
                backManage()
            }
        }
    }

    private fun sendEventLogs(event: String) {
        // Every event from this screen carries create_avatar as the record screen and none as the
        // target screen.
        val eventData = HashMap<String, String>()
        eventData["event_record_screen"] = "create_avatar"
        eventData["event_target_screen"] = "none"
        GenuInApplication.instance.sendEventLogs(event, eventData)
    }

    private fun backManage() {
        // Closes with a slide-down animation, the reverse of the slide-up used when the preview is
        // opened.
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    private fun setOnClickListeners() {
        binding.btnUpload.setEnableDisable(true)
        binding.btnTryAgain.setEnableDisable(true)

        binding.btnUpload.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.btnTryAgain.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.flFailureClose.setOnClickListener(this)
    }

    private fun registerActivityForResult() {
        xCameraPreviewLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Non-OK results from the preview do nothing and leave this screen open. A missing
                // extras bundle counts as false, so an OK result without isRetry closes the
                // screen.
                val isRetry = result.data?.extras?.getBoolean(
                    "isRetry",
                    false
                ) ?: false
                if (isRetry) {
                    goToGallery()
                } else {
                    backManage()
                }
            }
        }
        galleryActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                assert(result.data != null)
                val selectedImage = result.data!!.data
                var imageStream: InputStream? = null
                try {
                    // On FileNotFoundException the error is logged and imageStream stays null, so
                    // the rest of the callback is skipped.
                    imageStream = contentResolver?.openInputStream(selectedImage!!)
                } catch (e: FileNotFoundException) {
                    Utility.showLogException(e)
                }
                if (imageStream != null) {
                    // getOutputMediaFile, run once through getOutputMediaFileUri, sets fileName
                    // and fileUriPath as side effects; the copy goes to that same file.
                    fileUri = getOutputMediaFileUri()
                    file = File(fileUriPath)
                    copyStreamToFile(imageStream, file!!)
                    // Decodes from the copy just written, using both the content URI and the raw
                    // path.
                    val imageBitmap =
                        ImageUtils.handleSamplingAndRotationBitmap(this, fileUri, fileUriPath)
                    if (imageBitmap != null) {
                        // The path returned by saveImage, not the copy's path, is what the preview
                        // receives as imagePath.
                        imageToSet = ImageUtils.saveImage(imageBitmap, fileName, applicationContext)
                        val previewIntent = Intent(this, XCameraActivity::class.java)
                        previewIntent.putExtra("isFromGallery", true)
                        previewIntent.putExtra("imagePath", imageToSet)
                        xCameraPreviewLauncher?.launch(previewIntent)
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
                    } else {
                        // A null bitmap means the image could not be decoded, so no preview starts
                        // and only the toast is shown.
                        Utility.showToast(
                            this, LanguageManager.getStringFromKeyResourceId(
                                resources,
                                R.string.usup_fi)
                        )
                    }
                }
            }
        }
    }

    // returns uri of photo
    private fun getOutputMediaFileUri(): Uri {
        return FileProvider.getUriForFile(this, packageName, getOutputMediaFile())
    }

    // returns media file for the image in the posts_images folder
    private fun getOutputMediaFile(): File {
        // Create a media file name
        val userId = SharedPrefUtils.getStringPreference(this, "genu_user")

        // Names follow the pattern userId_yyyyMMdd_HHmmss.jpg. Two picks by the same user within
        // one second therefore share a name and write to the same file. Locale.US keeps the digits
        // ASCII whatever the device language.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        fileName = "${userId}_$timeStamp.jpg"
        val mediaStorageDir = getExternalFilesDir("posts_images")
        val mediaFile = File(mediaStorageDir?.path + File.separator + fileName)
        // The folder is created here so the stream copy that follows has a directory to write
        // into.
        if (!mediaStorageDir!!.exists()) {
            mediaStorageDir.mkdirs()
        }
        fileUriPath = mediaFile.path
        return File(fileUriPath)
    }

    private fun copyStreamToFile(input: InputStream, file: File) {
        var out: OutputStream? = null
        try {
            out = FileOutputStream(file)
            val buf = ByteArray(1024)
            var len: Int = 0
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read from the 1024-byte buffer.
            while ((input.read(buf).also { len = it }) > 0) {
                out.write(buf, 0, len)
            }
        } catch (e: Exception) {
            // A failed copy is only printed, and the caller still goes on to decode whatever was
            // written.
            e.printStackTrace()
        } finally {
            try {
                // The output is closed before the input; if that close throws, the input is not
                // closed.
                out?.close()
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // opens gallery to pick image from it
    private fun goToGallery() {
        try {
            val galleryIntent = Intent(Intent.ACTION_PICK)
            galleryIntent.type = "image/*"
            galleryActivityResultLauncher?.launch(galleryIntent)
        } catch (e: ActivityNotFoundException) {
            Utility.showFeatureUnavailableToast(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        // Ignores rapid repeat taps so the picker or finish is not triggered twice.
        if (Utility.isMultipleTimeClicked()) return
        if (v == binding.btnUpload || v == binding.btnTryAgain) {
            goToGallery()
        } else if (v == binding.ivClose || v == binding.btnCancel || v == binding.flFailureClose) {
            backManage()
        }
    }
}
