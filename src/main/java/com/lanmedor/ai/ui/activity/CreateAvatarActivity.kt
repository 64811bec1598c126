/*
 * Shows the avatar creation screen: three fixed steps (details, face, voice) in a RecyclerView,
 * built from the first avatar in AvatarManager.masterAvatarList. onCreate sets up the views, click
 * listeners, result launchers and the voice player in that order. Every onResume clears and
 * rebuilds the step list and its adapter, so statuses reflect edits made on the sub-screens. The
 * adapter callback routes each step tap by position, and the voice step can also play the avatar's
 * active voice through ExoPlayer. The activity also offers deleting a complete avatar and
 * launching automatic video creation, whose result it passes back to its caller.
 */
package com.lanmedor.ai.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.common.AvatarStepsDecor
import com.lanmedor.ai.databinding.ActivityCreateAvatarBinding
import com.lanmedor.ai.databinding.BottomSheetAvatarFaceBinding
import com.lanmedor.ai.ui.adapter.CreateAvatarAdapter
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.core.enums.AvatarStepStatus
import com.lanmedor.ui.data.model.AvatarCreationStep
import com.lanmedor.ui.data.model.AvatarModel
import com.google.android.material.bottomsheet.BottomSheetDialog

class CreateAvatarActivity : AppCompatEmbedActivity(), View.OnClickListener {

    private lateinit var binding: ActivityCreateAvatarBinding
    /**
     * Shared by reference with the adapter and the current avatar; positions 0, 1 and 2 are the
     * details, face and voice steps, and later code indexes steps[1] and steps[2] directly.
     */
    private val steps = ArrayList<AvatarCreationStep>()
    private var adapter: CreateAvatarAdapter? = null
    private var currentAvatar: AvatarModel? = null
    private var player: ExoPlayer? = null
    private var playerListener: Player.Listener? = null

    private var voiceLauncher: ActivityResultLauncher<Intent>? = null
    private var autoVideoActivityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Mirrors steps[2].isAudioPlaying and survives the step rebuild on resume, because prepareData
     * copies it into the new voice step.
     */
    private var isAudioPlaying: Boolean = false
    private var isFromProfile: Boolean = false
    /**
     * Set from the intent and consumed once: the delayed check in setAdapter clears it before
     * opening the voice screen.
     */
    private var shouldOpenVoice: Boolean = false

    private var mDeleteAvatarDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        window.setBackgroundDrawableResource(R.color.colorWhite)
        binding = ActivityCreateAvatarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
        setOnClickListeners()
        // Launchers are registered here because AndroidX requires registerForActivityResult to run
        // before the activity reaches STARTED.
        registerActivityForResult()
        preparePlayer()

        // System back goes through backManage so it gets the same exit animation as the close and
        // back icons.
        onBackPressedDispatcher.addCallback(
            this
        ) {
            backManage()
        }
    }

    private fun prepareViews() {

        // A missing extras bundle or missing key both yield false.
        isFromProfile = intent.extras?.getBoolean("isFromProfile", false) ?: false
        shouldOpenVoice = intent.extras?.getBoolean("shouldOpenVoice", false) ?: false

        if (isFromProfile) {
            binding.ivBack.visibility = View.VISIBLE
            binding.ivClose.visibility = View.GONE
            binding.btnAutoCreate.visibility = View.GONE
        } else {
            binding.ivBack.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.btnAutoCreate.visibility = View.VISIBLE
        }
        // For analytics
        if (AvatarManager.masterAvatarList.isNotEmpty() && AvatarManager.masterAvatarList[0].isAvatarComplete()) {
            sendEventLogs("Edit Avatar Screen Viewed")
        } else {
            sendEventLogs("Create Avatar Screen Viewed")
        }
    }

    override fun onResume() {
        super.onResume()

        // When the shared list is still empty, the avatar list is fetched first and the screen is
        // built in the callback; otherwise it is built right away.
        if (AvatarManager.masterAvatarList.isNotEmpty()) {
            callOnResume()
        } else {
            AvatarManager.callApiForAvatarList(this, true){
                callOnResume()
            }
        }
    }

    private fun callOnResume() {
        // The order matters: prepareData appends to steps, so without clearAdapter first a second
        // resume would leave six entries instead of three.
        currentAvatar = AvatarManager.masterAvatarList[0]
        clearAdapter()
        prepareData()
        setAdapter()
        if (!isFromProfile) {
            binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.av_t1)
            // Auto-create is enabled only for a complete avatar; a null avatar counts as
            // incomplete.
            binding.btnAutoCreate.setEnableDisable(currentAvatar?.isAvatarComplete()?:false)
        } else {
            if (currentAvatar?.isAvatarComplete() == true) {
                binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.en_av)
                binding.llDeleteAvatar.visibility = View.VISIBLE
            } else {
                binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.av_t1)
                binding.llDeleteAvatar.visibility = View.GONE
            }
        }
        // Resumes audio that was playing when onPause set playWhenReady to false, but only if the
        // avatar still has an active voice.
        if (currentAvatar?.activeVoice != null && isAudioPlaying) {
            player?.playWhenReady = true
        }
    }

    private fun registerActivityForResult() {

        //  Launcher for Voice selection screen
        voiceLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // A new voice may have been picked, so the play state and icon are reset and the
                // player is rebuilt for the new voice URL.
                isAudioPlaying = false
                audioPlayView(2).setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
                preparePlayer()
            }
        }

        //  Launcher for Auto Video Create screen
        autoVideoActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // Success from auto video creation is passed back to this screen's caller and the
                // screen closes.
                val i = Intent()
                setResult(RESULT_OK, i)
                finish()
            }
        }
    }

    override fun onPause() {
        // Playback stops while the screen is hidden; isAudioPlaying is left unchanged so
        // callOnResume can restart it.
        player?.playWhenReady = false
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the player and detaches its listener before the activity goes away.
        resetPlayer()
        super.onDestroy()
    }

    private fun setOnClickListeners() {
        binding.ivClose.setOnClickListener(this)
        binding.btnAutoCreate.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.tvDeleteAvatar.setOnClickListener(this)
    }

    private fun showDeleteAvatarAlert() {

        // A new dialog is built on each tap of the delete action.
        mDeleteAvatarDialog = Dialog(this)
        mDeleteAvatarDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDeleteAvatarDialog?.setContentView(R.layout.common_simple_dialog_new)
        mDeleteAvatarDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDeleteAvatarDialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDeleteAvatarDialog?.show()
        val tvTitle = mDeleteAvatarDialog?.findViewById<TextView>(R.id.dialog_title)
        val tvMsg = mDeleteAvatarDialog?.findViewById<TextView>(R.id.dialog_message)
        tvTitle?.setText(LanguageManager.getStringFromKeyResourceId(resources, R.string.del_av_pp_t1))
        tvMsg?.setText(LanguageManager.getStringFromKeyResourceId(resources, R.string.del_av_pp_st))
        val btnCancel = mDeleteAvatarDialog?.findViewById<TextView>(R.id.dialog_btn_cancel)
        val btnYes = mDeleteAvatarDialog?.findViewById<TextView>(R.id.dialog_btn_yes)

        btnCancel?.setOnClickListener {
            sendEventLogs("Delete Avatar Canceled")
            mDeleteAvatarDialog?.dismiss()
        }

        btnYes?.setText(LanguageManager.getStringFromKeyResourceId(resources, R.string.cta_del))
        btnYes?.setOnClickListener {
            sendEventLogs("Delete Avatar Confirmed")
            mDeleteAvatarDialog?.dismiss()
            // The network is checked only after the user confirms; a successful delete closes the
            // screen through backManage.
            if (Utility.isNetworkAvailable(this)) {
                AvatarManager.callApiForDeleteAvatar(this){
                    backManage()
                }
            } else {
                Utility.showToast(
                    this,
                    "Uh-oh. We can't connect to your internet. Please check your internet and try again."
                )
            }
        }
    }

    /**
     * Finishes first and then picks the transition: a horizontal slide when opened from the
     * profile, a downward slide otherwise.
     */
    fun backManage() {
        this.finish()
        if (isFromProfile) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
    }

    private fun prepareData() {
        // Three fixed steps; their status is then marked from the current avatar
        steps.add(
            AvatarCreationStep(
                1,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.av_det_t1),
                LanguageManager.getStringFromKeyResourceId(resources, R.string.av_det_st),
                AvatarStepStatus.ONGOING
            )
        )
        steps.add(
            AvatarCreationStep(
                2,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.av_fc_t1),
                LanguageManager.getStringFromKeyResourceId(resources, R.string.av_fc_st),
                AvatarStepStatus.PENDING
            )
        )
        steps.add(
            AvatarCreationStep(
                3,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.av_vc_t1),
                LanguageManager.getStringFromKeyResourceId(resources, R.string.rd_ph),
                AvatarStepStatus.PENDING,
                isAudioPlaying
            )
        )

        // The fixed statuses above are only defaults; the avatar marks them from its own data and
        // then stores the same list instance.
        currentAvatar?.markAvatarStepsStatus(steps)
        currentAvatar?.setSteps(steps)
    }

    private fun preparePlayer() {
        // A player is built only when the first avatar has an active voice; otherwise any existing
        // player is left as it is.
        if (AvatarManager.masterAvatarList.isNotEmpty() && AvatarManager.masterAvatarList[0].activeVoice != null) {
            // Releases any earlier player so rebuilding after a voice change leaves only one
            // instance.
            resetPlayer()
            player = ExoPlayer.Builder(this).build()
            val mediaItem: MediaItem =
                MediaItem.Builder().setUri(Uri.parse(AvatarManager.masterAvatarList[0].activeVoice?.publicUrl))
                    .build()
            player?.addMediaItem(mediaItem)

            playerListener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // At the end of playback the player rewinds to 0 and pauses, so the next tap
                    // replays from the start, and the flags and icon go back to "play".
                    if (playbackState == Player.STATE_ENDED) {
                        player?.playWhenReady = false
                        player?.seekTo(0)
                        steps[2].isAudioPlaying = false
                        isAudioPlaying = false
                        audioPlayView(2).setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
                    }
                }
            }

            if (player != null && playerListener !=null) {
                player?.addListener(playerListener!!)
            }
            // Preparing buffers the media, but ExoPlayer's playWhenReady starts false, so nothing
            // plays until the voice step is tapped.
            player?.prepare()
        }
    }

    private fun resetPlayer() {
        // Detaches the listener before stopping so the ended-state handler cannot fire during
        // teardown; the field is nulled so later calls skip this block.
        if(player!=null) {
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

    private fun clearAdapter() {
        steps.clear()
        // The old adapter is dropped here, and setAdapter then builds a fresh one over the
        // refilled steps.
        adapter = null
    }

    private fun setAdapter() {
        // With no current avatar the adapter stays null and the list shows no rows.
        adapter = currentAvatar?.let {
            CreateAvatarAdapter(this, it, steps) { pos, audioPlay ->
                when (pos) {
                    0 -> {
                        sendEventLogs("Avatar Detail Selected")
                        sendEventLogs("Persona Details Option Selected")
                        val i = Intent(this, AvatarPersonaActivity::class.java)
                        startActivity(i)
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
                    }

                    1 -> {
                        sendEventLogs("Avatar Detail Selected")
                        sendEventLogs("Face Option Selected")
                        // The face step does nothing while it is still PENDING.
                        if (steps[1].status != AvatarStepStatus.PENDING) {
                            openBottomSheetForFace()
                        }
                    }

                    2 -> {
                        // audioPlay marks a tap on the play icon instead of the row. For example,
                        // when steps[2].isAudioPlaying is false, the icon becomes pause,
                        // isAudioPlaying becomes true, playWhenReady is set to true, and the step
                        // flag flips to true.
                        if (audioPlay) {
                            if (steps[2].isAudioPlaying) {
                                audioPlayView(pos).setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
                                isAudioPlaying = false
                            } else {
                                audioPlayView(pos).setImageResource(com.lanmedor.ui.R.drawable.ic_audio_pause)
                                isAudioPlaying = true
                            }
                            player?.playWhenReady = !steps[2].isAudioPlaying
                            steps[2].isAudioPlaying = !steps[2].isAudioPlaying
                        } else {
                            sendEventLogs("Avatar Detail Selected")
                            sendEventLogs("Voice Option Selected")
                            goToVoiceSelection()
                        }
                    }
                }
            }
        }

        binding.rvAvatarSteps.layoutManager = LinearLayoutManager(this)
        // setAdapter runs on every resume; the list keeps one decoration.
        if (binding.rvAvatarSteps.itemDecorationCount == 0) binding.rvAvatarSteps.addItemDecoration(AvatarStepsDecor(this))
        binding.rvAvatarSteps.adapter = adapter

        // Opens the voice selection screen automatically when requested through the intent extras
        Handler(Looper.getMainLooper()).postDelayed({
            if (shouldOpenVoice) {
                shouldOpenVoice = false
                goToVoiceSelection()
            }
        }, 300)
    }

    private fun goToVoiceSelection() {
        val i = Intent(this, AvatarVoiceActivity::class.java)
        voiceLauncher?.launch(i)
        // The transition is set right after launching so it applies to the voice screen's entry.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    /**
     * Sends the same screen fields as sendEventLogs but without content_id.
     */
    private fun sendNoAccessEvent(event: String) {
        val map: HashMap<String, String> = HashMap()
        map["event_record_screen"] = "create_avatar"
        map["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(event, map)
    }

    private fun checkCameraAvailability(): Boolean {
        // Returns true only when the camera permission is declared and either the app is not
        // running as an SDK, or the SDK brand config has the camera enabled. A null config or a
        // false flag falls through to the toast, the event, and false.
        if(Utility.checkPermissionDeclared(this, Manifest.permission.CAMERA)){
            if (SDKSettings.isFromSdk) {
                if (SDKSettings.getBrandConfigs()?.cameraEnabled == true) {
                    return true
                }
            }
            if (!SDKSettings.isFromSdk) {
                return true
            }
        }
        Utility.showToast(this, LanguageManager.getStringFromKeyResourceId(resources, R.string.ft_cm_so))
        sendNoAccessEvent("Camera Access Not Allowed")
        return false
    }

    private fun openBottomSheetForFace() {

        val faceDialogBinding = BottomSheetAvatarFaceBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        faceDialogBinding.rlUploadPhoto.setOnClickListener {
            // Debounces repeated taps so only one face upload screen opens.
            if(Utility.isMultipleTimeClicked()) return@setOnClickListener
            dialog.dismiss()
            val i = Intent(this, AvatarFaceActivity::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
        faceDialogBinding.rlTakePhoto.setOnClickListener {
            if(Utility.isMultipleTimeClicked()) return@setOnClickListener
            // The hardware check comes first, so a device without a camera gets the unavailable
            // toast instead of the permission or config message.
            if (!Utility.isCameraAvailable(this)) {
                Utility.showFeatureUnavailableToast(this)
                return@setOnClickListener
            }
            if(!checkCameraAvailability())
                return@setOnClickListener
            dialog.dismiss()
            val i = Intent(this, XCameraActivity::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }

        dialog.setContentView(faceDialogBinding.root)
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun audioPlayView(pos: Int): ImageView {
        // Finds the play icon by its tag, which is "iv_audio " followed by the position, for
        // example "iv_audio 2" for the voice step.
        return binding.rvAvatarSteps.findViewWithTag<View>("iv_audio $pos") as ImageView
    }

    private fun goToAutoCreateVideo() {
        val i = Intent(this, AutoVideoCreateActivity::class.java)
        // Every extra this screen received is forwarded to the auto video screen.
        if (intent.extras != null) {
            i.putExtras(intent.extras!!)
        }
        autoVideoActivityResultLauncher?.launch(i)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    private fun sendEventLogs(event: String) {
        val map: HashMap<String, String> = HashMap()
        map["event_record_screen"] = "create_avatar"
        map["event_target_screen"] = "none"
        // When there is no current avatar, content_id is sent as an empty string.
        map["content_id"] = currentAvatar?.avatarId ?: ""
        GenuInApplication.getInstance().sendEventLogs(event, map)
    }

    override fun onClick(view: View?) {
        // Rapid repeat clicks are dropped before any dispatch.
        if(Utility.isMultipleTimeClicked()) return
        when (view) {
            binding.btnAutoCreate -> {
                goToAutoCreateVideo()
            }

            binding.ivClose, binding.ivBack -> {
                backManage()
            }

            binding.tvDeleteAvatar -> {
                sendEventLogs("Delete Avatar Button Clicked")
                showDeleteAvatarAlert()
            }
        }
    }
}
