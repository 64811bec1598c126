package com.lanmedor.ai

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.ActivityAvatarVoiceBinding
import com.lanmedor.ai.databinding.FragmentCustomVoiceInfoBinding
import com.lanmedor.ai.databinding.FragmentCustomVoiceNameBinding
import com.lanmedor.ai.databinding.FragmentCustomVoiceRecordBinding
import com.lanmedor.ai.databinding.RowAvatarStepBinding
import com.lanmedor.ai.databinding.RowAvatarVoiceBinding
import com.lanmedor.ai.ui.activity.AvatarCustomVoiceActivity
import com.lanmedor.ai.ui.activity.AvatarVoiceActivity
import com.lanmedor.ai.ui.activity.CreateAvatarActivity
import com.lanmedor.camera.data.viewmodel.UploadQueueManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.VideoParamsModel
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.data.model.AvatarAssetModel
import com.lanmedor.ui.ui.activity.FeedLoopActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import kotlin.math.sin

/** The voice jobs (choose, record, rename or delete a voice) from the avatar hub against the stand-in, then their rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // every row of the hub and of the voice list on screen
class VoiceJobsTest {
    @get:Rule val backend = BackendRule()
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = Utility.getDBHelper() as QueryDataHelper
    private val voiceDir get() = app.getExternalFilesDir("voice_assets")!!
    private lateinit var avatarId: String
    private lateinit var hub: ActivityController<CreateAvatarActivity>

    @Before
    fun setUp() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Utility::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
        val cfg = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, cfg, WorkManagerTaskExecutor(cfg.taskExecutor), true))
        phrasesAt("static-assets/phrases_1.json")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        // avatar zero with a persona and an approved face, so the hub's voice step is open
        avatarId = backend.seedAvatar("Nova", voice = null)
    }

    @Test
    fun chooseLibraryVoiceFromHub() {
        val (request, ctl) = openVoiceScreenFromHub()
        val b = ctl.get().field<ActivityAvatarVoiceBinding>("binding")
        tick { b.rvVoices.findViewHolderForAdapterPosition(2)?.let { voiceRow(it).tvVoiceName.text == "Kai - Neutral · Bright" } == true }
        assertEquals(View.VISIBLE to View.GONE, b.btnCreateVoice.visibility to b.cvCustomVoice.visibility)
        assertFalse(b.btnContinue.isEnabled)
        val row = voiceRow(b.rvVoices.findViewHolderForAdapterPosition(1)!!)
        click(row.cvAudio) // the stand-in's audio for "Jonas" plays to its end
        val player = ctl.get().field<ExoPlayer>("player")
        tick { !player.playWhenReady && player.currentPosition > 0 } // paused at the clip's end
        assertEquals(1, player.currentMediaItemIndex)
        assertTrue(player.currentPosition > 1400) // the 1.5 s clip
        clock(500) // the row was rebound
        click(voiceRow(b.rvVoices.findViewHolderForAdapterPosition(1)!!).cvVoice)
        assertTrue(b.btnContinue.isEnabled)
        click(b.btnContinue)
        waitFor { ctl.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(ctl.get()).resultCode)
        assertEquals("lib-voice-2", avatarOnServer().getJSONObject("active_voice").getString("asset_id"))
        // back on the hub: the voice step is done and plays the active voice
        hub.pause()
        shadowOf(hub.get()).receiveResult(request, Activity.RESULT_OK, null)
        hub.resume()
        val steps = hub.get().findViewById<RecyclerView>(R.id.rvAvatarSteps)
        tick { steps.findViewHolderForAdapterPosition(2)?.let { stepRow(it).tvVoiceName.text == "Jonas - Male · Deep" } == true }
        click(stepRow(steps.findViewHolderForAdapterPosition(2)!!).cvAudio)
        assertTrue(hub.get().field<Boolean>("isAudioPlaying"))
        tick { !hub.get().field<Boolean>("isAudioPlaying") } // the hub's player reached the clip's end
    }

    @Test
    fun recordCustomVoice() {
        val (_, voiceCtl) = openVoiceScreenFromHub()
        val vb = voiceCtl.get().field<ActivityAvatarVoiceBinding>("binding")
        val flow = openFlow(voiceCtl.get(), vb.btnCreateVoice)
        click(FragmentCustomVoiceInfoBinding.bind(top(flow).requireView()).btnContinue)
        val name = top(flow).field<FragmentCustomVoiceNameBinding>("_binding")
        assertEquals("Nova voice", name.etVoiceName.text.toString())
        assertEquals(app.getString(R.string.vo_n_t1), name.tvHeader.text.toString()) // a new voice's title and image
        assertNotNull(name.ivHeader.drawable)
        name.etVoiceName.setText("  ")
        assertFalse(name.btnContinue.isEnabled)
        name.etVoiceName.setText("Studio Voice")
        assertTrue(name.btnContinue.isEnabled)
        click(name.btnContinue) // asks for the microphone; denied: the code's dialog
        val ask = shadowOf(flow).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions.single())
        flow.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.mic_ac_sr_st), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        phrasesAt("static-assets/none.json") // the phrases can't be had: failure panel, Try again fetches again
        click(name.btnContinue)
        assertEquals("Studio Voice", db.getCustomVoiceData(avatarId).assetName)
        val fragment = top(flow)
        val rec = fragment.field<FragmentCustomVoiceRecordBinding>("_binding")
        waitFor { rec.rlFailure.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.v_phr_err_t1), rec.tvFailTitle.text.toString())
        phrasesAt("static-assets/phrases_1.json")
        click(rec.btnTryAgain)
        waitFor { rec.tvCounter.text.toString() == "6 of 6 phrases left" }
        // the record button shows before the first tap; the upload panel's loader has its animation
        assertNotNull(rec.frmCameraRecord.background)
        assertNotNull(rec.ivCustomIcon.drawable)
        waitFor { rec.lavLoader.composition != null }
        // the microphone's audio (from outside) is read for 6 phrases of 5 s; every 2 phrases make a snippet
        ShadowAudioRecord.setSource(tone)
        ShadowChoreographer.setPaused(true) // the record button's endless pulse would run the clock on every idle: waits from here tick
        click(rec.flRecordMain)
        var now = 0L // each phrase ends 5 s after the one before; the next snippet starts 300 ms after its switch
        lateinit var lastUpload: CountDownLatch
        for (phrase in 1..6) {
            waitFor { snippets("pcm").size == (phrase + 1) / 2 && snippets("pcm").last().length() > 0 }
            clock(5000L * phrase - now)
            now = 5000L * phrase
            if (phrase % 2 == 0) {
                waitFor { snippets("wav").size == phrase / 2 && snippets("wav").zip(snippets("pcm")).all { (w, p) -> w.length() == p.length() + 44 } }
                Thread.sleep(50)
                clock(400)
                now += 400
                if (phrase == 4) { // two snippets are up; the stand-in holds the last one's upload
                    waitFor { db.getSuccessfulVoiceAssetsByAvatarId(avatarId).size == 2 }
                    lastUpload = backend.server.hold("upload/")
                }
            }
        }
        // merged with ffmpeg into <avatarId>.wav; the preview plays it, the seek bar spans its length
        val audioMs = snippets("pcm").sumOf { it.length() } / 32
        tick { rec.cvPlayStop.isEnabled && rec.waveSeekBar.maxProgress != 100L }
        assertEquals(audioMs.toDouble(), rec.waveSeekBar.maxProgress.toDouble(), 50.0)
        assertTrue(File(voiceDir, "$avatarId.wav").exists())
        assertNotNull(rec.ivPlayStop.drawable) // the play icon, before the first play
        click(rec.cvPlayStop)
        assertEquals(View.VISIBLE, rec.waveSeekBar.visibility)
        tick { rec.waveSeekBar.visibility == View.GONE } // played to its end, the preview stops by itself
        // Done while the last snippet is still uploading: the save waits for it, then sends all 3 once
        assertEquals(2, db.getSuccessfulVoiceAssetsByAvatarId(avatarId).size)
        assertFalse(UploadQueueManager.getInstance()!!.isAllVoiceUploadProcessDone)
        click(rec.btnDone)
        assertNull(fragment.field<List<*>?>("finalAssetList"))
        lastUpload.countDown()
        tick { flow.isFinishing }
        assertEquals(3, fragment.field<List<*>>("finalAssetList").size)
        val voice = AvatarManager.masterAvatarList[0].customVoice!!
        assertEquals("Studio Voice" to "training", voice.assetName to voice.status)
        assertNull(db.getCustomVoiceData(avatarId))
        assertEquals(0, voiceDir.list()!!.size)
        voiceCtl.pause().resume()
        assertEquals(app.getString(R.string.vo_tr_prg), vb.tvCustomVoiceSubtext.text.toString())
        // the preview's timer ends with the screen
        val timer = fragment.field<Timer>("playerTimer")
        flowCtl.pause().stop().destroy()
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }

    @Test
    fun renameAndDeleteFinishedVoiceThenDeleteDraft() {
        backend.addAsset(avatarId, "voice", "lib-voice-3.wav", ""","asset_name":"Old Voice"""")
        backend.server.setTrainingFinished(avatarId)
        val (_, voiceCtl) = openVoiceScreenFromHub()
        val vb = voiceCtl.get().field<ActivityAvatarVoiceBinding>("binding")
        assertEquals("Old Voice", vb.tvCustomVoiceName.text.toString())
        var flow = openFlow(voiceCtl.get(), vb.ivVoiceNext)
        val name = top(flow).field<FragmentCustomVoiceNameBinding>("_binding")
        assertEquals(View.GONE to View.VISIBLE, name.btnContinue.visibility to name.btnDeleteVoice.visibility)
        name.etVoiceName.setText("New Voice")
        click(name.ivClose) // renamed on leaving
        assertTrue(flow.isFinishing)
        waitFor { avatarOnServer().getJSONObject("custom_voice").getString("asset_name") == "New Voice" }
        voiceCtl.pause().resume()
        flow = openFlow(voiceCtl.get(), vb.ivVoiceNext)
        confirmDelete(flow)
        waitFor { flow.isFinishing }
        assertNull(AvatarManager.masterAvatarList[0].customVoice)
        assertFalse(avatarOnServer().has("custom_voice"))
        // a draft on this device: Delete clears its files and rows
        saveDraft(2, snippet("1.wav"))
        voiceCtl.pause().resume()
        flow = openFlow(voiceCtl.get(), vb.cvCustomVoice)
        confirmDelete(flow)
        assertTrue(flow.isFinishing)
        assertNull(db.getCustomVoiceData(avatarId))
        assertTrue(db.getVoiceAssetsByAvatarId(avatarId).isEmpty() && voiceDir.list()!!.isEmpty())
    }

    @Test
    fun customVoiceCardShowsPhrasesLeftForDraftThenTrainingThenFinished() {
        saveDraft(2)
        val (_, ctl) = openVoiceScreenFromHub()
        var vb = ctl.get().field<ActivityAvatarVoiceBinding>("binding")
        assertEquals("4 phrases left to record", vb.tvCustomVoiceSubtext.text.toString())
        click(vb.cvCustomVoice) // a draft resumes recording at its count
        val resume = shadowOf(ctl.get()).nextStartedActivity
        assertEquals(listOf(2, true, false), listOf(resume.getIntExtra("count", -1),
            resume.getBooleanExtra("isInDraft", false), resume.getBooleanExtra("isComplete", true)))
        backend.addAsset(avatarId, "voice", "lib-voice-1.wav", ""","asset_name":"Draft"""")
        for (finished in listOf(false, true)) { // the stand-in reports training first, finished on a later read
            AvatarManager.reset()
            val screen = Robolectric.buildActivity(AvatarVoiceActivity::class.java, Intent(app, AvatarVoiceActivity::class.java)).setup().get()
            waitFor { AvatarManager.masterAvatarList.isNotEmpty() }
            vb = screen.field("binding")
            shadowOf(screen).clearNextStartedActivities()
            click(vb.cvCustomVoice)
            assertEquals(if (finished) View.GONE else View.VISIBLE, vb.tvCustomVoiceSubtext.visibility)
            assertEquals(finished, vb.btnContinue.isEnabled) // only a finished voice can be chosen
            assertNull(shadowOf(screen).nextStartedActivity)
            if (finished) {
                click(vb.btnContinue)
                waitFor { screen.isFinishing }
                assertEquals(avatarOnServer().getJSONObject("custom_voice").getString("asset_id"),
                    avatarOnServer().getJSONObject("active_voice").getString("asset_id"))
            }
        }
    }

    @Test
    fun uploadQueueIsDoneOnlyWhenEveryVoiceUploadHasReported() {
        val ok = snippet("a.wav")
        val refused = snippet("b.wav")
        for (f in listOf(ok, refused)) db.insertAvatarVoiceAsset(AvatarAssetModel().apply { localFilePath = f.path }, avatarId)
        val queue = UploadQueueManager.getInstance()!!
        fun item(f: File, avatar: String) = VideoParamsModel().apply { from = "avatar_voice"; videoFile = f.path; avatarId = avatar; duration = "1500" }
        queue.uploadVoiceAsset(app, item(ok, avatarId))
        queue.uploadVoiceAsset(app, item(ok, avatarId)) // already in the queue: not handed out again
        queue.uploadVoiceAsset(app, item(refused, "no-such-avatar")) // upload-url refuses it
        assertFalse(queue.isAllVoiceUploadProcessDone)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(ok.path).get().size)
        waitFor { queue.isAllVoiceUploadProcessDone }
        val uploaded = db.getSuccessfulVoiceAssetsByAvatarId(avatarId).single()
        assertEquals(ok.path, uploaded.localFilePath)
        assertArrayEquals(ok.readBytes(), backend.bytes("GET", "files/${uploaded.mediaKey}"))
        assertEquals(refused.path, db.getPendingOrFailedVoiceAssetsByAvatarId(avatarId).single().localFilePath)
    }

    @Test
    fun mergeCopiesASingleSnippet() { // several are joined with ffmpeg (recordCustomVoice)
        AvatarManager.callApiForAvatarList(app, false) {}
        waitFor { AvatarManager.masterAvatarList.isNotEmpty() }
        val one = snippet("1.wav")
        val (copy, oneMs) = preview(one)
        assertArrayEquals(one.readBytes(), copy.readBytes())
        assertEquals(1500L, Math.round(oneMs / 10.0) * 10)
    }

    // ---- the paths the tests take ----

    /** The host opens the hub through the AI navigator; the hub's voice step opens the voice screen. */
    private fun openVoiceScreenFromHub(): Pair<Intent, ActivityController<AvatarVoiceActivity>> {
        val host = Robolectric.buildActivity(FeedLoopActivity::class.java).create()
        val launcher = host.get().registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        host.start().resume().visible()
        NavigatorRegistry.getAiNavigator()!!.openCreateAvatarActivity(host.get(), false, launcher)
        hub = Robolectric.buildActivity(CreateAvatarActivity::class.java, shadowOf(host.get()).nextStartedActivityForResult.intent).setup()
        val steps = hub.get().findViewById<RecyclerView>(R.id.rvAvatarSteps)
        tick { steps.findViewHolderForAdapterPosition(2) != null }
        click(stepRow(steps.findViewHolderForAdapterPosition(2)!!).btnSelect)
        val request = shadowOf(hub.get()).nextStartedActivityForResult.intent
        val voice = Robolectric.buildActivity(AvatarVoiceActivity::class.java, request).setup()
        tick { voice.get().field<ActivityAvatarVoiceBinding>("binding").rvVoices.adapter!!.itemCount == 3 }
        return request to voice
    }

    /** Clicks [view] on the voice screen and opens the recording flow it starts. */
    private lateinit var flowCtl: ActivityController<AvatarCustomVoiceActivity>

    private fun openFlow(screen: Activity, view: View): AvatarCustomVoiceActivity {
        click(view)
        flowCtl = Robolectric.buildActivity(AvatarCustomVoiceActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        return flowCtl.get()
    }

    private fun confirmDelete(flow: AvatarCustomVoiceActivity) {
        click(top(flow).field<FragmentCustomVoiceNameBinding>("_binding").btnDeleteVoice)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_yes))
    }

    /** A draft whose phrases are all recorded, with this snippet: the record step opens on its merged preview. */
    private fun preview(part: File): Pair<File, Long> {
        saveDraft(6, part)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val ctl = Robolectric.buildActivity(AvatarCustomVoiceActivity::class.java, Intent(app, AvatarCustomVoiceActivity::class.java)
            .putExtra("currentVoiceName", "Draft").putExtra("count", 6).putExtra("isInDraft", true)).setup()
        click(top(ctl.get()).field<FragmentCustomVoiceNameBinding>("_binding").btnContinue)
        val rec = top(ctl.get()).field<FragmentCustomVoiceRecordBinding>("_binding")
        tick { rec.cvPlayStop.isEnabled && rec.waveSeekBar.maxProgress != 100L }
        val previewMs = rec.waveSeekBar.maxProgress
        // Closed, as a person leaving it would: a screen left open keeps redrawing the preview's
        // progress into the next test's main looper.
        ctl.pause().stop().destroy()
        return File(voiceDir, "$avatarId.wav") to previewMs
    }

    private fun saveDraft(recorded: Int, vararg parts: File) {
        db.insertAvatarVoiceName(avatarId, "Draft")
        db.updateAvatarTotalPhraseCount(avatarId, 6)
        db.updateAvatarRecordedPhraseCount(avatarId, recorded)
        parts.forEach { f -> db.insertAvatarVoiceAsset(AvatarAssetModel().apply { localFilePath = f.path }, avatarId) }
    }

    // ---- helpers ----

    /** The microphone: a 440 Hz tone, each read filled at once and paced by a short sleep. */
    private val tone = object : ShadowAudioRecord.AudioRecordSource {
        private var n = 0
        override fun readInByteArray(b: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
            Thread.sleep(10)
            for (i in 0 until size / 2) {
                val s = (sin(n++ * 2 * Math.PI * 440 / 16000) * 8000).toInt()
                b[off + 2 * i] = s.toByte()
                b[off + 2 * i + 1] = (s shr 8).toByte()
            }
            return size
        }
    }

    private fun phrasesAt(path: String) = app.getSharedPreferences("app_prefs", 0).edit()
        .putString("voice_phrases_url", backend.server.baseUrl() + path).commit()

    private fun snippets(ext: String) = voiceDir.listFiles()!!.filter { it.extension == ext && it.nameWithoutExtension != avatarId }.sortedBy { it.name }

    private fun snippet(name: String) = File(voiceDir, name).apply { writeBytes(backend.bytes("GET", "files/lib-voice-1.wav")) }

    private fun top(flow: AvatarCustomVoiceActivity): Fragment = flow.supportFragmentManager.findFragmentById(R.id.flMain)!!

    private fun stepRow(holder: RecyclerView.ViewHolder) = RowAvatarStepBinding.bind(holder.itemView).voicePreview

    private fun voiceRow(holder: RecyclerView.ViewHolder) = RowAvatarVoiceBinding.bind(holder.itemView)

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this) as T }

    private fun clock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** waitFor with the clock running (players, layout). */
    private fun tick(done: () -> Boolean) = waitFor(20) { clock(20); done() }

    private fun click(v: View) {
        clock(600) // past the code's double-tap guard
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun avatarOnServer() =
        JSONObject(String(backend.bytes("GET", BackendRule.API + "avatar/data?user_id=user-1"))).getJSONArray("data").getJSONObject(0)
}
