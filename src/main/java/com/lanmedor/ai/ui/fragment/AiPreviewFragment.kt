/*
 * Plays an AI-generated clip in a looping preview and, on request, exports a watermarked copy of
 * it to the device gallery. The clip URL comes from the host activity's message; the file is
 * downloaded once into the cache directory, and that local path feeds the player, the scrub
 * thumbnails and FFmpeg input 0. For export, saveFilesIfNotExist writes logo, background and
 * user-detail images into the cache, and generateWaterMarkCommand builds an FFmpeg command that is
 * run by a WorkManager worker. A CompressionCompletedPreviewEvent arriving over EventBus then
 * triggers saveVideoToGallery. onCreate registers with EventBus and onDestroy unregisters, and
 * onDestroyView cancels any running download.
 */
package com.lanmedor.ai.ui.fragment

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.arthenica.ffmpegkit.FFmpegKit
import com.lanmedor.ai.databinding.FragmentAiPreviewBinding
import com.lanmedor.ai.ui.activity.AutoVideoPreviewActivity
import com.lanmedor.ai.ui.activity.RegenerateVideoActivity
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.camera.common.GenerateThumbnailImageTask
import com.lanmedor.camera.data.eventbus.CompressionCompletedPreviewEvent
import com.lanmedor.camera.data.remote.service.CompressionWorker
import com.lanmedor.camera.data.viewmodel.GenuinFFMpegManager
import com.lanmedor.camera.ui.fragment.AutoVideoPostFragment
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.VideoConvType
import com.lanmedor.core.data.model.LottieAnimModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.customview.PreviewTimeBar
import com.lanmedor.ui.data.viewmodel.ModToolsPrivacyManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.rubensousa.previewseekbar.PreviewBar
import com.github.rubensousa.previewseekbar.PreviewLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.util.concurrent.ExecutionException
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Handles its own clicks, seek-bar scrubbing and scrub thumbnail loading, so the same instance is
 * passed as listener, scrub listener and preview loader in setOnClickListeners.
 */
class AiPreviewFragment : Fragment(), View.OnClickListener, PreviewBar.OnScrubListener,
    PreviewLoader {
    /**
     * The host activity, cast in onCreate; a null activity gives null here, and an activity of
     * another type makes the cast throw. It supplies the message, loop, tracking id, regenerate
     * count and shared videoDuration.
     */
    private var context: AutoVideoPreviewActivity? = null
    private var _binding: FragmentAiPreviewBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, when _binding is non-null; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    var player: ExoPlayer? = null
    /**
     * Video height and width in pixels, filled by setAspectRatioAdjustment and used only there;
     * both stay 0 until it parses them.
     */
    private var videoHeight: Float = 0f
    private var videoWidth: Float = 0f
    /**
     * Becomes true once the profile image file exists or has just been written, or when no user is
     * logged in; while false, executeWaterMarkVideoCommand runs saveFilesIfNotExist again before
     * building the command.
     */
    private var isAllFileGenerated: Boolean = false
    /**
     * Found in the player's controller layout by setOnClickListeners; loadPreview fills them while
     * scrubbing.
     */
    private var ivPreviewImage: ImageView? = null
    private var tvProgressDuration: TextView? = null
    /**
     * Scrub thumbnail size in pixels, converted from 90 by 160 dp in onCreate and passed to
     * GenerateThumbnailImageTask.
     */
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0
    /**
     * Registered in onCreate because result launchers must be registered before the fragment is
     * started.
     */
    private var regenerateLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dp conversions below use this context, so it is assigned first.
        context = activity as AutoVideoPreviewActivity?
        thumbWidth = Utility.dpToPx(90f, context).toInt()
        thumbHeight = Utility.dpToPx(160f, context).toInt()
        registerActivityForResult()
        // Registration is paired with the unregister call in onDestroy, so compression events
        // reach this instance over its whole lifetime.
        EventBus.getDefault().register(this)
        sendEventLogs("AI Video Review Initiated")
    }

    /**
     * Every event from this screen is logged with the same two fields, a record screen of
     * auto_video_preview and no target screen.
     */
    private fun sendEventLogs(event: String) {
        val map = HashMap<String, String>()
        map["event_record_screen"] = "auto_video_preview"
        map["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(event, map)
    }

    private fun registerActivityForResult() {
        // A RESULT_OK from the regenerate screen finishes the whole activity through backManage;
        // any other result leaves the preview in place.
        regenerateLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                backManage()
            }
        }
    }

    /**
     * Unregistering comes before the player is released, so a compression event cannot touch a
     * player that is being torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        stopPlaying()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAiPreviewBinding.inflate(layoutInflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting to rlMain defers the layout change and the download until the view is attached,
        // so the card's layout params exist when they are changed.
        binding.rlMain.post {
            setAspectRatioAdjustment()
            downloadAndPlayVideo()
        }
        // Runs at once, before the posted block, so click listeners and the privacy text are ready
        // while the clip is still loading.
        prepareViews()
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only when the back stack holds exactly one entry;
        // goToVideoPostFragment adds a second, so the clip stays paused while the post screen sits
        // on top.
        if (context?.supportFragmentManager?.backStackEntryCount == 1) {
            player?.playWhenReady = true
        }
    }

    override fun onPause() {
        player?.playWhenReady = false
        super.onPause()
    }

    /**
     * Views are told apart by identity against the binding; clicks on any other view do nothing.
     */
    override fun onClick(view: View?) {
        if (view == binding.llBack) {
            backManage()
        } else if (view == binding.llVideoMergeDownload) {
            download()
        } else if (view == binding.btnPublish) {
            sendEventLogs("Next Button Clicked")
            goToVideoPostFragment()
        } else if (view == binding.btnRegenerate) {
            sendEventLogs("AI Video Regenerate Button Clicked")
            // The tracking id goes to the regenerate screen under the key trackingId, and the
            // launcher's callback decides whether this screen closes.
            val i = Intent(context, RegenerateVideoActivity::class.java)
            i.putExtra("trackingId", context?.videoTrackingId)
            regenerateLauncher?.launch(i)
            context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * Absolute path of the local clip; it is empty until a cached or downloaded file is found.
     */
    private var filePath: String = ""
    /**
     * Id of the latest PRDownloader request from either download path; onDestroyView cancels it.
     */
    private var downloadID: Int = 0
    /**
     * Uses the last path segment of the media URL as the cache file name, so a clip already
     * downloaded is played without the network. Example: a URL ending in media/clip_12.mp4 gives
     * clip_12.mp4, and downloadFileName becomes the separator followed by clip_12.mp4. With no
     * slash, lastIndexOf returns -1 and the whole URL is used. Without a network connection
     * nothing is played, even when the cached file is present.
     */
    private fun downloadAndPlayVideo() {
        if (Utility.isNetworkAvailable(context)) {
            val videoUrl = context?.message?.mediaUrl ?: ""
            val finalUrl = videoUrl.substring(videoUrl.lastIndexOf('/') + 1)
            val dirPath = context?.cacheDir ?: File("")
            // Set here as well as in download, so a later export derives its output name from the
            // clip being previewed.
            downloadFileName = File.separator + finalUrl
            val file = File(dirPath.absolutePath + File.separator + finalUrl)
            if (file.exists()) {
                filePath = file.absolutePath
                setVideoPlay()
            } else {
                BaseAPIService.showProgressDialog(context)
                // The progress dialog is shown only for a real download, and both listener
                // callbacks dismiss it.
                downloadID = PRDownloader.download(videoUrl, dirPath.toString(), downloadFileName)
                    .build()
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {
                            BaseAPIService.dismissProgressDialog()
                            // Rebuilds the same cache path that was checked before the download
                            // began.
                            val dFile = File(context?.cacheDir, finalUrl)
                            filePath = dFile.absolutePath
                            setVideoPlay()
                        }

                        override fun onError(error: com.downloader.Error) {
                            Utility.showToast(
                                context,
                                LanguageManager.getStringFromKeyResourceId(
                                    resources,
                                    R.string.sm_wr
                                )
                            )
                            BaseAPIService.dismissProgressDialog()
                        }
                    })
            }
        } else {
            Utility.showToast(
                context,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.n_net_st)
            )
            BaseAPIService.dismissProgressDialog()
        }
    }

    /**
     * Closing the activity also removes this fragment; there is no fragment back-navigation step.
     */
    private fun backManage() {
        context?.finish()
    }

    /**
     * Pauses the preview and adds the post fragment on top of this one instead of replacing it, so
     * this view and its player survive and play again when the post screen is popped. The new
     * fragment is stored on the activity under the tag post.
     */
    private fun goToVideoPostFragment() {
        player?.playWhenReady = false
        val tag = "post"
        context?.postFragment = AutoVideoPostFragment()
        context?.supportFragmentManager?.beginTransaction()
            ?.add(com.lanmedor.ai.R.id.content, context?.postFragment!!, tag)
            ?.addToBackStack(tag)?.commit()
    }

    override fun onDestroyView() {
        // A download still running would call back into the released view and context.
        PRDownloader.cancel(downloadID)
        _binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AiPreviewFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AiPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Loops the preview: on STATE_ENDED it seeks to the first item's start and plays again.
     * stopPlaying removes this listener before releasing a player.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            if (playbackState == Player.STATE_ENDED && player != null) {
                player?.seekTo(0, 0)
                player?.playWhenReady = true
            }
        }
    }

    /**
     * Sizes the video card to the screen width while keeping the clip's aspect ratio. Resolution
     * comes from message metadata as WIDTHxHEIGHT; failing that, a MediaMetadataRetriever reads
     * the remote URL, with 1 as the default dimension. Both paths also set the activity's
     * videoDuration. Any exception, including a retriever failure or a NaN ratio from unparsed 0
     * by 0 dimensions (roundToInt throws on NaN), is caught, and the layout is left unchanged.
     */
    private fun setAspectRatioAdjustment() {
        val widthHeight = Utility.getScreenWidthHeight(context)
        try {
            if (!TextUtils.isEmpty(context?.message?.metaData?.resolution)) {
                val widthHeightVideo: Array<String> =
                    (context?.message?.metaData?.resolution ?: "").split("x").toTypedArray()
                if (widthHeightVideo.size > 1) {
                    videoWidth = widthHeightVideo[0].toFloat()
                    videoHeight = widthHeightVideo[1].toFloat()
                }
                context?.videoDuration = context?.message?.metaData?.duration?.toInt() ?: 0
            } else {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(Uri.parse(context?.message?.mediaUrl).toString())
                videoHeight =
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toFloat()
                        ?: 1f
                videoWidth =
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toFloat()
                        ?: 1f
                context?.videoDuration =
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
                mmr.release()
            }
            val wScreen = (widthHeight!![0])
            val hScreen = (widthHeight[1])
            // Ratios are rounded to three decimals before comparing. Example: a 1080 by 2340
            // screen gives 461.54, rounded to 462, so 0.462; a 720 by 1280 clip gives 562.5,
            // rounded to 563, so 0.563; the difference of 0.101 is over 0.001, so the card gets a
            // 58 dp bottom margin.
            val screenAspectRatio = (1000 * (wScreen / hScreen.toFloat())).roundToInt() / 1000.0
            val videoAspectRatio =
                (1000 * (videoWidth / videoHeight)).roundToInt() / 1000.0
            var diff = abs(videoAspectRatio - screenAspectRatio)
            val bottomPadding =
                if (diff < 0.001) 0 else Utility.dpToPx(58f, requireContext()).toInt()
            // A clip that matches the screen ratio fills the screen, so the progress bar lies over
            // the video and uses a transparent background; otherwise it sits in the margin on a
            // solid colour.
            if (bottomPadding == 0) binding.llProgressBar.setBackgroundColor(
                resources.getColor(
                    R.color.transparent,
                    null
                )
            ) else binding.llProgressBar.setBackgroundColor(
                resources.getColor(
                    R.color.secondaryMain,
                    null
                )
            )
            // Height follows from the screen width; for the example above, 1080 × 1280 / 720 gives
            // 1920 pixels.
            val heightPx: Int = (wScreen * videoHeight / videoWidth).toInt()
            val imgVideoParams = binding.cardView.layoutParams as RelativeLayout.LayoutParams
            imgVideoParams.height = heightPx
            imgVideoParams.width = wScreen
            imgVideoParams.setMargins(0, 0, 0, bottomPadding)
            binding.cardView.layoutParams = imgVideoParams
            // The card's new size can cover the header, so the header is raised above it again.
            binding.rlHeaderMain.bringToFront()
        } catch (e: Exception) {
            // The retriever throws a RuntimeException for a source it cannot open.
            e.printStackTrace()
        }
    }

    /**
     * Shows the regenerate button only while the activity's regenerateCount is 0 or null, so the
     * clip can be regenerated once. It then fixes the widths of the watermark text views and
     * renders the watermark images on the view queue, since those images are drawn from laid-out
     * views.
     */
    private fun prepareViews() {
        if ((context?.regenerateCount ?: 0) > 0) {
            binding.btnRegenerate.visibility = View.GONE
        } else {
            binding.btnRegenerate.visibility = View.VISIBLE
        }
        binding.tvBioWaterMark.post {
            val tParams = binding.tvUserNameWaterMark.layoutParams as RelativeLayout.LayoutParams
            val tFullNameParams =
                binding.tvFullNameWaterMark.layoutParams as RelativeLayout.LayoutParams
            val tBioParams =
                binding.tvBioWaterMark.layoutParams as RelativeLayout.LayoutParams
            // Layout params take pixels, so each of the three watermark text views is given a
            // width of 420 pixels.
            val inDPs: Float = 420f
            tParams.width = inDPs.toInt()
            tFullNameParams.width = inDPs.toInt()
            tBioParams.width = inDPs.toInt()
            binding.tvBioWaterMark.invalidate()

            // need to generate all images once
            saveFilesIfNotExist()
        }
        // Called again from setVideoPlay, which refreshes the text once the clip is ready.
        setCenterMessage()
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        binding.llBack.setOnClickListener(this)
        binding.llVideoMergeDownload.setOnClickListener(this)
        binding.btnRegenerate.setOnClickListener(this)
        binding.btnPublish.setOnClickListener(this)

        // The seek bar and preview views live inside the player view's controller layout, so they
        // are looked up through videoView rather than the binding.
        val previewSeekBar: PreviewTimeBar =
            binding.videoView.findViewById(R.id.exo_progress)
        ivPreviewImage = binding.videoView.findViewById(R.id.ivPreviewImage)
        tvProgressDuration = binding.videoView.findViewById(R.id.tvProgressDuration)
        previewSeekBar.addOnScrubListener(this)
        previewSeekBar.setPreviewLoader(this)
    }

    private fun setCenterMessage() {
        binding.llPrivateVideoMsg.visibility = View.VISIBLE
        // Formats the private-video message with the activity's loop object, then lets
        // ModToolsPrivacyManager set the privacy icon from the loop's action list.
        binding.tvPrivateMsg.text = GenuinString.format(
            LanguageManager.getStringFromKeyResourceId(
                resources, R.string.pst_to_t1
            ), context?.loop
        )
        ModToolsPrivacyManager.setUIForWhoCanSeeLoopProfile(
            requireActivity(),
            context?.loop?.actionList,
            binding.ivPrivacyType,
            null,
            false
        )
    }

    /**
     * Called only after filePath points to a local file. It releases any earlier player first, so
     * at most one player exists; then it builds a new one, scaled to fit with cropping. The
     * publish button is enabled only here, so posting cannot begin before a playable clip exists.
     */
    @OptIn(UnstableApi::class)
    fun setVideoPlay() {
        setCenterMessage()
        stopPlaying()
        player = ExoPlayer.Builder(requireContext()).build()
        val mediaItem: MediaItem = MediaItem.Builder().setUri(filePath).build()
        player?.addMediaItem(mediaItem)
        player?.prepare()
        player?.seekTo(0)
        player?.addListener(playerListener)
        player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        binding.videoView.player = player
        player?.playWhenReady = true
        binding.btnPublish.setEnableDisable(true)
    }

    /**
     * The listener is removed first so the discarded player stops looping itself; it is then
     * released, freeing its codecs and threads.
     */
    private fun stopPlaying() {
        if (player != null) {
            player?.removeListener(playerListener)
            player?.playWhenReady = false
            player?.stop()
            player?.clearMediaItems()
            player?.release()
            player = null
        }
    }

    private var downloadFileName: String = ""
    /**
     * Export entry point. It pauses playback and looks for a source clip in this order: the cache
     * file from downloadAndPlayVideo, the same name under the app's merge_video external folder,
     * and finally a fresh download into the cache. The network is needed only for that last step.
     * Each found or downloaded file is handed to executeWaterMarkVideoCommand with the progress
     * dialog still showing.
     */
    private fun download() {
        BaseAPIService.showProgressDialog(context)
        player?.playWhenReady = false
        val videoUrl = context?.message?.mediaUrl ?: ""
        val finalUrl = videoUrl.substring(videoUrl.lastIndexOf('/') + 1)
        val dirPath = context?.cacheDir ?: File("")
        val destinationLocation = context?.getExternalFilesDir("merge_video")
        downloadFileName = File.separator + finalUrl
        // When the external files directory is unavailable, the path is empty; File of an empty
        // path does not exist, so that branch is skipped.
        val localPath = if (destinationLocation != null) {
            destinationLocation.absolutePath + File.separator + finalUrl
        } else {
            ""
        }
        val file = File(localPath)
        val cacheFile = File(dirPath.absolutePath + File.separator + finalUrl)
        // A clip already here is saved offline too; only the download needs the network.
        if (Utility.isNetworkAvailable(context) || cacheFile.exists() || file.exists()) {
            if (cacheFile.exists()) {
                filePath = cacheFile.absolutePath
                executeWaterMarkVideoCommand()
            } else if (file.exists()) {
                filePath = file.absolutePath
                executeWaterMarkVideoCommand()
            } else {
                downloadID = PRDownloader.download(videoUrl, dirPath.toString(), downloadFileName)
                    .build()
                    .setOnStartOrResumeListener { }
                    .setOnPauseListener {
                        Utility.showLog(
                            "VideoA FeedViewPause",
                            "paused"
                        )
                    }
                    .setOnProgressListener { }
                    .setOnCancelListener {
                        Utility.showLog(
                            "VideoA FeedViewCancel",
                            "Cancelled"
                        )
                    }
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {
                            val dFile = File(context?.cacheDir, finalUrl)
                            filePath = dFile.absolutePath
                            executeWaterMarkVideoCommand()
                        }

                        // A failed download removes the dialog and resumes the preview, so the
                        // screen returns to the state it had before the export began.
                        override fun onError(error: com.downloader.Error) {
                            Utility.showToast(
                                context,
                                LanguageManager.getStringFromKeyResourceId(
                                    resources,
                                    R.string.sm_wr
                                )
                            )
                            BaseAPIService.dismissProgressDialog()
                            player?.playWhenReady = true
                        }
                    })
            }
        } else {
            Utility.showToast(
                context,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.sm_wr)
            )
            BaseAPIService.dismissProgressDialog()
            player?.playWhenReady = true
        }
    }

    /**
     * Writes every image the FFmpeg command reads into the cache directory. Bundled raw resources
     * are copied as they are, and text or profile views are rendered to PNG. A file that already
     * exists is kept, except the full-name and bio images, which are deleted and redrawn on each
     * call because their names do not depend on the user. Each step catches its own errors, so one
     * failed image does not stop the rest.
     */
    private fun saveFilesIfNotExist() {
        // 1. Genuin logo gif
        val genuinLogoGif = File(context?.cacheDir, "genuin_new_logo.gif")
        if (!genuinLogoGif.exists()) {
            try {
                // Reads the resource one byte at a time through a buffered stream into memory,
                // then writes the whole array to the cache file in one call.
                val inputStream: InputStream? =
                    context?.resources?.openRawResource(com.lanmedor.camera.R.raw.genuin_new_logo)
                val bufferedInputStream = BufferedInputStream(inputStream)
                val byteArrayOutputStream = ByteArrayOutputStream()
                var current: Int
                while (bufferedInputStream.read().also { current = it } != -1) {
                    byteArrayOutputStream.write(current)
                }
                val fos = FileOutputStream(genuinLogoGif)
                fos.write(byteArrayOutputStream.toByteArray())
                fos.flush()
                fos.close()
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 1.2. watermark logo png
        val genuinLogoImg = File(context?.cacheDir, "ic_genuin_watermark.png")
        if (!genuinLogoImg.exists()) {
            try {
                val inputStream: InputStream? =
                    context?.resources?.openRawResource(com.lanmedor.camera.R.raw.ic_genuin_watermark)
                val bufferedInputStream = BufferedInputStream(inputStream)
                val byteArrayOutputStream = ByteArrayOutputStream()
                var current: Int
                while (bufferedInputStream.read().also { current = it } != -1) {
                    byteArrayOutputStream.write(current)
                }
                val fos = FileOutputStream(genuinLogoImg)
                fos.write(byteArrayOutputStream.toByteArray())
                fos.flush()
                fos.close()
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 2. bg.jpg
        val bgImg = File(context?.cacheDir, "bg.jpg")
        if (!bgImg.exists()) {
            try {
                val inputStream: InputStream? =
                    context?.resources?.openRawResource(com.lanmedor.camera.R.raw.bg)
                val bufferedInputStream = BufferedInputStream(inputStream)
                val byteArrayOutputStream = ByteArrayOutputStream()
                var current: Int
                while (bufferedInputStream.read().also { current = it } != -1) {
                    byteArrayOutputStream.write(current)
                }
                val fos = FileOutputStream(bgImg)
                fos.write(byteArrayOutputStream.toByteArray())
                fos.flush()
                fos.close()
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 3. genuin logo png image
        val genuinLogoPng = File(context?.cacheDir, "genuin_new_logo.png")
        if (!genuinLogoPng.exists()) {
            try {
                val view = binding.tvGenuinLogo
                // The rendered logo's width is stored under the logo_width preference before the
                // bitmap is written and recycled.
                val finalBitmap = Utility.loadBitmapFromView(view)
                if (finalBitmap != null) {
                    SharedPrefUtils.setIntPreference(
                        context,
                        "logo_width",
                        finalBitmap.width
                    )
                    val out = FileOutputStream(genuinLogoPng)
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                    finalBitmap.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 4. Camera Roll png
        val cameraRollImg = File(context?.cacheDir, "camera_roll_new.png")
        if (!cameraRollImg.exists()) {
            try {
                // The label text is set from the language resources before rendering, so the image
                // carries the translated wording.
                binding.tvFromCameraRoll.text = LanguageManager.getStringFromKeyResourceId(
                    resources,
                    R.string.fm_cam_r
                )
                val view = binding.tvFromCameraRoll
                val finalBitmap = Utility.loadBitmapFromView(view)
                if (finalBitmap != null) {
                    val out = FileOutputStream(cameraRollImg)
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                    finalBitmap.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // images for the current user's details
        if (Utility.isLoggedIn(context)) {
            // The nickname is part of the two name image files, so each nickname gets its own pair
            // and a different user never reuses another's.
            val currentUser = Utility.getCurrentUserObject(context, "")
            val userName = currentUser.nickname
            val fullName = currentUser.name
            val bio = currentUser.bio
            val userImage: String = currentUser.profileImage
            val isAvatar: Boolean = currentUser.isAvatar

            // 5. user name
            val myNicknamePng = File(context?.cacheDir, userName + "_18_new.png")
            if (!myNicknamePng.exists()) {
                try {
                    // now save that text to file
                    binding.tvUserName.text = String.format("@%s", userName)
                    val view = binding.tvUserName
                    val finalBitmap = Utility.loadBitmapFromView(view)
                    if (finalBitmap != null) {
                        val out = FileOutputStream(myNicknamePng)
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        finalBitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 6. user name for water mark
            val myNickname32Png = File(context?.cacheDir, userName + "_32_new.png")
            if (!myNickname32Png.exists()) {
                try {
                    // now save that text to file
                    binding.tvUserNameWaterMark.text = String.format("@%s", userName)
                    val view = binding.tvUserNameWaterMark
                    // Unlike the plain name image, the watermark name is rendered at the fixed
                    // width set in prepareViews.
                    val final32Bitmap = Utility.loadFixedWidthBitmapFromView(view)
                    if (final32Bitmap != null) {
                        val out = FileOutputStream(myNickname32Png)
                        final32Bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        final32Bitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 7. full name
            if (!TextUtils.isEmpty(fullName)) {
                val fullNamePng = File(context?.cacheDir, "fullName.png")
                try {
                    // Deleting first means a missing or failed render never leaves an earlier
                    // user's name in place under the shared file name.
                    if (fullNamePng.exists()) {
                        fullNamePng.delete()
                    }
                    binding.tvFullNameWaterMark.text = fullName
                    val view = binding.tvFullNameWaterMark
                    val finalFullNameBitmap = Utility.loadFixedWidthBitmapFromView(view)
                    if (finalFullNameBitmap != null) {
                        val out = FileOutputStream(fullNamePng)
                        finalFullNameBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        finalFullNameBitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 8. bio
            if (!TextUtils.isEmpty(bio)) {
                val bioPng = File(context?.cacheDir, "bio.png")
                try {
                    if (bioPng.exists()) {
                        bioPng.delete()
                    }
                    binding.tvBioWaterMark.text = bio
                    binding.tvBioWaterMark.invalidate()
                    val view = binding.tvBioWaterMark
                    val finalBioBitmap = Utility.loadFixedWidthBitmapFromView(view)
                    if (finalBioBitmap != null) {
                        val out = FileOutputStream(bioPng)
                        finalBioBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        finalBioBitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 9 background pic
            val photo_bgPng = File(context?.cacheDir, "photo_bg.png")
            if (!photo_bgPng.exists()) {
                try {
                    val inputStream: InputStream? =
                        context?.resources?.openRawResource(com.lanmedor.camera.R.raw.photo_bg)
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    var current: Int
                    while (bufferedInputStream.read().also { current = it } != -1) {
                        byteArrayOutputStream.write(current)
                    }
                    val fos = FileOutputStream(photo_bgPng)
                    fos.write(byteArrayOutputStream.toByteArray())
                    fos.flush()
                    fos.close()
                    inputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 10. own image
            if (isAvatar) {
                // avatar
                // image url here is avatar name
                val avatarImgPng = File(context?.cacheDir, userImage + "_img.png")
                if (!avatarImgPng.exists()) {
                    val rawAvatarImgId = context?.resources?.getIdentifier(
                        userImage,
                        "raw",
                        context?.packageName
                    )
                    val drawableAvatarImgId = context?.resources?.getIdentifier(
                        userImage,
                        "drawable",
                        context?.packageName
                    )
                    binding.ivWaterMarkProfile.setCircleBackgroundColorResource(
                        LottieAnimModel.mapData[rawAvatarImgId]!!
                    )
                    drawableAvatarImgId?.let {
                        binding.ivWaterMarkProfile.setImageResource(
                            it
                        )
                    }
                    try {
                        val view = binding.ivWaterMarkProfile
                        val finalBitmapImage = Utility.loadBitmapFromView(view)
                        if (finalBitmapImage != null) {
                            val out = FileOutputStream(avatarImgPng)
                            finalBitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out)
                            out.flush()
                            out.close()
                            finalBitmapImage.recycle()
                            // Set only after the avatar PNG has been written; a null render leaves
                            // the flag false, so the next export attempts it again.
                            isAllFileGenerated = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    isAllFileGenerated = true
                }
            } else {
                // Keyed by the picture too, so a new profile picture is drawn afresh.
                val userImgPng = File(context?.cacheDir, userName + userImage.hashCode() + "_img.png")
                if (!userImgPng.exists()) {
                    // Loads the profile picture asynchronously at 456 by 456 pixels; the image
                    // view is drawn and saved in the callback, and the flag turns true only there.
                    Glide.with(requireContext()).asBitmap().load(userImage)
                        .apply(RequestOptions().override(456, 456))
                        .into(object : CustomTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                try {
                                    binding.ivWaterMarkProfile.setImageBitmap(resource)
                                    val view = binding.ivWaterMarkProfile
                                    val finalBitmapImage = Utility.loadBitmapFromView(view)
                                    if (finalBitmapImage != null) {
                                        val out = FileOutputStream(userImgPng)
                                        finalBitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out)
                                        out.flush()
                                        out.close()
                                        finalBitmapImage.recycle()
                                        isAllFileGenerated = true
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // The bitmap is drawn to a file inside onResourceReady and not kept,
                            // so there is nothing to release here.
                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                } else {
                    isAllFileGenerated = true
                }
            }
        } else {
            // Without a logged-in user no user images are needed, so the set counts as complete.
            isAllFileGenerated = true
        }
    }

    /**
     * Output path of the watermarked export under the download_video folder; read by
     * generateWaterMarkCommand, by the completion event and by saveVideoToGallery.
     */
    private var downloadedVideoPath: String = ""
    /**
     * Derives the export name by cutting downloadFileName at its last underscore. Example: the
     * separator plus clip_12.mp4 becomes the separator plus clip.mp4. With no underscore,
     * substring(0, -1) throws, the error is logged and the full name is used. An export already on
     * disk goes straight to the gallery; otherwise the FFmpeg command is built and queued.
     */
    private fun executeWaterMarkVideoCommand() {
        if (!isAllFileGenerated) saveFilesIfNotExist()
        val destinationLocation = context?.getExternalFilesDir("download_video")
        var file: File? = null
        // The folder is created when missing; if that fails, file stays null and the FFmpeg branch
        // runs.
        if (destinationLocation != null && (destinationLocation.exists() || destinationLocation.mkdir())) {
            var filename = downloadFileName
            try {
                val index = filename.lastIndexOf("_")
                filename = filename.substring(0, index) + ".mp4"
            } catch (ex: Exception) {
                Utility.showLogException(ex)
            }
            file = File(destinationLocation, filename)
            downloadedVideoPath = file.absolutePath
        }

        if (file != null && file.exists()) {
            BaseAPIService.dismissProgressDialog()
            saveVideoToGallery(downloadedVideoPath)
        } else {
            // download already shows the dialog, so it is shown here only when it has been
            // dismissed meanwhile.
            if (!BaseAPIService.isShowingProgressDialog()) BaseAPIService.showProgressDialog(context)
            generateWaterMarkCommand()
        }
    }

    /**
     * Returns the clip length in seconds from the retriever's millisecond duration; 10500 ms gives
     * 10.5. A missing duration gives 0.
     */
    private fun getExactDuration(filePath: String): Float {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(Uri.parse(filePath).toString())
        val length =
            (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                ?: 0)
        try {
            mmr.release()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return length / 1000.0f
    }

    /**
     * Builds one FFmpeg command for a 720 by 1280 export: the clip, a 1 second circleclose
     * transition into a 3 second background, and an end card with the delayed logo GIF, the
     * profile image and the name, full-name and bio images. During the clip itself the small name
     * image and the watermark logo sit at the left edge. Example for a 10 s clip: the transition
     * runs from 9 to 10 s, the end card items appear between 10.2 and 10.5 s, and they stay until
     * 13 s.
     */
    private fun generateWaterMarkCommand() {
        val EFFECT_NAME = "circleclose"

        val userNamePath: String
        val genuinLogoPath: String
        val userImagePath: String
        val userNameWaterMarkPath: String
        var fullNameWaterMarkPath = ""
        var bioWaterMarkPath = ""
        var bgPath = ""
        var cameraRollPath = ""

        // output resolution and aspect ratio
        val outPutResolution = "720x1280"
        // 720x1280 becomes 720:1280 for the scale and pad filters; 0.5625 is the same 720/1280
        // ratio, applied with setdar.
        val size = outPutResolution.replace("x", ":")
        val aspectRatio = "0.5625"
        var ffmpegCommand: String
        val duration: Float = getExactDuration(filePath)
        // Example for 10 s: durationWithPlus 10.5 starts the GIF, durationWithMinus 9 is the
        // transition offset, and durationWithExtra 13 is how long each looped still image lasts.
        val durationWithPlus = duration + 0.5f
        val durationWithMinus = duration - 1f
        val durationWithExtra = duration + 3f
        // Index of the silent audio input used in amix. With no full name and no bio, the inputs
        // are clip 0, background 1, GIF 2, profile image 3, watermark name 4, name image 5, logo 6
        // and silence 7; each optional image inserts one input before the last three and moves
        // silence up by one.
        var audioMixPos = 7
        val gifFile = File(context?.cacheDir, "genuin_new_logo.gif")
        val gifPath = gifFile.absolutePath
        val bFile = File(context?.cacheDir, "bg.jpg")
        bgPath = bFile.absolutePath
        val glFile = File(context?.cacheDir, "ic_genuin_watermark.png")
        genuinLogoPath = glFile.absolutePath
        val croFile = File(context?.cacheDir, "camera_roll_new.png")
        cameraRollPath = croFile.absolutePath
        val currentUser = Utility.getCurrentUserObject(context, "")
        val userName = currentUser.nickname
        val fullName = currentUser.name
        val bio = currentUser.bio
        val isAvatar: Boolean = currentUser.isAvatar
        val userImage: String = currentUser.profileImage
        val unFile = File(context?.cacheDir, "$userName" + "_18_new.png")
        userNamePath = unFile.absolutePath
        val uNwmFile = File(context?.cacheDir, "$userName" + "_32_new.png")
        userNameWaterMarkPath = uNwmFile.absolutePath
        if (!TextUtils.isEmpty(fullName)) {
            val fnwmFile = File(context?.cacheDir, "fullName.png")
            fullNameWaterMarkPath = fnwmFile.absolutePath
        }
        if (!TextUtils.isEmpty(bio)) {
            val bNWmFile = File(context?.cacheDir, "bio.png")
            bioWaterMarkPath = bNWmFile.absolutePath
        }
        val userImageFile: File = if (isAvatar) {
            File(context?.cacheDir, "$userImage" + "_img.png")
        } else {
            File(context?.cacheDir, "$userName" + userImage.hashCode() + "_img.png")
        }
        userImagePath = userImageFile.absolutePath

        // let's generate all the inputs for ffmpeg command
        ffmpegCommand = "-y"
        ffmpegCommand += " -i " + quoteArgument(filePath)
        // The background still is looped for 3 seconds, which sets the length of the part after
        // the transition.
        ffmpegCommand += " -loop 1 -t 3 -i " + quoteArgument(bgPath)
        // ignore_loop 0 makes the GIF follow its own loop setting instead of playing once.
        ffmpegCommand += " -ignore_loop 0 -i " + quoteArgument(gifPath)
        ffmpegCommand += " -loop 1 -t $durationWithExtra" + " -i " + quoteArgument(userImagePath)
        ffmpegCommand += " -loop 1 -t $durationWithExtra" + " -i " + quoteArgument(userNameWaterMarkPath)
        if (!TextUtils.isEmpty(fullNameWaterMarkPath)) {
            audioMixPos++
            ffmpegCommand += " -loop 1 -t $durationWithExtra" + " -i " + quoteArgument(fullNameWaterMarkPath)
        }
        if (!TextUtils.isEmpty(bioWaterMarkPath)) {
            audioMixPos++
            ffmpegCommand += " -loop 1 -t $durationWithExtra" + " -i " + quoteArgument(bioWaterMarkPath)
        }
        ffmpegCommand += " -i " + quoteArgument(userNamePath)
        ffmpegCommand += " -i " + quoteArgument(genuinLogoPath)
        // lavfi anullsrc supplies 3 seconds of silence as the second amix input.
        ffmpegCommand += " -f lavfi -t 3 -i anullsrc"
        ffmpegCommand += " -filter_complex "

        // Let's scale, pad and adjust aspect ratio
        ffmpegCommand += "\"[0:v]" +
                "settb=AVTB,fps=30/1," +
                "setpts=PTS-STARTPTS," +
                "scale=" + size + ":force_original_aspect_ratio=decrease," +
                "pad=" + size + ":(ow-iw)/2:(oh-ih)/2," +
                "setdar=$aspectRatio[v0];"
        // The background gets the same normalisation, because xfade needs matching size, frame
        // rate and time base on both sides.
        ffmpegCommand += "[1:v]" +
                "settb=AVTB,fps=30/1," +
                "setpts=PTS-STARTPTS," +
                "scale=" + size + ":force_original_aspect_ratio=decrease," +
                "pad=" + size + ":(ow-iw)/2:(oh-ih)/2," +
                "setdar=$aspectRatio[v1];"

        // animation effect inputs
        ffmpegCommand += "[2:v]setpts=PTS-STARTPTS+$durationWithPlus/TB[delayedGif];" // only time based effect
        // The profile image grows in height at 600 pixels per second from the clip's end, capped
        // at 456 pixels, with the width kept in proportion (-1). Example at duration 10: at 10.2 s
        // it is 120 pixels high and reaches 456 at about 10.76 s.
        ffmpegCommand += "[3:v]setpts=PTS-STARTPTS/TB," +
                "scale=-1:'min((t-$duration)*600,456)':eval=frame[image];"
        // The name images fade in from transparent over 1 second, starting as the clip ends.
        ffmpegCommand += "[4:v]setpts=PTS-STARTPTS/TB," +
                "fade=in:st=$duration:d=1:alpha=1[userName];"
        // Stream 5 is the full name when both are present or only the full name, and it is the bio
        // when only the bio is present; this matches the order of the -i inputs above.
        if (!TextUtils.isEmpty(fullNameWaterMarkPath) && !TextUtils.isEmpty(bioWaterMarkPath)) {
            ffmpegCommand += "[5:v]setpts=PTS-STARTPTS/TB," +
                    "fade=in:st=$duration:d=1:alpha=1[fullName];"
            ffmpegCommand += "[6:v]setpts=PTS-STARTPTS/TB," +
                    "fade=in:st=$duration:d=1:alpha=1[bio];"
        } else if (!TextUtils.isEmpty(fullNameWaterMarkPath)) {
            ffmpegCommand += "[5:v]setpts=PTS-STARTPTS/TB," +
                    "fade=in:st=$duration:d=1:alpha=1[fullName];"
        } else if (!TextUtils.isEmpty(bioWaterMarkPath)) {
            ffmpegCommand += "[5:v]setpts=PTS-STARTPTS/TB," +
                    "fade=in:st=$duration:d=1:alpha=1[bio];"
        }

        // add transition clip
        ffmpegCommand += "[v0][v1]" +
                "xfade=transition=$EFFECT_NAME:duration=1:offset=$durationWithMinus," +
                "format=yuv420p[xF];"

        // start attaching the output to above transition command
        var overlayFilter = ""
        // Centres the GIF 176 pixels above the bottom between durationWithPlus and
        // durationWithExtra; shortest=1 ends this overlay with its shorter input.
        overlayFilter += "[xF][delayedGif]overlay=" + "x=(W-w)/2:y=H-h-176:shortest=1:enable='between(t,$durationWithPlus,$durationWithExtra)'" +
                "[o1];"
        // Centres the profile image just above the middle and the watermark name 45 pixels below
        // it, from 0.2 s after the clip ends.
        overlayFilter += "[o1][image]overlay=(W-w)/2:H/2-h:enable='between(t,${(duration + 0.2f)},$durationWithExtra)'" +
                "[o2];" +
                "[o2][userName]overlay=(W-w)/2:H/2+45:enable='between(t,${(duration + 0.2f)},$durationWithExtra)'"
        // Each optional image adds one more labelled step, 70 pixels lower than the previous. The
        // string ends with a comma, not a label, so the two overlays after it continue the same
        // chain.
        if (!TextUtils.isEmpty(fullNameWaterMarkPath) && !TextUtils.isEmpty(bioWaterMarkPath)) {
            overlayFilter += "[o3];" +
                    "[o3][fullName]overlay=(W-w)/2:H/2+115:enable='between(t,${(duration + 0.2f)},$durationWithExtra)'"
            overlayFilter += "[o4];" +
                    "[o4][bio]overlay=(W-w)/2:H/2+185:enable='between(t,${(duration + 0.2f)},$durationWithExtra)'" +
                    ","
        } else if (!TextUtils.isEmpty(fullNameWaterMarkPath)) {
            overlayFilter += "[o3];" +
                    "[o3][fullName]overlay=(W-w)/2:H/2+115:enable='between(t,${(duration + 0.2f)},$durationWithExtra)'" +
                    ","
        } else if (!TextUtils.isEmpty(bioWaterMarkPath)) {
            overlayFilter += "[o3];" +
                    "[o3][bio]overlay=(W-w)/2:H/2+115:enable='between(t,${(duration + 0.2f)},$durationWithExtra)'" +
                    ","
        } else overlayFilter += ","

        // overlays shown during the original video, then audio mix
        overlayFilter += "overlay=x=16:y=H/4+45:enable='between(t,0," + (duration - 0.5f) + ")'," +
                "overlay=x=16:y=H/4:enable='between(t,0," + (duration - 0.5f) + ")'" +
                "[v];" +
                "[0:a][$audioMixPos]amix[a]" +
                "\""
        ffmpegCommand += overlayFilter

        // output mapping and encoding flags
        ffmpegCommand += " -map \"[v]\" -map \"[a]\""
        ffmpegCommand += " -c:v libx264 -preset ultrafast -c:a aac -b:a 192k "
        ffmpegCommand += quoteArgument(downloadedVideoPath) + " -async 1 -vsync 2"

        Utility.showLog("DownloadComm", ffmpegCommand)
        // The output path is also the work tag, so a second export of the same clip cancels the
        // first one.
        startFFMpegCommand(ffmpegCommand, downloadedVideoPath, "session_download")
    }

    /**
     * Wraps a path in double quotes, or in single quotes when it already contains a double quote.
     * Example: a path with no quote character comes back inside double quotes.
     */
    private fun quoteArgument(value: String): String =
        if (value.contains('"')) "'$value'" else "\"$value\""

    /**
     * Set on each export in startFFMpegCommand and then used by cancelLastSession.
     */
    private var workManager: WorkManager? = null
    /**
     * Cancels earlier work under the same tag, records the tag with false in GenuinFFMpegManager,
     * then enqueues a one-time CompressionWorker carrying the command. Completion comes back as a
     * CompressionCompletedPreviewEvent, not through this method.
     */
    private fun startFFMpegCommand(command: String, tag: String, whichSession: String) {
        workManager = WorkManager.getInstance(
            requireContext()
        )
        cancelLastSession(tag)
        GenuinFFMpegManager.getInstance()?.addValueToHashmap(tag, false)
        val mergeRequest = OneTimeWorkRequest.Builder(
            CompressionWorker::class.java
        )
            .setInputData(createInputDataForUri(command, tag, whichSession))
            .addTag(tag)
            .build()
        workManager?.enqueue(mergeRequest)
    }

    /**
     * Packs the worker's input: output path, command, a fixed from value, session name, the LOOP
     * conversion type and the loop's chat id, which may be null.
     */
    private fun createInputDataForUri(
        command: String,
        path: String,
        whichSession: String
    ): Data {
        val builder = Data.Builder()
        builder.putString("path", path)
        builder.putString("command", command)
        builder.putString("from", "post_in_loop")
        builder.putString("whichSession", whichSession)
        builder.putInt("convType", VideoConvType.LOOP.value)
        builder.putString("chatId", context?.loop?.chatId)
        return builder.build()
    }

    /**
     * Blocks until WorkManager returns the work list for the tag. Any FFmpegKit session id a
     * worker has published in its output data is cancelled, with -1 meaning none was recorded. All
     * work under the tag is cancelled after that, including when the lookup failed.
     */
    private fun cancelLastSession(tag: String) {
        val statuses = workManager?.getWorkInfosByTag(tag)
        try {
            val workInfoList = statuses?.get()
            if (workInfoList != null) {
                for (workInfo in workInfoList) {
                    Utility.showLog("TAG", tag + " worker")
                    val state = workInfo.state
                    val sessionId = workInfo.outputData.getLong("sessionId", -1)
                    if (sessionId != -1L) {
                        FFmpegKit.cancel(sessionId)
                    }
                    Utility.showLog("TAG", state.toString())
                }
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        workManager?.cancelAllWorkByTag(tag)
    }

    /**
     * EventBus by default delivers on the posting thread, so the handler switches to the UI
     * thread. Only a successful session_download event saves to the gallery. A failure from any
     * session dismisses the dialog, shows an error and resumes playback.
     */
    @Subscribe
    fun onCompressionCompletedPreview(
        compressionCompletedPreview: CompressionCompletedPreviewEvent
    ) {
        val isCompleted = compressionCompletedPreview.isCompleted
        context?.runOnUiThread {
            if (isCompleted) {
                val whichSession = compressionCompletedPreview.whichSession
                if (whichSession.equals(
                        "session_download",
                        ignoreCase = true
                    )
                ) {
                    BaseAPIService.dismissProgressDialog()
                    if (player != null) {
                        player?.playWhenReady = true
                    }
                    saveVideoToGallery(downloadedVideoPath)
                }
            } else {
                if (BaseAPIService.isShowingProgressDialog()) {
                    BaseAPIService.dismissProgressDialog()
                }
                Utility.showToast(
                    context,
                    LanguageManager.getStringFromKeyResourceId(resources, R.string.sm_wr)
                )
                if (player != null) {
                    player?.playWhenReady = true
                }
            }
        }
    }

    /**
     * Copies the finished export to DCIM, in a subfolder, under a millisecond-timestamp name. From
     * Android Q it goes through MediaStore; on older versions it copies the file directly. Success
     * resumes playback and shows a confirmation. Any exception dismisses the dialog and resumes
     * playback without the confirmation.
     */
    private fun saveVideoToGallery(filePath: String) {
        try {
            val sourceFile = File(filePath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // copy through the MediaStore into DCIM
                val displayName = System.currentTimeMillis().toString() + ".mp4"
                val resolver = context?.contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
                contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                contentValues.put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + "/Genuin"
                )
                // IS_PENDING 1 keeps other apps from seeing the entry while it is written; it is
                // reset to 0 after the copy.
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 1)
                val uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                val videoUri = resolver?.insert(uri, contentValues)
                videoUri?.let {
                    try {
                        // Writes through the entry's file descriptor in 8 KB chunks until read
                        // returns 0 or less.
                        resolver?.openFileDescriptor(it, "w", null).use { pfd ->
                            val out = FileOutputStream(pfd?.fileDescriptor)
                            val inP = FileInputStream(sourceFile)
                            val buf = ByteArray(8192)
                            var len: Int
                            while ((inP.read(buf).also { len = it }) > 0) {
                                out.write(buf, 0, len)
                            }
                            out.close()
                            inP.close()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // The broken entry is removed and no success is shown (the outer catch).
                        resolver?.delete(it, null, null)
                        throw e
                    }
                }
                contentValues.clear()
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                videoUri?.let { resolver?.update(it, contentValues, null, null) }
                player?.playWhenReady = true
                Utility.showToast(
                    context,
                    LanguageManager.getStringFromKeyResourceId(resources, R.string.prv_pp_st)
                )
            } else {
                // Before Q the public DCIM subfolder is used directly; if it cannot be created,
                // nothing is copied and no message is shown.
                val places =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Genuin")
                if (places.exists() || places.mkdir()) {
                    val filename = System.currentTimeMillis().toString() + ".mp4"
                    val destFile = File(places, filename)
                    copyFile(sourceFile, destFile)
                    player?.playWhenReady = true
                    Utility.showToast(
                        context,
                        LanguageManager.getStringFromKeyResourceId(resources, R.string.prv_pp_st)
                    )
                }
            }
        } catch (e: Exception) {
            BaseAPIService.dismissProgressDialog()
            player?.playWhenReady = true
            e.printStackTrace()
        }
    }

    /**
     * Creates the parent folder and the target file, then copies the whole source with
     * FileChannel.transferFrom from position 0. Errors are logged and rethrown.
     */
    @Throws(IOException::class)
    fun copyFile(sourceFile: File?, destFile: File) {
        if (!destFile.parentFile!!.exists()) destFile.parentFile!!.mkdirs()
        if (!destFile.exists()) {
            destFile.createNewFile()
        }
        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(sourceFile).channel
            destination = FileOutputStream(destFile).channel
            destination.transferFrom(source, 0, source.size())
        } catch (e: Exception) {
            Utility.showLogException(e)
            throw e
        } finally {
            source?.close()
            destination?.close()
        }
    }

    /**
     * Pauses and hides the header and both buttons so the scrub thumbnail has a clear view;
     * onScrubStop reverses this.
     */
    override fun onScrubStart(previewBar: PreviewBar?) {
        player?.playWhenReady = false
        binding.rlHeaderMain.visibility = View.GONE
        binding.btnRegenerate.visibility = View.GONE
        binding.btnPublish.visibility = View.GONE
        Utility.sendSeekBarScrubStarted("auto_video_preview")
    }

    override fun onScrubMove(previewBar: PreviewBar?, progress: Int, fromUser: Boolean) {}
    override fun onScrubStop(previewBar: PreviewBar?) {
        player?.playWhenReady = true
        binding.rlHeaderMain.visibility = View.VISIBLE
        // Same rule as prepareViews: the regenerate button comes back only while no regeneration
        // has happened.
        binding.btnRegenerate.visibility = if ((context?.regenerateCount ?: 0) > 0) View.GONE else View.VISIBLE
        binding.btnPublish.visibility = View.VISIBLE
        Utility.sendSeekBarScrubEnded("auto_video_preview")
    }

    /**
     * Shows the scrub position as minutes and seconds, from whole seconds (75000 ms gives 75), and
     * builds a 90 by 160 dp thumbnail at that position from the local clip. The task runs on the
     * calling thread through run(), and a non-null bitmap is posted to the UI thread.
     */
    override fun loadPreview(currentPosition: Long, max: Long) {
        tvProgressDuration?.text = Utility.formatMinutesSeconds((currentPosition / 1000).toInt())
        val currentFileData = Pair(filePath, false)
        GenerateThumbnailImageTask(
            context,
            currentPosition,
            thumbWidth,
            thumbHeight,
            currentFileData
        ) { bitmap, _ ->
            bitmap?.let {
                context?.runOnUiThread {
                    ivPreviewImage?.setImageBitmap(it)
                }
            }
        }.run()
    }
}
