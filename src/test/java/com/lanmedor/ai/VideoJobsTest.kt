/*
 * Drives the AI video flows end to end under Robolectric and then checks the rules behind them.
 * Each test opens a real activity, either through the AI navigator or through the notification
 * handler, taps its views, and hands result intents back by hand. It then reads the backend rule
 * over its HTTP paths to confirm what the screens sent. Because the rule is a field, JUnit builds
 * a fresh one with each test instance. newVideo seeds a video, previewIntent follows the
 * notification path to the preview intent, and tap and row advance the main looper so the click
 * guards and list layouts settle before each assertion. The download test runs the ffprobe binary,
 * so it needs that binary on the path.
 */
package com.lanmedor.ai

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.ui.activity.AutoVideoCreateActivity
import com.lanmedor.ai.ui.activity.AutoVideoPreviewActivity
import com.lanmedor.ai.ui.activity.RegenerateVideoActivity
import com.lanmedor.ai.ui.activity.SelectCommunityKeywordActivity
import com.lanmedor.ai.ui.fragment.AiPreviewFragment
import com.lanmedor.camera.ui.activity.CameraNewActivity
import com.lanmedor.camera.ui.fragment.AutoVideoPostFragment
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.RedirectedListener
import com.lanmedor.core.data.model.ActionModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.ContactsModel
import com.lanmedor.core.data.model.LoopsModel
import com.lanmedor.core.data.model.MessageModel
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import com.lanmedor.core.R as CoreR

/** The AI video jobs from their entry points against the backend stand-in, then their rules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoJobsTest {
    /**
     * Annotated on its getter so JUnit can apply it as a rule; the tests use it for seeding, the
     * server handle, and raw request bytes.
     */
    @get:Rule val backend = BackendRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so the registry is read on every access, and `!!` fails at the first
     * navigator call if no AI navigator is registered.
     */
    private val nav get() = NavigatorRegistry.getAiNavigator()!!
    /**
     * Prefix for every backend path; for example, api + "video-gen/create" gives
     * "ds/ds-backend/api/v1/video-gen/create".
     */
    private val api = "ds/ds-backend/api/v1/"


    @Test
    fun generatesVideoFromKeywordPickedInKeywordScreen() {
        backend.seedAvatar("Nia")
        var loaded = false
        // The avatar list is loaded before the create screen opens, so that the screen can show
        // the seeded avatar's name.
        AvatarManager.callApiForAvatarList(app, false) { loaded = true }
        waitFor { loaded }
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        var result: ActivityResult? = null
        // Registered on the host so that the create screen's result can be delivered back through
        // receiveResult and land in `result`.
        val launcher = host.activityResultRegistry.register("generate", ActivityResultContracts.StartActivityForResult()) { result = it }
        nav.openAutoVideoCreateActivity(host, loopCreationExtras(), launcher)
        // Robolectric only records the start request, so the screen is built here from the
        // recorded intent.
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(AutoVideoCreateActivity::class.java, started.intent).setup().get()
        val b = screen.binding
        assertEquals("Surf Club", b.tvCommunityName.text.toString())
        assertTrue(b.tvAvatarName.text.toString(), b.tvAvatarName.text.contains("Nia"))
        // The keyword section shows only once suggestions arrive, and category and topic are
        // filled at that point.
        waitFor { b.llAIKeywords.visibility == View.VISIBLE }
        assertTrue(b.tvCategory.text.isNotEmpty() && b.tvTopic.text.isNotEmpty())
        assertFalse(b.btnGenerate.isEnabled)

        tap(b.llKeyword)
        val pick = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectCommunityKeywordActivity::class.java, pick.intent).setup().get()
        // The picker is given the typed text, and row 0 then carries that text as the chosen
        // keyword.
        picker.findViewById<TextView>(R.id.searchView).text = "dawn patrol"
        tap(row(picker.findViewById(R.id.rvKeywordList), 0))
        // The picker's result code and intent are fed back to the create screen by hand; the same
        // request intent is what matches them.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("dawn patrol", b.tvSelectedKeyword.text.toString())
        assertTrue(b.btnGenerate.isEnabled)

        tap(b.btnGenerate)
        assertEquals(View.VISIBLE, b.rlGenerateVideoDetails.visibility)
        waitFor { b.btnDone.visibility == View.VISIBLE }
        tap(b.btnDone)
        // Only the result code is forwarded; the data intent is left null.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, null)
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        // The loop's chat_id is "lp-new", the tracking_id extra, because the chat_id extra in
        // loopCreationExtras is empty.
        val made = get(api + "video-gen/data?tracking_id=" + backend.server.lastTrackingId())
        assertEquals("pending", made.getString("status"))
        assertEquals("lp-new", made.getJSONObject("loop").getString("chat_id"))
    }

    @Test
    fun pendingVideoOpensPreviewThroughCameraInAiPreviewMode() {
        val id = newVideo()
        val preview = previewIntent(id, isCreateLoop = true)
        assertEquals(AutoVideoPreviewActivity::class.java.name, preview.component!!.className)
        // The default is -1, so reading 0 shows the extra was actually set.
        assertEquals(0, preview.getIntExtra("count", -1))
        assertTrue(preview.getBooleanExtra("isFromCreate", false))
        assertEquals(id, preview.getStringExtra("trackingId"))
        assertEquals("Surf Club", (preview.getSerializableExtra("community") as CommunityModel).name)
        assertEquals("loop-7", (preview.getSerializableExtra("loop") as LoopsModel).chatId)
        assertTrue((preview.getSerializableExtra("message") as MessageModel).mediaUrl!!.endsWith(".mp4"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    fun previewPlaysScrubsDownloadsWithWatermarkAndPublishes() {
        // The end card reads the nickname and profile image from this JSON; the image is served
        // from the backend's files path.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("current_user",
            """{"nickname":"nia","name":"Nia Wave","bio":"Dawn surfer","profile_image":"${backend.server.baseUrl()}files/lib-avatar-2.png"}""").commit()
        val id = newVideo()
        val preview = Robolectric.buildActivity(AutoVideoPreviewActivity::class.java, previewIntent(id)).setup().get()
        val fragment = preview.previewFragment!!
        // The player is created only after the clip has been fetched, so its absence means the
        // download is still running.
        waitFor { fragment.player != null }
        // The clip is cached under cacheDir, named after the last path segment of mediaUrl.
        val clip = File(preview.cacheDir, preview.message!!.mediaUrl!!.substringAfterLast('/'))
        assertTrue(clip.length() > 0)
        assertTrue(preview.findViewById<View>(R.id.btnPublish).isEnabled)
        val card = preview.findViewById<View>(R.id.cardView).layoutParams as RelativeLayout.LayoutParams
        assertEquals(640, card.height) // 360x640 clip on a 360x640 screen: fills it, no bottom margin
        assertEquals(0, card.bottomMargin)

        // scrubbing: header and buttons hide, the thumbnail is a frame of the local clip
        ShadowMediaMetadataRetriever.addFrame(clip.path, 1_000_000L, Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888))
        fragment.onScrubStart(null)
        assertEquals(View.GONE, preview.findViewById<View>(R.id.btnPublish).visibility)
        fragment.loadPreview(1000, 2000)
        assertNotNull(preview.findViewById<ImageView>(R.id.ivPreviewImage).drawable)
        fragment.onScrubStop(null)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.rlHeaderMain).visibility)

        // download: watermark and end card through CompressionWorker/ffmpeg, then into the gallery
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION,
            (probe(clip, "format=duration").toDouble() * 1000).toLong().toString())
        // The end card needs the profile picture file to be decoded before the download starts.
        waitFor(30) { profilePictures(preview).isNotEmpty() }
        tap(preview, preview.findViewById(R.id.llVideoMergeDownload))
        val saved = preview.getString(CoreR.string.prv_pp_st)
        // The wait also ends on the other toast, so a failure stops waiting early and the next
        // assertion shows which toast came.
        waitFor(180) { ShadowToast.getTextOfLatestToast() == saved || ShadowToast.getTextOfLatestToast() == preview.getString(CoreR.string.sm_wr) }
        assertEquals(saved, ShadowToast.getTextOfLatestToast())
        assertTrue(clip.name.startsWith(id + "_")) // <id>_<n>.mp4 is saved as <id>.mp4: cut at its last "_"
        val out = File(preview.getExternalFilesDir("download_video"), "$id.mp4")
        // ffprobe prints width then height for the first video stream, so the saved file is
        // 720x1280, whatever the clip's size.
        assertEquals("720,1280", probe(out, "stream=width,height", "v:0"))
        // More than one second longer than the clip, because the end card is appended after the
        // clip.
        assertTrue(probe(out, "format=duration").toFloat() > probe(clip, "format=duration").toFloat() + 1)
        // The last insert through the content resolver is the gallery entry for the saved video.
        val gallery = shadowOf(preview.contentResolver).insertStatements.last().contentValues
        assertEquals("DCIM/Genuin", gallery.getAsString(MediaStore.Video.Media.RELATIVE_PATH))

        // publish: the post step shows the description; back removes it; Post publishes and closes
        tap(preview, preview.findViewById(R.id.btnPublish))
        // The post fragment's first child holds the description, and its second child is the Post
        // button, tapped further down.
        val post = (preview.supportFragmentManager.findFragmentByTag("post") as AutoVideoPostFragment).requireView() as ViewGroup
        assertEquals(preview.message!!.descriptionText, (post.getChildAt(0) as TextView).text.toString())
        preview.onBackPressedDispatcher.onBackPressed()
        // Idling lets the back-stack pop finish before the fragment is looked up again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, preview.supportFragmentManager.findFragmentByTag("post"))
        assertFalse(preview.isFinishing)
        tap(preview, preview.findViewById(R.id.btnPublish))
        tap(preview, (preview.supportFragmentManager.findFragmentByTag("post")!!.requireView() as ViewGroup).getChildAt(1))
        waitFor { preview.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        assertEquals("approved", get(api + "video-gen/data?tracking_id=$id").getString("status"))

        // a new profile picture under the same nickname is drawn afresh for the end card
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("current_user",
            """{"nickname":"nia","profile_image":"${backend.server.baseUrl()}files/lib-avatar-1.png"}""").commit()
        val againCtl = Robolectric.buildActivity(AutoVideoPreviewActivity::class.java, preview.intent).setup()
        waitFor(30) { profilePictures(preview).any { Color.red(it) > Color.blue(it) } } // Maya's red, not Leo's blue
        // turned: the screen comes back with its one preview, and the old player is released
        waitFor { againCtl.get().previewFragment!!.player != null }
        // The player is captured before recreate, because recreate destroys this activity and
        // builds a new one.
        val oldPlayer = againCtl.get().previewFragment!!.player!!
        val again = againCtl.recreate().get()
        // Exactly one preview fragment and one back-stack entry show that recreation restored the
        // fragment without adding a second one.
        assertEquals(1, again.supportFragmentManager.fragments.count { it is AiPreviewFragment })
        assertEquals(1, again.supportFragmentManager.backStackEntryCount)
        assertTrue(oldPlayer.isReleased)
        // back: the header's Back closes the preview
        tap(again, again.findViewById(R.id.llBack))
        assertTrue(again.isFinishing)

        // left during its download, for a message whose size the retriever can't read: nothing runs on
        clip.delete()
        // An empty resolution makes the screen fall back to the retriever for the size, and
        // addException makes that read fail.
        val message = (preview.intent.getSerializableExtra("message") as MessageModel).apply { metaData!!.resolution = "" }
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(message.mediaUrl!!), RuntimeException("setDataSource failed"))
        // hold returns a latch; the server keeps responses under files/ waiting until it is
        // counted down.
        val download = backend.server.hold("files/")
        val left = Robolectric.buildActivity(AutoVideoPreviewActivity::class.java, Intent(preview.intent).putExtra("message", message)).setup()
        // The activity is destroyed while its download is still held.
        left.pause().stop().destroy()
        // Releasing the download, sleeping to let the background work run, then idling to flush
        // main-thread posts lets any late write show up before the check.
        download.countDown()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(clip.exists())
    }

    @Test
    fun regeneratesWithNewPrompt() {
        val id = newVideo()
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        var result: ActivityResult? = null
        val launcher = host.activityResultRegistry.register("regenerate", ActivityResultContracts.StartActivityForResult()) { result = it }
        // Opened with only the tracking id; the screen works from that id.
        nav.openRegenerateVideoActivity(host, id, launcher)
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(RegenerateVideoActivity::class.java, started.intent).setup().get()
        // The prompt is longer than the ten-character minimum checked in the rules test.
        screen.binding.etAIDesc.setText("Sunset waves, slow motion")
        tap(screen.binding.btnGenerate)
        waitFor { screen.binding.btnDone.visibility == View.VISIBLE }
        tap(screen.binding.btnDone)
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, null)
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        val video = get(api + "video-gen/data?tracking_id=$id")
        // One regenerate raises retry_count from 0 to 1.
        assertEquals(1, video.getInt("retry_count"))
        assertTrue(video.getJSONObject("video").getString("description_text").contains("Sunset waves"))
    }

    // ---- rules ----

    @Test
    fun notificationBranches() {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        var redirects = 0
        val listener = object : RedirectedListener { override fun onRedirect() { redirects++ } }
        // isCreateLoop is false throughout; each redirect increments `redirects`, and the tests
        // count on that.
        fun notify(id: String) = nav.callAINotificationHandle(host, id, false, listener)
        fun dismissDialog(title: String) {
            // The dialog is shown asynchronously, so the wait lasts until the latest dialog is an
            // AlertDialog that is showing.
            waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(title, shadowOf(dialog).title.toString())
            dialog.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // an upload still in progress for the tracking id: dialog, its dismissal redirects
        (Utility.getDBHelper() as QueryDataHelper).writableDatabase
            .execSQL("INSERT INTO video_uploads (tracking_id, upload_status) VALUES (?, 1)", arrayOf("up-1"))
        // The tracking id matches the row just inserted.
        notify("up-1")
        dismissDialog("Upload in progress")
        assertEquals(1, redirects)

        // approved (published): the feed at the post
        val approved = newVideo()
        // approve moves this video to the approved state on the server.
        backend.server.approve(approved)
        notify(approved)
        // The listener's count reaching 2 shows the handler finished, and only then is the started
        // activity read.
        waitFor { redirects == 2 }
        val feed = shadowOf(host).nextStartedActivity
        assertEquals(FeedLoopActivity::class.java.name, feed.component!!.className)
        assertEquals("loop-7", feed.getStringExtra("chatId"))
        assertTrue(feed.getStringExtra("messageId")!!.isNotEmpty())

        // 1407 with the retry unused: the regenerate screen
        val failed = newVideo()
        // expire puts the video into a failed state carrying the given code.
        backend.server.expire(failed, "1407")
        notify(failed)
        waitFor { redirects == 3 }
        val regenerate = shadowOf(host).nextStartedActivity
        assertEquals(RegenerateVideoActivity::class.java.name, regenerate.component!!.className)
        assertEquals(failed, regenerate.getStringExtra("trackingId"))

        // 1407 after the retry was used, and 1406: "video unavailable", its dismissal redirects
        post(api + "video-gen/create", """{"tracking_id":"$failed","video":{"prompt":"brighter colours please"}}""")
        backend.server.expire(failed, "1407")
        notify(failed)
        dismissDialog("Video unavailable")
        val gone = newVideo()
        backend.server.expire(gone, "1406")
        notify(gone)
        dismissDialog("Video unavailable")
        // Five redirects: the upload dialog, the feed, the regenerate screen, and the two
        // unavailable dialogs.
        assertEquals(5, redirects)
    }

    @Test
    fun generateNeedsKeywordOrTenCharactersAndFailuresKeepTheForm() {
        // no complete avatar: the create request is refused and the form comes back
        val create = Robolectric.buildActivity(AutoVideoCreateActivity::class.java,
            loopCreationExtras().setClass(app, AutoVideoCreateActivity::class.java)).setup().get()
        val b = create.binding
        waitFor { b.llAIKeywords.visibility == View.VISIBLE }
        assertFalse(b.btnGenerate.isEnabled)
        // Tapping a suggested keyword row is enough to enable Generate.
        tap(row(b.rvCommunityKeywords, 0))
        assertTrue(b.btnGenerate.isEnabled)
        tap(b.btnGenerate)
        // On refusal the form comes back and the generating panel is hidden again.
        waitFor { b.nestedScrollView.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.rlGenerateVideoDetails.visibility)
        assertEquals(View.VISIBLE, b.btnGenerate.visibility)

        val regenerate = Robolectric.buildActivity(RegenerateVideoActivity::class.java,
            Intent(app, RegenerateVideoActivity::class.java).putExtra("trackingId", "unknown")).setup().get()
        val r = regenerate.binding
        // The counter counts all 13 characters, spaces included, but only the 9 trimmed digits
        // count toward the ten-character minimum, so Generate stays disabled.
        r.etAIDesc.setText("  123456789  ")
        assertFalse(r.btnGenerate.isEnabled)
        assertEquals("13/500", r.tvDescCounter.text.toString())
        // Exactly 10 characters is the lowest length that enables Generate.
        r.etAIDesc.setText("1234567890")
        assertTrue(r.btnGenerate.isEnabled)
        tap(r.btnGenerate)
        waitFor { r.llMain.visibility == View.VISIBLE }
        // After the failure the text is kept unchanged and the form is back.
        assertEquals("1234567890", r.etAIDesc.text.toString())
        assertEquals(View.VISIBLE, r.btnGenerate.visibility)
    }

    @Test
    fun regenerateFromPreviewClosesItAndTheRegeneratedVideoCannotRegenerateAgain() {
        val id = newVideo()
        val preview = Robolectric.buildActivity(AutoVideoPreviewActivity::class.java, previewIntent(id)).setup().get()
        val regenerateButton = preview.findViewById<View>(R.id.btnRegenerate)
        assertEquals(View.VISIBLE, regenerateButton.visibility)
        tap(regenerateButton)
        val started = shadowOf(preview).nextStartedActivityForResult
        assertEquals(id, started.intent.getStringExtra("trackingId"))
        // A RESULT_OK from the regenerate screen makes the preview finish itself.
        shadowOf(preview).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertTrue(preview.isFinishing)

        // The retry is used up, so regenerateCount becomes 1 on the next open.
        post(api + "video-gen/create", """{"tracking_id":"$id","video":{"prompt":"brighter colours please"}}""")
        val again = Robolectric.buildActivity(AutoVideoPreviewActivity::class.java, previewIntent(id)).setup().get()
        assertEquals(1, again.regenerateCount)
        val hidden = again.findViewById<View>(R.id.btnRegenerate)
        assertEquals(View.GONE, hidden.visibility)
        // A scrub start and stop hides and restores the controls, but must leave Regenerate
        // hidden.
        again.previewFragment!!.onScrubStart(null)
        again.previewFragment!!.onScrubStop(null)
        assertEquals(View.GONE, hidden.visibility)

        // offline: the preview says so instead of downloading
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(AutoVideoPreviewActivity::class.java, previewIntent(id)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(CoreR.string.n_net_st), ShadowToast.getTextOfLatestToast())
    }

    // ---- helpers ----

    /** Taps [view] after the 500 ms double-tap guard has passed. */
    private fun tap(view: View) {
        // Advancing 1 s clears the 500 ms guard. performClick returns true only when a click
        // listener is set, and idle then runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The clickable row [position] of a keyword list. */
    private fun row(list: RecyclerView, position: Int): View {
        // A 100 ms advance lets the adapter's data post. Measuring 360 wide and at most 2000 tall,
        // then laying out, creates the view holders that findViewHolderForAdapterPosition needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 360, list.measuredHeight)
        // llMain inside the row is the view that carries the click listener.
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.llMain)
    }

    /** What the host puts on a loop creation's intent when it asks for an AI video. */
    private fun loopCreationExtras() = Intent()
        .putExtra("loop_name", "Morning waves").putExtra("loop_desc", "Surfing at dawn on the north shore")
        .putExtra("chat_id", "").putExtra("tracking_id", "lp-new").putExtra("community_id", "c-1")
        .putExtra("community_model", CommunityModel().apply { communityId = "c-1"; name = "Surf Club" })
        .putExtra("loop_actions", arrayListOf(ActionModel().apply { actionId = 1; accessTypeId = 2 }))
        .putExtra("selected_contacts", arrayListOf<ContactsModel>())

    /** The notification for a pending video, through CameraNewActivity: the preview intent it starts. */
    private fun previewIntent(id: String, isCreateLoop: Boolean = false): Intent {
        // A fresh host is built on every call, so started intents from earlier calls cannot be
        // mixed in.
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).setup().get()
        var redirected = false
        nav.callAINotificationHandle(host, id, isCreateLoop, object : RedirectedListener {
            override fun onRedirect() { redirected = true }
        })
        waitFor { redirected }
        val camera = shadowOf(host).nextStartedActivity
        assertTrue(camera.getBooleanExtra("isAiPreview", false))
        // In AI preview mode the camera activity finishes right away and forwards to the preview,
        // whose intent is returned.
        val cameraActivity = Robolectric.buildActivity(CameraNewActivity::class.java, camera).setup().get()
        assertTrue(cameraActivity.isFinishing)
        return shadowOf(cameraActivity).nextStartedActivity
    }

    /** A video generated for loop "loop-7" of "Surf Club" with a library avatar; its tracking id. */
    private fun newVideo(): String = post(api + "video-gen/create", """{"user_id":"user-1","avatar_id":"lib-avatar-1",
        "community":{"community_id":"c-1","name":"Surf Club"},"loop":{"chat_id":"loop-7","group":{"group_name":"Morning waves"}},
        "video":{"keywords":"surfing"}}""").getString("tracking_id")

    /**
     * Both helpers unwrap the "data" object from the response body that backend.bytes returns.
     */
    private fun post(path: String, json: String) = JSONObject(String(backend.bytes("POST", path, json))).getJSONObject("data")
    private fun get(path: String) = JSONObject(String(backend.bytes("GET", path))).getJSONObject("data")

    /** The centre colours of the end card's profile pictures drawn for nickname "nia". */
    private fun profilePictures(screen: Activity) = screen.cacheDir.listFiles()!!
        .filter { it.name.startsWith("nia") && it.name.endsWith("_img.png") }
        .mapNotNull { BitmapFactory.decodeFile(it.path) }.map { it.getPixel(it.width / 2, it.height / 2) }

    /** One value of a media file as ffprobe reads it. */
    private fun probe(file: File, entries: String, stream: String? = null): String {
        // The stream selector is added only when it is given. csv=p=0 prints bare values without
        // section names, comma-separated for several entries.
        val args = listOf("ffprobe", "-v", "error") + (stream?.let { listOf("-select_streams", it) } ?: emptyList()) +
            listOf("-show_entries", entries, "-of", "csv=p=0", file.path)
        // Only standard output is read, and trim drops the trailing newline.
        return ProcessBuilder(args).start().inputStream.bufferedReader().readText().trim()
    }
}
