/*
 * Drives the avatar face flow under Robolectric against BackendRule's server. Each test starts
 * from an avatar named Ada with no face and no voice. The test writes real JPEGs with jpeg and
 * taps through the screens with click, which first moves the fake clock on a second. The gallery
 * test goes from AvatarFaceActivity's pick intent to XCameraActivity's upload, then checks that
 * avatar zero holds an approved face 400 pixels wide. The camera test checks that capture waits
 * for the camera permission, that a 40-pixel photo is refused with its size in the reason, and
 * that retake behaves differently for camera and gallery photos. Setup must run before every test,
 * because WorkManager, the click guard's time and FileProvider's root cache are statics that
 * outlive a test.
 */
package com.lanmedor.ai

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.airbnb.lottie.LottieAnimationView
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.ui.activity.AvatarFaceActivity
import com.lanmedor.ai.ui.activity.XCameraActivity
import com.lanmedor.core.common.Utility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.OutputStream
import java.time.Duration
import java.util.concurrent.Executors

/** The avatar face: a photo from the gallery or the camera app, uploaded and judged by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG bytes from Bitmap.compress
class FaceJobTest {
    /**
     * The backend the screens talk to; setup seeds the avatar through it.
     */
    @get:Rule val backend = BackendRule()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun avatarWithPersona() {
        // A fresh WorkManager on this test's application (the sandbox keeps the last test's one).
        val config = Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()
        // The single-thread executor runs queued work one job at a time, off the main looper, so
        // the tests wait on conditions rather than only idling the looper.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        // Statics the sandbox keeps from the last test: the double-tap guard's time and FileProvider's
        // roots (the last test's folders).
        Utility::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // With face false, avatar zero starts with a null face, which the camera test asserts is
        // still null after a refused upload.
        backend.seedAvatar("Ada", face = false, voice = null)
    }

    /**
     * Writes a size by size square of one colour as a quality-90 JPEG, and use closes the stream
     * even if compress throws; jpeg(40, …) gives the 40x40 photo that the camera test expects to
     * be refused.
     */
    private fun jpeg(size: Int, out: OutputStream) = out.use {
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 150, 120)) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /**
     * Moves the fake clock one second so the guard lets the tap through, then idles the main
     * looper so any started activity and any view change are in place before the asserts.
     */
    private fun click(screen: android.app.Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap guard
        screen.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads only the view's own visibility, not its parents'; an id missing from the layout throws
     * instead of returning false.
     */
    private fun shown(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun galleryPhotoIsUploadedApprovedAndBecomesAvatarZerosFace() {
        val face = Robolectric.buildActivity(AvatarFaceActivity::class.java, Intent(app, AvatarFaceActivity::class.java)).setup().get()
        // Avatar zero loads in the background after the screen starts, and the later checks read
        // it.
        waitFor { AvatarManager.getAvatarZero() != null }
        assertNotNull(face.findViewById<ImageView>(R.id.ivPlaceholder).drawable) // the face's place, before a photo
        click(face, R.id.btnUpload)
        // nextStartedActivityForResult consumes the started intent, so the next call returns the
        // activity started after this one.
        val pick = shadowOf(face).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val photo = File(app.cacheDir, "picked.jpg")
        jpeg(400, photo.outputStream())
        // Hands back a file URI the way a gallery app would; the screen answers by starting
        // XCameraActivity for result.
        shadowOf(face).receiveResult(pick, RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val open = shadowOf(face).nextStartedActivityForResult.intent
        assertTrue(open.getBooleanExtra("isFromGallery", false))

        // The preview is built from the very intent AvatarFaceActivity started, so it gets
        // whatever extras that screen put on it.
        val preview = Robolectric.buildActivity(XCameraActivity::class.java, open).setup().get()
        click(preview, R.id.btnNext)
        // The uploading overlay is up at once after Next, before the upload ends.
        assertTrue(shown(preview, R.id.rlUploading))
        waitFor { preview.findViewById<LottieAnimationView>(R.id.lavLoader).composition != null }
        // Success finishes the preview, with RESULT_OK and no isRetry; a null result intent counts
        // as no retry.
        waitFor(30) { preview.isFinishing }
        assertEquals(RESULT_OK, shadowOf(preview).resultCode)
        assertFalse(shadowOf(preview).resultIntent?.getBooleanExtra("isRetry", false) ?: false)
        val zero = AvatarManager.getAvatarZero()!!
        assertTrue(zero.face.isApproved)
        // 400 is the picked photo's size, so the stored width comes from the uploaded image.
        assertEquals(400, zero.face.metadata.width)
        // The persona seeded in setup survives the face update.
        assertEquals("Ada", zero.persona.name)
        // Passing the preview's result back to AvatarFaceActivity makes that screen finish too.
        shadowOf(face).receiveResult(open, RESULT_OK, shadowOf(preview).resultIntent)
        assertTrue(face.isFinishing)
    }

    @Test
    fun cameraWaitsForPermissionTooSmallPhotoIsRefusedWithReasonAndRetryAsksAgain() {
        // Loads the avatar list directly, with an empty callback, since no AvatarFaceActivity runs
        // in this test.
        AvatarManager.callApiForAvatarList(app, false) {}
        waitFor { AvatarManager.getAvatarZero() != null }
        // No extras, so the screen takes its photo from the camera app.
        val camera = Robolectric.buildActivity(XCameraActivity::class.java, Intent(app, XCameraActivity::class.java)).setup().get()
        assertTrue(shown(camera, R.id.llPermissionView))
        // Without the permission, the permission view shows and no capture intent is started.
        assertNull(shadowOf(camera).nextStartedActivityForResult)
        // Granting the permission alone starts nothing; the capture starts only on the button tap.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(camera, R.id.btnGivePermissions)
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The screen names where the photo must go, and the test writes there as the camera app
        // would.
        @Suppress("DEPRECATION") val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        jpeg(40, app.contentResolver.openOutputStream(output)!!) // the camera app's answer
        // The result carries no data, because camera apps write the photo to EXTRA_OUTPUT.
        shadowOf(camera).receiveResult(capture, RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        click(camera, R.id.btnNext)
        // A refused photo shows the failure overlay instead of finishing the screen.
        waitFor(30) { shown(camera, R.id.rlUploadFailure) }
        val reason = camera.findViewById<TextView>(R.id.tvFailure).text.toString()
        assertTrue(reason, reason.contains("too small (40x40)"))
        assertNotNull(camera.findViewById<TextView>(R.id.tvFailure).background) // its backing over the photo
        // The refusal leaves avatar zero faceless, as seeded.
        assertNull(AvatarManager.getAvatarZero()!!.face)
        // For a camera photo, retake starts the capture again and keeps the screen open.
        click(camera, R.id.btnRetake) // the camera app again, on this screen
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).nextStartedActivityForResult.intent.action)
        assertFalse(camera.isFinishing)

        // A gallery photo's retry goes back to AvatarFaceActivity, which opens the gallery again.
        val path = File(app.cacheDir, "g.jpg").also { jpeg(100, it.outputStream()) }.path
        // A gallery photo with a path opens straight on that photo.
        val gallery = Robolectric.buildActivity(XCameraActivity::class.java, Intent(app, XCameraActivity::class.java)
            .putExtra("isFromGallery", true).putExtra("imagePath", path)).setup().get()
        // Here the permission view is absent rather than hidden, so shown would throw.
        assertNull(gallery.findViewById<View>(R.id.llPermissionView))
        click(gallery, R.id.btnRetake)
        assertTrue(gallery.isFinishing)
        assertEquals(RESULT_OK, shadowOf(gallery).resultCode)
        // The isRetry extra tells this result apart from a successful upload's result, which
        // carries none.
        assertTrue(shadowOf(gallery).resultIntent.getBooleanExtra("isRetry", false))
    }
}
