/*
 * Records a voice sample by having the user read a list of phrases aloud for five seconds each,
 * then turns the takes into WAV files, queues them for upload, merges them for a preview and posts
 * the saved assets to the server. Audio goes from an AudioRecord on a worker thread into a .pcm
 * file. rawToWave wraps that file as a 16 kHz mono 16-bit WAV, and uploadAudioSnippet stores it in
 * the local database and hands it to UploadQueueManager. The phrase timer in resetTimer moves the
 * phrase index, starts a new file every two phrases, and after the last phrase leads through
 * stopAudioRecording to manageCompletion and mergeAssets. Done queues unsent assets, and the save
 * request goes out once the queue reports all voice uploads finished. isRecording,
 * mMediaAudioRecorder and maxAmplitude are shared between the main thread and the recording
 * threads.
 */
package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.data.eventbus.AvatarAssetUploadEvent
import com.lanmedor.ai.databinding.FragmentCustomVoiceRecordBinding
import com.lanmedor.ai.ui.activity.AvatarCustomVoiceActivity
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.camera.data.viewmodel.UploadQueueManager
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.VideoParamsModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.data.model.AssetMetaDataModel
import com.lanmedor.ui.data.model.AvatarAssetModel
import com.lanmedor.ui.data.model.AvatarModel
import com.lanmedor.ui.ui.customview.waveformseekbar.SeekBarOnProgressChanged
import com.lanmedor.ui.ui.customview.waveformseekbar.WaveformSeekBar

import com.google.gson.Gson

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles clicks on its own four buttons in onClick. It must be hosted by
 * AvatarCustomVoiceActivity, whose avatarId, recordedPhraseCount, isInDraft, currentVoiceName and
 * manageBack it uses throughout.
 */
class CustomVoiceRecordFragment : Fragment(), View.OnClickListener {
    private var _binding: FragmentCustomVoiceRecordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and cleared;
     * reading it outside that window throws NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Host activity, set in onCreate; the avatar id, phrase counts and every runOnUiThread call go
     * through it.
     */
    private var context: AvatarCustomVoiceActivity? = null
    internal var zoomIn: Animation? = null
    internal var zoomOut: Animation? = null
    /**
     * Set true by recordAnimationClear to end the zoomIn/zoomOut loop that recordAnimationStart
     * builds from animation end listeners.
     */
    internal var isStopAnimation = false
    // Read by the writer thread while the main thread and the stop executor change it.
    @Volatile private var isRecording = false
    /**
     * Becomes true when the last phrase's timer finishes; after that, taps on the record button
     * are ignored and stopAudioRecording goes on to manageCompletion.
     */
    private var isRecordingComplete = false
    /**
     * Index of the phrase on screen, which also equals the number of finished phrases; it is
     * written to the database after every phrase and restored from recordedPhraseCount in
     * onViewCreated.
     */
    private var currentPhraseIndex = 0
    /**
     * Counts phrase timers finished within the current recording file: 0 after each start, 1 after
     * the first phrase. When a timer finishes while it is 1, the file is closed and a new one
     * begun, so each file holds two phrases.
     */
    private var snippetSize = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created and started on a one-off executor thread and read by the writer loop; stopped,
     * released and nulled either on the stop executor or on the main thread. startRecordingAudio
     * starts a take only while it is null.
     */
    @Volatile private var mMediaAudioRecorder: AudioRecord? = null
    /**
     * Recorder buffer size in bytes chosen in startRecordingAudio; writeAudioData reads chunks of
     * half this size.
     */
    private var finalBufferSize = 0
    private var audioFile: File? = null
    /**
     * Peak positive sample of the latest read chunk, written by the writer thread and drawn by the
     * phrase timer's onTick every 100 ms.
     */
    private var maxAmplitude = 0
    /**
     * Successful voice assets read from the database just before the save request body is built.
     */
    private var finalAssetList: ArrayList<AvatarAssetModel>? = null
    /**
     * Set when Done starts the upload; only after that do an empty pending list or an upload event
     * from onAssetUpload lead to callApiToSaveAssets.
     */
    private var isDoneClicked = false
    /**
     * Mirrors the loader state set in manageLoader and is cleared again after a successful save.
     */
    var isAudioUploading = false
    private var player: ExoPlayer? = null
    private var playerListener: Player.Listener? = null
    private var playerTimer: Timer? = null
    /**
     * True while the preview plays; managePlayPausePreview flips it, and onPause and Done stop
     * playback when it is set.
     */
    private var isPlaying = false
    /**
     * WAV for the whole session, named after the avatar id and produced by a copy or by the ffmpeg
     * merge; both the player and the waveform read it.
     */
    private var mergedFile: File? = null

    companion object {
        @JvmStatic
        fun newInstance(
        ) = CustomVoiceRecordFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast gives null when no activity is attached, but throws if the host is a
        // different activity type.
        context = activity as AvatarCustomVoiceActivity?
        arguments?.let {
        }
        // Paired with the unregister in onDestroy, so upload events are received for the
        // fragment's whole life, including while its view is destroyed.
        EventBus.getDefault().register(this)
        sendEventLogs(
            "Read Phrase Screen Viewed"
        )
    }

    override fun onPause() {
        // Leaving the screen ends a take the same way a tap does: the flag is cleared first so the
        // writer thread leaves its loop, then the recorder is stopped and the snippet saved.
        if (isRecording) {
            isRecording = false
            recordAnimationClear()
            stopAudioRecording()
        }
        // managePlayPausePreview toggles, so calling it only while playing stops the preview and
        // rewinds it.
        if (isPlaying) {
            managePlayPausePreview()
        }
        super.onPause()
    }

    private fun sendEventLogs(event: String) {
        val data = HashMap<String, Any>()
        data["event_record_screen"] = "read_phrase"
        data["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(event, data)
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, so the work is moved to the
     * UI thread. The save is sent only after Done was tapped and the queue reports
     * isAllVoiceUploadProcessDone as true.
     */
    @Subscribe
    fun onAssetUpload(event: AvatarAssetUploadEvent) {
        context?.runOnUiThread {
            if (isDoneClicked && UploadQueueManager.getInstance()?.isAllVoiceUploadProcessDone == true) {
                callApiToSaveAssets()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Releases the ExoPlayer and cancels the 50 ms position timer, which would otherwise keep
        // posting to the UI.
        resetPlayer()
        cancelPlayerTimerCounter()
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCustomVoiceRecordBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resumes a draft at the first phrase not yet recorded; with a count of 0 or no host it
        // starts at the first phrase.
        currentPhraseIndex = if ((context?.recordedPhraseCount ?: 0) != 0) context?.recordedPhraseCount ?: 0 else 0
        fetchPhraseList()
    }

    /**
     * Loads phrases only when the shared list is empty and the network is up; the suspend call
     * finishes before the count is written and the views are built. Offline with an empty list,
     * prepareViews goes straight to the phrase error screen.
     */
    private fun fetchPhraseList() {
        if (AvatarManager.masterPhraseList.isEmpty()) {
            if (Utility.isNetworkAvailable(context)) {
                lifecycleScope.launch {
                    AvatarManager.callPhrasesForVoiceTraining(requireContext())
                    updateTotalPhraseCountInDB()
                    prepareViews()
                }
            } else {
                updateTotalPhraseCountInDB()
                prepareViews()
            }
        } else {
            updateTotalPhraseCountInDB()
            prepareViews()
        }
    }

    /**
     * Stores the phrase total for the avatar; skipped when there is no database helper or the list
     * is empty.
     */
    private fun updateTotalPhraseCountInDB() {
        if(Utility.getDBHelper() != null && AvatarManager.masterPhraseList.isNotEmpty()) {
            (Utility.getDBHelper() as QueryDataHelper).updateAvatarTotalPhraseCount(context?.avatarId ?: "", AvatarManager.masterPhraseList.size)
        }
    }

    /**
     * An index past the end, as when every phrase was already recorded, shows the first phrase
     * instead. When recordedPhraseCount equals the list size, the screen goes straight to the
     * preview through manageCompletion. Listeners are attached after that on every call.
     */
    private fun prepareViews() {
        if (AvatarManager.masterPhraseList.isNotEmpty()) {
            if(AvatarManager.masterPhraseList.size > currentPhraseIndex) {
                binding.tvPhrase.text = AvatarManager.masterPhraseList[currentPhraseIndex]
            } else {
                binding.tvPhrase.text = AvatarManager.masterPhraseList[0]
            }
        } else {
            showFailure(false)
        }
        Utility.setMixLoaderIfBrand(binding.lavLoader)
        binding.audioRecordView.setChunkColor(BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value))
        binding.waveSeekBar.waveProgressColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
        binding.waveSeekBar.waveBackgroundColor = BEColorType.parsedColor(BEColorType.PRIMARY_200.value)

        if (AvatarManager.masterPhraseList.isNotEmpty() && context?.recordedPhraseCount == AvatarManager.masterPhraseList.size) {
            // avatar has recorded all phrases
            manageCompletion()
        }
        setOnClickListeners()
        updatePhraseCounter()
    }

    /**
     * Two failure screens share one layout. True means a failed save, whose retry runs
     * manageDoneClick again; false means a failed phrase fetch, whose retry fetches the phrases
     * again. Each call replaces the try-again listener, so the latest failure decides what retry
     * does.
     */
    fun showFailure(isUploadFailure: Boolean) {
        binding.btnTryAgain.setEnableDisable(true)
        sendEventLogs("Error Occurred")
        if(isUploadFailure) {
            binding.clPreview.visibility = View.GONE
            binding.tvFailTitle.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_up_f_t1)
            binding.tvFailDesc.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.a_up_f)
            binding.btnTryAgain.setOnClickListener {
                if (Utility.isMultipleTimeClicked()) {
                    return@setOnClickListener
                }
                binding.rlFailure.visibility = View.GONE
                manageDoneClick()
            }
        } else {
            binding.llRecordScreen.visibility = View.GONE
            binding.tvFailTitle.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_phr_err_t1)
            binding.tvFailDesc.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_phr_err_st)
            binding.btnTryAgain.setOnClickListener {
                if (Utility.isMultipleTimeClicked()) {
                    return@setOnClickListener
                }
                binding.rlFailure.visibility = View.GONE
                binding.llRecordScreen.visibility = View.VISIBLE
                fetchPhraseList()
            }
        }

        binding.rlFailure.visibility = View.VISIBLE
    }

    private fun setOnClickListeners() {
        binding.flRecordMain.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
        binding.cvPlayStop.setOnClickListener(this)
    }

    /**
     * Taps on the record button toggle between recording and paused until all phrases are done.
     * Only the record and close branches check for repeated taps here; Done does its own check in
     * manageDoneClick.
     */
    override fun onClick(view: View?) {
        if(view == binding.flRecordMain) {
            if (Utility.isMultipleTimeClicked()) {
                return
            }
            if (!isRecordingComplete) {
                if (isRecording) {
                    isRecording = false
                    recordAnimationClear()
                    stopAudioRecording()
                    sendEventLogs("Phrase Recording Paused")
                } else {
                    // The flag is set before the recorder thread starts so its read loop runs;
                    // resetTimer gives the current phrase a full five seconds again.
                    isRecording = true
                    startRecordingAudio()
                    recordAnimationStart()
                    resetTimer()
                    if(context?.isInDraft == true) {
                        sendEventLogs("Resume Recording Started")
                    } else {
                        sendEventLogs("Phrase Recording Started")
                    }
                }
            }
        } else if(view == binding.ivClose) {
            if (Utility.isMultipleTimeClicked()) {
                return
            }
            context?.manageBack()
        } else if(view == binding.btnDone) {
            manageDoneClick()
        } else if(view == binding.cvPlayStop) {
            managePlayPausePreview()
        }
    }

    /**
     * Offline, only a toast is shown. Online, the preview is stopped, the loader covers the screen
     * and pending or failed assets are queued; the save is sent at once if none are pending,
     * otherwise it waits for onAssetUpload. The start event is logged in both cases.
     */
    private fun manageDoneClick() {
        if (Utility.isMultipleTimeClicked()) {
            return
        }
        if (!Utility.isNetworkAvailable(context)) {
            Utility.showToast(context, LanguageManager.getStringFromKeyResourceId(resources, R.string.sm_wr))
        } else {
            if (isPlaying) {
                managePlayPausePreview()
            }
            manageLoader(true)
            isDoneClicked = true
            retryPendingOrFailedFiles()
        }
        sendUploadStart()
    }

    /**
     * Logs the path of the session WAV, <avatarId>.wav under voice_assets, as the content id of
     * the upload start event.
     */
    private fun sendUploadStart() {
        val fileName = "${context?.avatarId}" + ".wav"
        val file = File(context?.getExternalFilesDir("voice_assets"), fileName)

        val eventData = HashMap<String, Any>()
        eventData["event_record_screen"] = "read_phrase"
        eventData["event_target_screen"] = "none"
        eventData["content_id"] = file.absolutePath
        GenuInApplication.getInstance().sendEventLogs("Recording Upload Started", eventData)
    }

    /**
     * Toggles on isPlaying. Stopping also seeks to 0, so the next play starts from the beginning;
     * the waveform and timer are visible only during playback.
     */
    private fun managePlayPausePreview() {
        if(isPlaying) {
            // stop preview
            isPlaying = false
            player?.playWhenReady = false
            player?.seekTo(0)
            binding.tvPlayStop.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_phr_l_cta)
            binding.ivPlayStop.setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
            binding.rlAudioPlaceholder.visibility = View.VISIBLE
            binding.waveSeekBar.visibility = View.GONE
            binding.tvTimer.visibility = View.INVISIBLE

            sendEventLogs("Recorded Voice Preview Stop")
        } else {
            // play preview
            isPlaying = true
            player?.playWhenReady = true
            binding.tvPlayStop.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.en_stp)
            binding.ivPlayStop.setImageResource(com.lanmedor.ai.R.drawable.ic_audio_stop)
            binding.rlAudioPlaceholder.visibility = View.GONE
            binding.waveSeekBar.visibility = View.VISIBLE
            binding.tvTimer.visibility = View.VISIBLE

            sendEventLogs("Recorded Voice Preview")
        }
    }

    // queue pending or failed voice assets for upload; save the assets once none are left
    private fun retryPendingOrFailedFiles() {
        // Called after each snippet and on Done; each call queues every asset that the database
        // lists as pending or failed for the avatar, using its stored path and duration.
        val avatarAsset: List<AvatarAssetModel>? = (Utility.getDBHelper() as QueryDataHelper).getPendingOrFailedVoiceAssetsByAvatarId(context?.avatarId ?: "")
        if (avatarAsset != null && avatarAsset.isNotEmpty()) {
            for (asset in avatarAsset) {
                val params = VideoParamsModel()
                params.from = "avatar_voice"
                params.videoFile = asset.localFilePath
                params.duration = asset.metadata?.duration ?: ""
                params.avatarId = context?.avatarId ?: ""
                UploadQueueManager.getInstance()?.uploadVoiceAsset(
                    GenuInApplication.getAppContext(),
                    params
                )
            }
        } else {
            // With nothing to queue, the save is sent directly instead of waiting for
            // onAssetUpload.
            if (isDoneClicked) {
                callApiToSaveAssets()
            }
        }
    }

    // show/hide loader
    fun manageLoader(show: Boolean) {
        // Hides the main layout while the loader shows, so its buttons cannot be reached during
        // the upload.
        isAudioUploading = show
        if (show) {
            binding.llMain.visibility = View.GONE
            binding.loadingScreen.visibility = View.VISIBLE
        } else {
            binding.llMain.visibility = View.VISIBLE
            binding.loadingScreen.visibility = View.GONE
        }
    }

    // Call API to save all recording assets
    private fun callApiToSaveAssets() {
        try {
            sendEventLogs("Voice Uploaded")
            // Body shape: {"avatar_id": id, "data": [{asset_id, asset_name, asset_type "voice",
            // mimetype "audio/wav", metadata {duration, gender}, media_key}, ...]}, with one entry
            // per successfully uploaded asset. Every entry takes the current voice name and the
            // gender from getAvatarZero.
            val json = JSONObject()
            json.put("avatar_id", context?.avatarId)
            val dataJson = JSONArray()
            finalAssetList = (Utility.getDBHelper() as QueryDataHelper)
                .getSuccessfulVoiceAssetsByAvatarId(context?.avatarId)
            for (asset in finalAssetList ?: arrayListOf()) {
                val assetJson = JSONObject()
                assetJson.put("asset_id", asset.assetId)
                assetJson.put("asset_name", context?.currentVoiceName)
                assetJson.put("asset_type", "voice")
                assetJson.put("mimetype", "audio/wav")
                val metaJson = JSONObject()
                metaJson.put("duration", asset.metadata?.duration)
                metaJson.put("gender", AvatarManager.getAvatarZero()?.persona?.gender)
                assetJson.put("metadata", metaJson)
                assetJson.put("media_key", asset.mediaKey)
                dataJson.put(assetJson)
            }
            json.put("data", dataJson)
            val bodyText = json.toString()
            // Posts the body to the avatar assets endpoint; the listener below handles the answer.
            BaseAPIService(context, "ds/ds-backend/api/v1/avatar/assets",
                    Utility.getRequestBody(bodyText), true, object : ResponseListener {
                override fun onSuccess(response: String) {
                    try {
                        Utility.showLog("Tag", dataJson.toString())
                        val jsonRes = JSONObject(response)
                        val dataRes = jsonRes.getJSONObject("data")
                        val avatarModel = Gson().fromJson(dataRes.toString(), AvatarModel::class.java)
                        // The avatar returned by the server replaces the first entry of the shared
                        // avatar list.
                        AvatarManager.masterAvatarList[0] = avatarModel

                        // remove data from local folders
                        if(Utility.getDBHelper() != null) {
                            // mergeAssets skips ffmpeg when this file exists, so deleting it here
                            // makes the next merge build it anew; the local voice data is cleared
                            // in the same step, and only when a database helper exists.
                            val fileName = "${context?.avatarId}" + ".wav"
                            val file = File(context?.getExternalFilesDir("voice_assets"), fileName)
                            if(file.exists()) file.delete()
                            AvatarManager.clearVoiceLocalData()
                        }

                        isAudioUploading = false
                        context?.manageBack()
                    } catch (e: Exception) {
                        Utility.showLogException(e)
                        // An answer that can't be read is a failed save, as in onFailure.
                        manageLoader(false)
                        showFailure(true)
                    }
                }

                override fun onFailure(error: String) {
                    manageLoader(false)
                    showFailure(true)
                    Utility.showLog("Tag", error)
                }
            }, "POST", false)
        } catch (e: Exception) {
            // Errors while building the request are only logged, and the loader stays as it was.
            Utility.showLogException(e)
        }
    }

    /**
     * Starts a five-second timer for the current phrase, ticking every 100 ms to draw maxAmplitude
     * on the level view; cancelling the previous timer first keeps only one phrase timer running.
     */
    private fun resetTimer() {
        cancelTimer()
        countDownTimer = object : CountDownTimer((5 * 1000).toLong(), 100) {
            override fun onTick(millisUntilFinished: Long) {
                binding.audioRecordView.update(maxAmplitude)
            }

            override fun onFinish() {
                // Each finished timer counts one phrase as recorded and saves the new count before
                // deciding what comes next.
                currentPhraseIndex++
                updateCountInDB()
                // Second phrase of the current file: the file is closed and a new recording starts
                // before the next phrase's timer. With 20 phrases, files end after phrases 2, 4, 6
                // and so on.
                if (snippetSize==1) {
                    if(currentPhraseIndex < AvatarManager.masterPhraseList.size) {
                        binding.tvPhrase.text = AvatarManager.masterPhraseList[currentPhraseIndex]
                        stopAndStartRecording()
                        updatePhraseCounter()
                        resetTimer()
                    } else {
                        // All phrases completed. All the phrase recording snippets should be merged.
                        isRecordingComplete = true
                        sendEventLogs("Phrase Recording Completed")
                        // After the last phrase, stopAudioRecording saves the final snippet and,
                        // since isRecordingComplete is set, calls manageCompletion.
                        stopAudioRecording()
                        recordAnimationClear()
                    }
                } else {
                    // First phrase of the current file: recording continues, only the text,
                    // counter and timer move on, and snippetSize becomes 1.
                    if(currentPhraseIndex < AvatarManager.masterPhraseList.size) {
                        binding.tvPhrase.text = AvatarManager.masterPhraseList[currentPhraseIndex]
                        updatePhraseCounter()
                        resetTimer()
                    } else {
                        // All phrases completed. All the phrase recording snippets should be merged.
                        isRecordingComplete = true
                        sendEventLogs("Phrase Recording Completed")
                        stopAudioRecording()
                        recordAnimationClear()
                    }
                    snippetSize++
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Stores currentPhraseIndex, the number of finished phrases, as the avatar's recorded phrase
     * count.
     */
    private fun updateCountInDB() {
        if (Utility.getDBHelper() != null) {
            // update in db
            (Utility.getDBHelper() as QueryDataHelper).updateAvatarRecordedPhraseCount(context?.avatarId ?: "", currentPhraseIndex)
        }
    }

    /**
     * Switches to the preview layout with Done enabled; play stays disabled until mergeAssets has
     * a file ready.
     */
    private fun manageCompletion() {
        binding.btnDone.setEnableDisable(true)
        binding.llRecordScreen.visibility = View.GONE
        binding.clPreview.visibility = View.VISIBLE
        binding.tvPlayStop.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.lo_cl)
        binding.cvPlayStop.setEnableDisable(false)
        mergeAssets()
    }

    private fun mergeAssets() {
        // check if we have multiple audio assets or not
        // if not > copy the single asset to the final path
        // if yes > merge all items into a single file
        try {
            // Reads every voice asset of the avatar, whether uploaded or not, so the preview
            // covers all takes.
            val allAssetList: List<AvatarAssetModel>? = (Utility.getDBHelper() as QueryDataHelper).getVoiceAssetsByAvatarId(context?.avatarId?: "")
            val fileName = "${context?.avatarId}" + ".wav"
            val file = File(context?.getExternalFilesDir("voice_assets"), fileName)
            val outputPath = file.absolutePath
            // One asset needs no merge: it is copied byte for byte to <avatarId>.wav on the UI
            // thread.
            if (allAssetList != null && allAssetList.size == 1) {
                // copy the single asset to the final path
                context?.runOnUiThread {
                    copyFile(File(allAssetList[0].localFilePath), file)
                    mergedFile = file
                    preparePlayer()
                    binding.ivPlayStop.visibility = View.VISIBLE
                    binding.ivProgressBar.visibility = View.GONE
                    binding.tvPlayStop.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_phr_l_cta)
                    binding.cvPlayStop.setEnableDisable(true)
                }
            } else {
                val listOfAssets: ArrayList<String> = arrayListOf()
                for (obj in allAssetList ?: arrayListOf()) {
                    listOfAssets.add(obj.localFilePath)
                }

                // merge files with ffmpeg unless the merged file already exists
                if (!file.exists()) {
                    // Builds one ffmpeg argument string; for two assets a.wav and b.wav it reads:
                    // -i a.wav -i b.wav -filter_complex '[0:a][1:a]concat=n=2:v=0:a=1' <out>. The
                    // concat filter joins the audio streams in list order into one audio-only
                    // file.
                    var cmd = ""
                    for (path in listOfAssets) {
                        cmd += "-i $path "
                    }
                    cmd += "-filter_complex '"
                    for (i in listOfAssets.indices) {
                        cmd += "[$i:a]"
                    }
                    cmd += "concat=n=${listOfAssets.size}:v=0:a=1'"
                    cmd += " $outputPath"
                    Utility.showLog("ffmpeg", cmd)
                    // Runs apart from the calling thread, and the callback posts its view updates
                    // to the UI thread. On cancel or failure, only log output is written and the
                    // play button stays disabled.
                    FFmpegKit.executeAsync(
                        cmd
                    ) { session ->
                        if (ReturnCode.isSuccess(session.returnCode)) {
                            context?.runOnUiThread {
                                mergedFile = file
                                preparePlayer()
                                binding.ivPlayStop.visibility = View.VISIBLE
                                binding.ivProgressBar.visibility = View.GONE
                                binding.tvPlayStop.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_phr_l_cta)
                                binding.cvPlayStop.setEnableDisable(true)
                            }

                            // SUCCESS
                            Utility.showLog("ffmpegkit", "Async command execution completed successfully.")
                        } else if (ReturnCode.isCancel(session.returnCode)) {
                            // CANCEL
                            FFmpegKitConfig.printToLogcat(Log.INFO, session.getOutput())
                        } else {
                            // FAILURE
                            Utility.showLog("ffmpegkit", "Async command execution failed.")
                        }
                    }
                } else {
                    // A merged file from an earlier run is reused as it is.
                    mergedFile = file
                    preparePlayer()
                    binding.ivPlayStop.visibility = View.VISIBLE
                    binding.ivProgressBar.visibility = View.GONE
                    binding.tvPlayStop.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_phr_l_cta)
                    binding.cvPlayStop.setEnableDisable(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies in 1 KB blocks until read returns 0 or -1; the destination is created or truncated
     * first.
     */
    fun copyFile(source: File?, destination: File?) {
        val `in`: InputStream = FileInputStream(source)
        val out: OutputStream = FileOutputStream(destination)

        // Transfer bytes from in to out
        val buf = ByteArray(1024)
        var len : Int
        while (`in`.read(buf).also { len = it } > 0) {
            out.write(buf, 0, len)
        }
        `in`.close()
        out.flush()
        out.close()
    }

    /**
     * Rebuilds the player for mergedFile each time, releasing the old one first so that only one
     * ExoPlayer and one listener exist. Nothing plays until managePlayPausePreview sets
     * playWhenReady.
     */
    private fun preparePlayer() {
        resetPlayer()
        binding.waveSeekBar.setSampleFrom(mergedFile ?: File(""))
        player = ExoPlayer.Builder(requireContext()).build()
        val mediaItem = MediaItem.Builder().setUri(Uri.parse(mergedFile?.absolutePath ?: "")).build()
        player?.addMediaItem(mediaItem)
        playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    // READY gives the duration in ms, which becomes the seek bar maximum, so
                    // progress values are positions in ms. Example: 95400 ms becomes 95 s for the
                    // timer text because the division truncates. The position timer starts here
                    // and restarts on each later READY.
                    ExoPlayer.STATE_READY -> {
                        if(player != null) {
                            binding.waveSeekBar.maxProgress = player!!.duration
                            val timerString = "${Utility.formatMinutesSeconds(0)} - ${
                                Utility.formatMinutesSeconds((player!!.duration / 1000f).toInt())
                            }"
                            binding.tvTimer.text = timerString
                            playVideoTimerCounter()
                        }
                    }
                    // At the end the player rewinds and pauses; managePlayPausePreview then
                    // switches the UI back to stopped, since isPlaying is still true.
                    ExoPlayer.STATE_ENDED -> {
                        player?.seekTo(0)
                        player?.playWhenReady = false
                        binding.waveSeekBar.progress = 0f
                        cancelPlayerTimerCounter()
                        managePlayPausePreview()
                    }
                }
            }
        }
        binding.waveSeekBar.setOnClickListener {
            player?.playWhenReady = true
        }
        binding.waveSeekBar.onProgressChanged = object: SeekBarOnProgressChanged {
            override fun onProgressChanged(
                waveformSeekBar: WaveformSeekBar,
                progress: Float,
                fromUser: Boolean
            ) {
                // Only user drags seek; progress set by the position timer arrives with fromUser
                // false and is ignored. A drag pauses playback at the new position.
                if (fromUser) {
                    player?.playWhenReady = false
                    player?.seekTo(progress.toLong())
                    player?.let {
                        val timerString = "${
                            Utility.formatMinutesSeconds((progress / 1000f).toInt())
                        } - ${
                            Utility.formatMinutesSeconds((it.duration / 1000f).toInt())
                        }"
                        binding.tvTimer.text = timerString
                    }
                }
            }
        }
        player?.addListener(playerListener!!)
        player?.prepare()
    }

    /**
     * Removes the listener before release so no later state change reaches this fragment; does
     * nothing when no player exists.
     */
    private fun resetPlayer() {
        if (player != null) {
            if (playerListener != null) {
                player?.removeListener(playerListener!!)
            }
            player?.playWhenReady = false
            player?.stop()
            player?.clearMediaItems()
            player?.release()
            player = null
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so a new Timer is made each time.
     * Every 50 ms the task posts to the UI thread, where the player it was built on is read.
     */
    private fun playVideoTimerCounter() {
        cancelPlayerTimerCounter()
        playerTimer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                context?.runOnUiThread {
                    try {
                        val position = player?.currentPosition?.toFloat()
                        if(position != null) {
                            binding.waveSeekBar.progress = position
                            player?.let {
                                val timerString = "${
                                    Utility.formatMinutesSeconds((position / 1000f).toInt())
                                } - ${
                                    Utility.formatMinutesSeconds((it.duration / 1000f).toInt())
                                }"
                                binding.tvTimer.text = timerString
                            }
                        }
                    } catch (e : Exception) {
                        Utility.showLogException(e)
                    }
                }
            }
        }
        playerTimer?.schedule(task, 0, 50)
    }

    private fun cancelPlayerTimerCounter() {
        playerTimer?.cancel()
    }

    private fun cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Shows remaining and total phrases: with 20 phrases and index 3, the format gets 17 and 20.
     */
    private fun updatePhraseCounter() {
        binding.tvCounter.text = GenuinString.format(
            LanguageManager.getStringFromKeyResourceId(
                resources,
                R.string.v_phr_cn
            ), (AvatarManager.masterPhraseList.size - currentPhraseIndex), AvatarManager.masterPhraseList.size)
    }

    /**
     * Each animation's end starts the other, giving a pulsing loop until isStopAnimation is set.
     * The animations are loaded again on each start, replacing the previous pair.
     */
    private fun recordAnimationStart() {
        context?.runOnUiThread {
            val viewClick: View = binding.flRecordButton
            isStopAnimation = false
            viewClick.setBackgroundResource(com.lanmedor.camera.R.drawable.record_button_ring)
            binding.imgCircle2.visibility = View.VISIBLE
            binding.frmCameraRecord.alpha = 0f
            zoomIn = AnimationUtils.loadAnimation(context, com.lanmedor.camera.R.anim.scale_camera_progress)
            zoomOut = AnimationUtils.loadAnimation(
                context, com.lanmedor.camera.R.anim.scale_down_camera_progress
            )
            viewClick.startAnimation(zoomIn)
            zoomIn?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    if (!isStopAnimation) {
                        viewClick.startAnimation(zoomOut)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            zoomOut?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    if (!isStopAnimation) {
                        viewClick.startAnimation(zoomIn)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
    }


    /**
     * The stop flag is set first so that the end callback of the running animation starts no new
     * one.
     */
    private fun recordAnimationClear() {
        context?.runOnUiThread {
            val viewClick: View = binding.flRecordButton
            isStopAnimation = true
            viewClick.setBackgroundColor(context?.resources!!.getColor(R.color.transparent, null))
            binding.frmCameraRecord.setBackgroundResource(com.lanmedor.camera.R.drawable.ic_record)
            binding.frmCameraRecord.alpha = 1f
            binding.imgCircle2.visibility = View.GONE
            viewClick.animate().cancel()
            viewClick.clearAnimation()
        }
    }

    /**
     * Reads audioFile and its duration, so it must run after the writer thread has written the
     * WAV; callers post it 300 ms after stopping. It writes the database row and then feeds the
     * upload queue.
     */
    private fun uploadAudioSnippet() {
        val asset = AvatarAssetModel()
        asset.localFilePath = audioFile?.absolutePath ?: ""
        asset.metadata = AssetMetaDataModel()
        asset.metadata?.duration = getDuration(audioFile?.absolutePath ?: "").toString()
        if (Utility.getDBHelper() != null) {
            // save asset in db
            (Utility.getDBHelper() as QueryDataHelper).insertAvatarVoiceAsset(
                asset,
                context?.avatarId ?: ""
            )
        }
        retryPendingOrFailedFiles()
    }

    /**
     * Duration in ms from the file's metadata, or 0 when the key is missing; a 10-second take
     * gives 10000, stored as the string 10000.
     */
    private fun getDuration(filePath: String): Long {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(Uri.parse(filePath).toString())
        val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        try {
            retriever.release()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return durationMs ?: 0
    }

    // start recording audio on a background thread
    private fun startRecordingAudio() {
        // A recorder that is still set means a take is in progress, so a second start does
        // nothing.
        if (mMediaAudioRecorder == null) {
            isRecording = true
            binding.audioRecordView.visibility = View.VISIBLE
            binding.ivAudioBlank.visibility = View.GONE
            binding.tvListening.visibility = View.VISIBLE
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // The recorder buffer is at least 16000 bytes, half a second of 16 kHz 16-bit mono
                // audio. Example: a minimum of 1280 gives 16000, and writeAudioData then reads
                // 8000-byte chunks of 4000 samples, or 250 ms each.
                val bufferSize = AudioRecord.getMinBufferSize(
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                )

                // Without a host or RECORD_AUDIO permission, the task ends before any recorder or
                // file exists.
                if (context == null) {
                    return@execute
                }
                if (ActivityCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return@execute
                }
                val recorderBufferSize = if (16000 > bufferSize) {
                    16000
                } else {
                    bufferSize
                }
                mMediaAudioRecorder = AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT,
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    recorderBufferSize
                )
                if (mMediaAudioRecorder==null) {
                    return@execute
                }
                if (mMediaAudioRecorder!!.state != AudioRecord.STATE_INITIALIZED) {
                    // Released and cleared, so no stop() reaches it and the next tap starts afresh.
                    mMediaAudioRecorder?.release()
                    mMediaAudioRecorder = null
                    return@execute
                }
                // writeAudioData sizes its read buffer from this value.
                finalBufferSize = recorderBufferSize
                // writeAudioData blocks this executor thread until isRecording is cleared, then
                // writes the WAV.
                mMediaAudioRecorder?.startRecording()
                writeAudioData()
            }
            // The thread ends once its one task is done.
            executor.shutdown()
        }
    }

    /**
     * Names the file by the current time in milliseconds, so each take gets a new name, and stores
     * it in audioFile for uploadAudioSnippet.
     */
    private fun getAudioFile(context: Context): File {
        var file: File? = null
        try {
            file = File(context.getExternalFilesDir("voice_assets"), getFileName() + ".wav")
        } catch (e: Exception) {
            file = File(context.getExternalFilesDir("voice_assets"), getFileName() + ".wav")
        }
        if(file != null) {
            audioFile = file
        }
        return file!!
    }

    private fun getFileName(): String {
        val cal = Date()
        return cal.time.toString()
    }

    /**
     * Runs on the recorder thread. Raw PCM goes to a .pcm file named after the WAV, so 123.wav is
     * recorded into 123.pcm, and when the loop ends rawToWave wraps the PCM into the WAV.
     */
    private fun writeAudioData() {
        val data = ByteArray(finalBufferSize / 2)
        var outputStream: FileOutputStream? = null
        var nameWithPath = ""
        run {
            var wavFile: File? = null
            run { wavFile = context?.let { getAudioFile(it) }
                nameWithPath =
                    wavFile!!.absolutePath.substring(
                        0,
                        wavFile!!.absolutePath.lastIndexOf('.')
                    )
                nameWithPath += ".pcm"
                try {
                    outputStream = FileOutputStream(nameWithPath)
                } catch (e: FileNotFoundException) {
                    // nothing is recorded when the pcm file can't be created
                }
            }
            if (outputStream != null) {
                while (isRecording) {
                    // The recorder may have been released and cleared since the check: nothing is read.
                    val read =
                        mMediaAudioRecorder?.read(data, 0, data.size) ?: 0
                    // Two bytes per 16-bit sample. Only positive peaks count, and the largest one
                    // in this chunk goes to maxAmplitude.
                    val sampleCount = read / 2
                    var cAmplitude: Short = 0
                    for (i in 0 until sampleCount) {
                        val curSample: Short =
                            getShort(data[i * 2], data[i * 2 + 1])
                        if (curSample > cAmplitude) {
                            cAmplitude = curSample
                            maxAmplitude = cAmplitude.toInt()
                        }
                    }
                    try {
                        outputStream!!.write(data, 0, read)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    outputStream!!.flush()
                    outputStream!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    rawToWave(File(nameWithPath), wavFile)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    //Converts two bytes to one short (little endian)
    private fun getShort(argB1: Byte, argB2: Byte): Short {
        // The low byte is masked and the high byte keeps its sign: 0x34,0x12 gives 4660 and
        // 0x00,0xFF gives -256.
        return ((argB1.toInt() and 0xff) or (argB2.toInt() shl 8)).toShort()
    }

    @Throws(IOException::class)
    private fun rawToWave(rawFile: File, waveFile: File?) {
        // The whole PCM is read to get its size for the header; the bytes written after the header
        // are read again by fullyReadFileToBytes.
        val rawData = ByteArray(rawFile.length().toInt())
        try {
            val input = DataInputStream(FileInputStream(rawFile))
            try {
                input.read(rawData)
            } finally {
                input.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var output: DataOutputStream? = null
        try {
            output = DataOutputStream(FileOutputStream(waveFile))
            // WAVE header
            writeString(output, "RIFF") // ChunkID
            writeInt(output, 36 + rawData.size) // ChunkSize
            writeString(output, "WAVE") // Format
            writeString(output, "fmt ") // Subchunk1ID
            writeInt(output, 16) // Subchunk1Size
            writeShort(output, 1.toShort()) // AudioFormat (1 = PCM)
            writeShort(output, 1.toShort()) // NumChannels (1 = Mono)
            writeInt(
                output,
                16000
            ) // SampleRate
            // 16000 samples/s × 1 channel × 2 bytes, whatever the recorder buffer size.
            writeInt(output, 16000 * 2) // ByteRate
            writeShort(output, 2.toShort()) // BlockAlign
            writeShort(output, 16.toShort()) // BitsPerSample
            writeString(output, "data") // Subchunk2ID
            writeInt(output, rawData.size) // Subchunk2Size

            val shorts = ShortArray(rawData.size / 2)
            ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()[shorts]
            val bytes = ByteBuffer.allocate(shorts.size * 2)
            for (s in shorts) {
                bytes.putShort(s)
            }
            // The sample data is appended unchanged, as little-endian PCM straight from the
            // recorder.
            output.write(fullyReadFileToBytes(rawFile))
        } finally {
            output?.close()
        }
    }

    @Throws(IOException::class)
    fun fullyReadFileToBytes(f: File): ByteArray {
        // Keeps reading until the buffer is full, since one read may return fewer bytes; the size
        // is fixed when the call starts.
        val size = f.length().toInt()
        val bytes = ByteArray(size)
        val tmpBuff = ByteArray(size)
        val fis = FileInputStream(f)
        try {
            var read = fis.read(bytes, 0, size)
            if (read < size) {
                var remain = size - read
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain)
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read)
                    remain -= read
                }
            }
        } catch (e: IOException) {
            throw e
        } finally {
            fis.close()
        }
        return bytes
    }

    @Throws(IOException::class)
    private fun writeInt(output: DataOutputStream, value: Int) {
        // DataOutputStream.write(int) keeps only the low 8 bits, so four shifted writes give
        // little-endian order: 16000 (0x3E80) is written as 80 3E 00 00.
        output.write(value shr 0)
        output.write(value shr 8)
        output.write(value shr 16)
        output.write(value shr 24)
    }

    @Throws(IOException::class)
    private fun writeShort(output: DataOutputStream, value: Short) {
        // Same little-endian scheme in two bytes: 16 is written as 10 00.
        output.write(value.toInt() shr 0)
        output.write(value.toInt() shr 8)
    }

    @Throws(IOException::class)
    private fun writeString(output: DataOutputStream, value: String) {
        // Writes the low byte of each character, which is enough for the ASCII chunk tags.
        for (i in 0 until value.length) {
            output.write(value[i].code)
        }
    }

    // stop recording audio and save the recorded snippet
    private fun stopAudioRecording() {
        // Hides the level view at once, then stops and releases the recorder on a one-off executor
        // thread. uploadAudioSnippet runs 300 ms later on the main thread, before
        // manageCompletion, so the last take is already in the database when mergeAssets reads the
        // asset list.
        try {
            binding.audioRecordView.visibility = View.GONE
            binding.ivAudioBlank.visibility = View.VISIBLE
            binding.tvListening.visibility = View.GONE
            val handler = Handler(Looper.getMainLooper())
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                if (mMediaAudioRecorder != null) {
                    mMediaAudioRecorder!!.stop()
                    mMediaAudioRecorder!!.release()
                }
                mMediaAudioRecorder = null
                isRecording = false
                // snippetSize goes back to 0, so the next take again spans two phrases.
                snippetSize = 0
                context?.runOnUiThread { cancelTimer() }
                handler.postDelayed({
                    uploadAudioSnippet()
                    if (isRecordingComplete) manageCompletion()
                }, 300)
            }
            executor.shutdown()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread from the phrase timer. It saves the snippet after 300 ms and only
     * then starts a new take, because startRecordingAudio needs the recorder nulled and the new
     * writer replaces audioFile.
     */
    private fun stopAndStartRecording() {
        // Cleared first, so the writer thread leaves its read loop before the recorder goes.
        isRecording = false
        if (mMediaAudioRecorder != null) {
            mMediaAudioRecorder!!.stop()
            mMediaAudioRecorder!!.release()
        }
        mMediaAudioRecorder = null
        snippetSize = 0
        context?.runOnUiThread { cancelTimer() }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            uploadAudioSnippet()
            startRecordingAudio()
        }, 300)
    }
}
