/*
 * Lets the user choose a voice for the first avatar in AvatarManager.masterAvatarList, either from
 * a library fetched from the backend or from a custom voice recorded in AvatarCustomVoiceActivity,
 * and saves that choice with a PUT request. onCreate shows placeholder rows and starts the library
 * request, while each onResume reloads the avatar, reads any stored custom voice from the local
 * database and redraws the custom voice card. Voices are previewed through one ExoPlayer playlist
 * that puts a finished custom voice at index 0 ahead of the library voices, so list rows and
 * playlist indices are offset by one in that case. Selection and playback state live on the
 * AvatarAssetModel items plus a few boolean fields, and selection changes end in manageButton,
 * which enables Continue.
 */
package com.lanmedor.ai.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.ActivityAvatarVoiceBinding
import com.lanmedor.ai.ui.adapter.AvatarVoiceAdapter
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.data.local.db.QueryDataHelper
import com.lanmedor.ui.data.model.AvatarAssetModel
import com.lanmedor.ui.data.model.AvatarModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen that handles clicks for Continue, close, create voice, the custom voice card and its next
 * arrow itself, while row taps come through the adapter callback built in setAdapter.
 */
class AvatarVoiceActivity: AppCompatEmbedActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAvatarVoiceBinding
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val voices = ArrayList<AvatarAssetModel>()
    private var adapter: AvatarVoiceAdapter? = null
    private var currentAvatar: AvatarModel? = null
    private var isEditMode = false
    private var isLibraryDataLoaded = false
    /**
     * Built in prepareViews and released in onDestroy; the listener is kept so prepareMediaList
     * can remove the previous one before adding a new one.
     */
    private var player: ExoPlayer? = null
    private var playerListener: Player.Listener? = null
    /**
     * Playlist index of the item last started, or -1 when none is loaded for playback; pauseAudio
     * and resumeAudio do nothing at -1, and 0 means the custom voice when it is finished.
     */
    private var playbackPosition = -1
    /**
     * Set from the database in onResume, then replaced by the avatar's customVoice when the API
     * data carries one.
     */
    private var customVoiceAsset: AvatarAssetModel? = null
    private var isCustomVoiceInDraft = false
    private var isCustomVoiceCompleted = false
    /**
     * Set only for an unfinished custom voice from the API; while true, taps on the custom voice
     * card are ignored.
     */
    private var isTrainingInProgress = false
    private var isCustomVoicePlaying = false
    private var isCustomVoiceSelected = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        binding = ActivityAvatarVoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initShimmer()
        prepareViews()
        callApiForVoices()
        onBackPressedDispatcher.addCallback(this) {
            backManage()
        }
    }

    /**
     * Replaces customVoiceAsset with the stored record for the current avatar id, passing an empty
     * id when there is no avatar; with no database helper the previous value stays.
     */
    private fun getCustomVoiceFromDb() {
        if(Utility.getDBHelper() != null){
            customVoiceAsset = (Utility.getDBHelper() as QueryDataHelper).getCustomVoiceData(currentAvatar?.avatarId?:"")
        }

    }

    /**
     * Picks one of three card layouts; an API customVoice wins over a database record, and a
     * record counts only when its name is not empty and not "-1".
     */
    private fun displayCustomVoice() {
        if(currentAvatar?.customVoice != null){
            // Case 1 - if custom voice data is received in API response
            customVoiceAsset = currentAvatar?.customVoice
            val status = currentAvatar?.customVoice?.status
            if(status == "finished"){
                // Case 1.1 - if custom voice status = finished
                binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_s_t1)
                binding.tvYourVoice.visibility = View.VISIBLE
                binding.btnCreateVoice.visibility = View.GONE
                binding.cvCustomVoice.visibility = View.VISIBLE
                binding.tvCustomVoiceName.text = customVoiceAsset?.assetName
                binding.tvCustomVoiceSubtext.visibility = View.GONE
                // A finished voice is marked both completed and in draft, which makes
                // sendCreateVoiceClicked skip its event.
                isCustomVoiceCompleted = true
                isCustomVoiceInDraft = true
                // Selected when it is the avatar's active voice or was already selected on screen,
                // so a selection made earlier survives a return from another activity.
                manageCustomVoiceSelection(customVoiceAsset?.assetId == currentAvatar?.activeVoice?.assetId || isCustomVoiceSelected)
                // Must run after isCustomVoiceCompleted is set, so the playlist is rebuilt with
                // the custom voice at index 0.
                prepareMediaList()
                binding.cvCustomAudio.setOnClickListener {
                    if(isCustomVoiceCompleted){
                        manageCustomVoicePlayPause(true)
                    }
                }
            }else{
                // Case 1.2 - if custom voice status = in_progress or anything intermediate
                binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_s_t1)
                binding.tvYourVoice.visibility = View.VISIBLE
                binding.btnCreateVoice.visibility = View.GONE
                binding.cvCustomVoice.visibility = View.VISIBLE
                binding.tvCustomVoiceSubtext.visibility = View.VISIBLE
                binding.tvCustomVoiceName.text = customVoiceAsset?.assetName
                binding.tvCustomVoiceSubtext.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.vo_tr_prg)
                binding.ivCustomAudio.visibility = View.GONE
                binding.ivVoiceNext.visibility = View.GONE
                binding.progressCustomVoice.visibility = View.VISIBLE
                isTrainingInProgress = true
            }
        }else if(!TextUtils.isEmpty(customVoiceAsset?.assetName) && customVoiceAsset?.assetName != "-1"){
            // Case 2 - if custom voice data is not received in API response but found in DB
            binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.v_s_t1)
            binding.tvYourVoice.visibility = View.VISIBLE
            binding.btnCreateVoice.visibility = View.GONE
            binding.cvCustomVoice.visibility = View.VISIBLE
            binding.tvCustomVoiceName.text = customVoiceAsset?.assetName
            binding.tvCustomVoiceSubtext.visibility = View.VISIBLE
            // Shows how many phrases are still to record, with missing counts taken as zero; for
            // example 20 total and 7 recorded gives 13.
            binding.tvCustomVoiceSubtext.text = GenuinString.format(
                LanguageManager.getStringFromKeyResourceId(resources, R.string.num_phr_rec),
                (customVoiceAsset?.totalPhraseCount?:0) - (customVoiceAsset?.recordedPhraseCount?:0)
            )
            isCustomVoiceCompleted = false
            isCustomVoiceInDraft = true
        }else{
            // Case 3 - if custom voice data is not received in API response and not found in DB
            binding.tvHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.up_v_t1)
            binding.tvYourVoice.visibility = View.GONE
            binding.btnCreateVoice.visibility = View.VISIBLE
            binding.cvCustomVoice.visibility = View.GONE
            isCustomVoiceCompleted = false
            isCustomVoiceInDraft = false
        }
    }

    /**
     * Toggles preview of the custom voice at playlist index 0; pauseSameIndexBubble is false when
     * a library row is about to start its own playback, so the player is not paused just before it
     * seeks.
     */
    private fun manageCustomVoicePlayPause(pauseSameIndexBubble:Boolean) {
        if(!isCustomVoicePlaying){
            isCustomVoicePlaying = true
            // If a library row is playing, playback moves to index 0 and that row's playing and
            // buffering flags are cleared and redrawn.
            val currentIndex = voices.indexOfFirst { it.isAudioPlaying }
            if(currentIndex != -1){
                pauseAudio()
                playAudio(0)
                voices[currentIndex].isAudioPlaying = false
                voices[currentIndex].audioBuffering = false
                adapter?.notifyItemChanged(currentIndex)
            }else if(playbackPosition == 0){
                resumeAudio()
            }else {
                playAudio(0)
            }
            binding.ivCustomAudio.setImageResource(com.lanmedor.ui.R.drawable.ic_audio_pause)
        }else{
            isCustomVoicePlaying = false
            if(pauseSameIndexBubble){
                pauseAudio()
            }
            // Restores the play icon and hides the spinner in case playback stopped while
            // buffering.
            binding.ivCustomAudio.visibility = View.VISIBLE
            binding.progressCustomVoice.visibility = View.GONE
            binding.ivCustomAudio.setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
        }
    }

    /**
     * Keeps the model flag and isCustomVoiceSelected in step, restyles the card, logs the
     * selection event on each call with true, and refreshes the Continue button.
     */
    private fun manageCustomVoiceSelection(isSelected: Boolean) {
        customVoiceAsset?.isSelected = isSelected
        isCustomVoiceSelected = isSelected
        if(isSelected){
            binding.cvCustomVoice.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
            binding.cvCustomVoice.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.PRIMARY_100.value));
            sendVoiceSelected(true, customVoiceAsset?.assetName?:"")
        }else{
            binding.cvCustomVoice.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
            binding.cvCustomVoice.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TRANSPARENT.value));
        }
        manageButton()
    }

    /**
     * Clears only the first selected row; the adapter callback keeps at most one row selected.
     */
    private fun removeLibrarySelection() {
        val currentIndex = voices.indexOfFirst { it.isSelected }
        if(currentIndex != -1){
            voices[currentIndex].isSelected = false
            adapter?.notifyItemChanged(currentIndex)
        }
    }

    /**
     * The player is built here in onCreate, before onResume first calls resumeAudio.
     */
    private fun prepareViews() {
        manageButton()
        setOnClickListeners()
        setAdapter()
        player = ExoPlayer.Builder(this).build()
    }

    /**
     * Pauses without clearing playbackPosition, so onResume can continue the same item.
     */
    override fun onPause() {
        pauseAudio()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // getCustomVoiceFromDb must run before displayCustomVoice, because the database case reads
        // customVoiceAsset.
        if(AvatarManager.masterAvatarList.isNotEmpty()){
            currentAvatar = AvatarManager.masterAvatarList[0]
            // Edit mode means the avatar already has an active voice, which the library response
            // later preselects.
            isEditMode = currentAvatar?.activeVoice != null
            getCustomVoiceFromDb()
            displayCustomVoice()
            resumeAudio()
        }else{
            // With no cached avatars, the list is fetched first and the same steps run in the
            // callback.
            AvatarManager.callApiForAvatarList(this, true) {
                currentAvatar = AvatarManager.masterAvatarList[0]
                isEditMode = currentAvatar?.activeVoice != null
                getCustomVoiceFromDb()
                displayCustomVoice()
                resumeAudio()
            }
        }
    }

    /**
     * Removes the listener before stopping and releasing, so no state callbacks reach views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        if (player != null) {
            playerListener?.let { player?.removeListener(it) }
            player?.playWhenReady = false
            player?.stop()
            player?.clearMediaItems();
            player?.release()
            player = null
        }
        super.onDestroy()
    }

    /**
     * Fills the list with ten placeholder items whose assetId is "-1"; the adapter callback
     * ignores taps on them until real data arrives.
     */
    private fun initShimmer() {
        for (i in 0 .. 9) {
            voices.add(AvatarAssetModel("-1"))
        }
        setAdapter()
    }

    private fun setOnClickListeners() {
        binding.btnContinue.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.btnCreateVoice.setOnClickListener(this)
        binding.cvCustomVoice.setOnClickListener(this)
        binding.ivVoiceNext.setOnClickListener(this)
    }
    /**
     * Returns at once when Utility.isMultipleTimeClicked reports true, so repeated taps do not
     * start two requests or activities.
     */
    override fun onClick(v: View?) {
        if(Utility.isMultipleTimeClicked()){
            return
        }

        if ( v == binding.btnContinue ) {
            // Saving needs either a selected library row or a selected custom voice; Continue is
            // also disabled otherwise by manageButton.
            if(voices.count { it.isSelected } > 0 || customVoiceAsset?.isSelected == true){
                callApiToSaveVoice()
            }
        }else if ( v == binding.ivClose) {
            backManage()
        }else if((v == binding.btnCreateVoice) || (v == binding.ivVoiceNext)){
            // Recording needs a microphone and a declared RECORD_AUDIO permission; otherwise a
            // toast is shown and nothing opens.
            if (! (Utility.isMicrophoneAvailable(this))) {
                Utility.showFeatureUnavailableToast(this)
                return
            }
            if(!Utility.checkPermissionDeclared(this, Manifest.permission.RECORD_AUDIO)){
                Utility.showToast(this, LanguageManager.getStringFromKeyResourceId(resources, R.string.ft_cm_so))
                return
            }
            val i = Intent(this, AvatarCustomVoiceActivity::class.java)
            // Extras go only for an existing draft or finished voice, so the recording screen
            // starts fresh when there is none.
            if(!TextUtils.isEmpty(customVoiceAsset?.assetName) && customVoiceAsset?.assetName != "-1"){
                i.putExtra("currentVoiceName", customVoiceAsset?.assetName)
                i.putExtra("count", customVoiceAsset?.recordedPhraseCount)
                i.putExtra("isComplete", isCustomVoiceCompleted)
                i.putExtra("isInDraft", isCustomVoiceInDraft)
            }
            sendCreateVoiceClicked()
            startActivity(i)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }else if((v == binding.cvCustomVoice)) {
            // While training is in progress the card does nothing; a finished voice is selected in
            // place, while a draft reopens the recording screen.
            if(!isTrainingInProgress) {
                if(isCustomVoiceCompleted) {
                    // Runs only when the voice is not yet selected, so tapping an already selected
                    // card changes nothing and logs nothing.
                    if(customVoiceAsset?.isSelected == false){
                        removeLibrarySelection()
                        manageCustomVoiceSelection(true)
                    }
                }else{
                    val i = Intent(this, AvatarCustomVoiceActivity::class.java)
                    if(!TextUtils.isEmpty(customVoiceAsset?.assetName) && customVoiceAsset?.assetName != "-1"){
                        i.putExtra("currentVoiceName", customVoiceAsset?.assetName)
                        i.putExtra("count", customVoiceAsset?.recordedPhraseCount)
                        i.putExtra("isComplete", isCustomVoiceCompleted)
                        i.putExtra("isInDraft", isCustomVoiceInDraft)
                    }
                    startActivity(i)
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
                }
            }
        }
    }

    private fun sendCreateVoiceClicked() {
        // Logs only when there is no draft or finished custom voice, so the event records the
        // first start of creation.
        val isFlowOver = isCustomVoiceCompleted || isCustomVoiceInDraft
        if (isFlowOver) return
        val properties: MutableMap<String, Any> = HashMap()
        properties["event_record_screen"] = "select_voice"
        properties["event_target_screen"] = "create_avatar_voice_info"
        GenuInApplication.instance.sendEventLogs("Upload Voice Option Selected", properties)
    }

    /**
     * Logs two events that share one property map, tagged with the avatar id and whether the voice
     * is custom.
     */
    private fun sendVoiceSelected(isCustomVoice: Boolean, voiceName:String) {
        val properties: MutableMap<String, Any> = HashMap()
        properties["event_record_screen"] = "select_voice"
        properties["event_target_screen"] = "none"
        properties["content_id"] = currentAvatar?.avatarId?:""
        properties["custom_voice"] = isCustomVoice
        properties["voice_name"] = voiceName
        GenuInApplication.instance.sendEventLogs("Avatar Voice Selected", properties)
        GenuInApplication.instance.sendEventLogs("Voice Added To Avatar", properties)
    }

    /**
     * Requests the voice library; on failure nothing changes and the placeholder rows stay.
     */
    private fun callApiForVoices() {
        val jsonBody = HashMap<String, Any>()
        jsonBody["asset_type"] = "voice"

        BaseAPIService(this, "ds/ds-backend/api/v1/avatar/library", true, jsonBody, object : ResponseListener{
            override fun onSuccess(response: String) {
                try {
                    // Set first so prepareMediaList adds the library voices to the playlist.
                    isLibraryDataLoaded = true
                    val jsonResponse = JSONObject(response)
                    val dataJson = jsonResponse.getJSONArray("data")
                    val type = object : TypeToken<ArrayList<AvatarAssetModel>>() {}.type
                    val tempList = Gson().fromJson<List<AvatarAssetModel>>(dataJson.toString(), type)
                    voices.clear()
                    voices.addAll(tempList)

                    // The active voice is preselected only when a custom voice asset is held and
                    // not selected; the first row whose assetId matches gets the flag.
                    if(isEditMode && customVoiceAsset?.isSelected == false){
                        val currentVoiceId = currentAvatar?.activeVoice?.assetId?:""
                        voices.firstOrNull { it.assetId == currentVoiceId }?.isSelected = true
                    }

                    // The playlist is rebuilt before the adapter redraws, so playlist indices
                    // match the new rows.
                    prepareMediaList();
                    setAdapter()
                    manageButton()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
            }
        }, "GET_DATA", false)
    }

    /**
     * Resets every play state and rebuilds the playlist from scratch: the finished custom voice
     * first, then every library voice in list order, which is the offset the callbacks below undo.
     */
    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class)
    private fun prepareMediaList() {
        playbackPosition = -1
        isCustomVoicePlaying = false
        binding.ivCustomAudio.setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
        voices.forEach{
            it.isAudioPlaying = false
        }
        adapter?.notifyDataSetChanged()
        player?.clearMediaItems()
        // A custom voice is added only when finished; its public URL is then expected to be a
        // playable address.
        if(isCustomVoiceCompleted){
            val mediaItem = MediaItem.Builder().setUri(Uri.parse(customVoiceAsset?.publicUrl)).build()
            player?.addMediaItem(mediaItem)
        }
        if(isLibraryDataLoaded){
            voices.forEach { voice ->
                val mediaItem = MediaItem.Builder().setUri(Uri.parse(voice.publicUrl)).build()
                player?.addMediaItem(mediaItem)
            }
        }

        // The listener of the last build goes, so only one listens.
        playerListener?.let { player?.removeListener(it) }
        playerListener= object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Buffering shows a spinner on the custom card or a buffering flag on the library
                // row being played; ready hides them again.
                when(playbackState){
                    Player.STATE_BUFFERING -> {
                        if (playbackPosition != -1) {
                            if(isCustomVoicePlaying){
                                binding.ivCustomAudio.visibility = View.GONE
                                binding.progressCustomVoice.visibility = View.VISIBLE
                            }else {
                                // Turns the playlist index back into a row; with a finished custom
                                // voice, playlist index 3 is row 2, and the range check ignores
                                // anything outside the list.
                                val libraryVoicePosition =
                                    if (isCustomVoiceCompleted) playbackPosition - 1 else playbackPosition
                                if (libraryVoicePosition >= 0 && libraryVoicePosition < voices.size) {
                                    voices[libraryVoicePosition].audioBuffering = true
                                    adapter?.notifyItemChanged(libraryVoicePosition)
                                }
                            }
                        }
                    }
                    Player.STATE_READY -> {
                        if (playbackPosition != -1) {
                            if(isCustomVoicePlaying){
                                binding.ivCustomAudio.visibility = View.VISIBLE
                                binding.progressCustomVoice.visibility = View.GONE
                            }else {
                                val libraryVoicePosition =
                                    if (isCustomVoiceCompleted) playbackPosition - 1 else playbackPosition
                                if (libraryVoicePosition >= 0 && libraryVoicePosition < voices.size) {
                                    voices[libraryVoicePosition].audioBuffering = false
                                    adapter?.notifyItemChanged(libraryVoicePosition)
                                }
                            }
                        }
                    }
                }
            }

            @UnstableApi
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                // With pauseAtEndOfMediaItems set, the player pauses at each item's end with this
                // reason, which is used here to reset the finished item's icon and flags.
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                    if (playbackPosition != -1) {
                        if(isCustomVoicePlaying){
                            isCustomVoicePlaying = false
                            binding.ivCustomAudio.setImageResource(com.lanmedor.ui.R.drawable.ic_audio_play)
                        } else {
                            val libraryVoicePosition =
                                if (isCustomVoiceCompleted) playbackPosition - 1 else playbackPosition
                            voices[libraryVoicePosition].audioBuffering = false
                            voices[libraryVoicePosition].isAudioPlaying = false
                            adapter?.notifyItemChanged(libraryVoicePosition)
                        }
                        // Clearing playbackPosition makes the next play tap seek again rather than
                        // resume at the end of the item.
                        playbackPosition = -1
                        player?.playWhenReady = false
                    }
                }
            }
        }
        // Stops after each clip instead of running on into the next voice in the playlist.
        player?.pauseAtEndOfMediaItems = true
        player?.addListener(playerListener!!)
        player?.prepare()
    }

    /**
     * Starts the given playlist item from its beginning and records it as the current one.
     */
    private fun playAudio(position: Int) {
        playbackPosition = position
        player?.seekTo(position, 0)  // Seek to the given item and start playback
        player?.playWhenReady = true
    }

    /**
     * Does nothing when no item was started, so onResume does not start audio by itself.
     */
    private fun resumeAudio() {
        if (playbackPosition == -1) return
        player?.playWhenReady = true
    }

    private fun pauseAudio() {
        if (playbackPosition == -1) return
        player?.playWhenReady = false
    }

    /**
     * Builds the adapter only once, since it holds the shared voices list; later calls only ask it
     * to redraw.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setAdapter() {
        if (adapter == null) {
            binding.rvVoices.layoutManager = LinearLayoutManager(this)
            // The callback gets the row and whether the tap was on play; a false value means the
            // row itself was tapped to select it.
            adapter = AvatarVoiceAdapter(this, voices) { pos, isAudioPlay ->
                if(voices[pos].assetId != "-1") {
                    if (!isAudioPlay) {
                        // Choosing a library voice always deselects the custom voice, so only one
                        // of the two kinds is ever selected.
                        manageCustomVoiceSelection(false)
                        val currentIndex = voices.indexOfFirst { it.isSelected }
                        if (currentIndex != -1) {
                            // Tapping the row that is already selected keeps it selected and sends
                            // no event.
                            if (currentIndex != pos) {
                                voices[currentIndex].isSelected = false
                                voices[pos].isSelected = true
                                adapter?.notifyItemChanged(currentIndex)
                                adapter?.notifyItemChanged(pos)
                                sendVoiceSelected(false, voices[pos].assetName)
                            }
                        } else {
                            voices[pos].isSelected = true
                            adapter?.notifyItemChanged(pos)
                            sendVoiceSelected(false, voices[pos].assetName)
                        }
                    } else {
                        // Row to playlist index: with a finished custom voice, row 2 plays index
                        // 3; without one, row 2 plays index 2.
                        val mediaListPosition = if(isCustomVoiceCompleted) pos + 1 else pos
                        if (!voices[pos].isAudioPlaying) {
                            // Ends custom preview without pausing the player, since playAudio
                            // below moves to another item anyway.
                            if(isCustomVoicePlaying) manageCustomVoicePlayPause(false)
                            val currentIndex = voices.indexOfFirst { it.isAudioPlaying }
                            if (currentIndex != -1) {
                                // Switching from another playing row seeks to the new item and
                                // clears the old row's flags; a tap on the same row is handled by
                                // the pause branch.
                                if (currentIndex != pos) {
                                    playAudio(mediaListPosition)
                                    voices[currentIndex].isAudioPlaying = false
                                    voices[currentIndex].audioBuffering = false
                                    voices[pos].isAudioPlaying = true
                                    adapter?.notifyItemChanged(currentIndex)
                                    adapter?.notifyItemChanged(pos)
                                }
                            } else {
                                // Continues a row that was paused midway, otherwise starts it from
                                // the beginning.
                                if (playbackPosition == mediaListPosition) {
                                    resumeAudio()
                                } else {
                                    playAudio(mediaListPosition)
                                }
                                voices[pos].isAudioPlaying = true
                                adapter?.notifyItemChanged(pos)
                            }
                        } else {
                            // Pauses the row being played but keeps playbackPosition, so a later
                            // tap on the same row resumes.
                            pauseAudio()
                            voices[pos].audioBuffering = false
                            voices[pos].isAudioPlaying = false
                            adapter?.notifyItemChanged(pos)
                        }
                    }
                }
                manageButton()
            }
            binding.rvVoices.adapter = adapter
        }else{
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Sends {"avatar_id": id, "data": [{"asset_id": id, "asset_type": "voice", "is_active":
     * true}]} with a PUT and, on success, stores the returned avatar and closes with RESULT_OK.
     */
    private fun callApiToSaveVoice() {
        try {
            val gson = Gson()
            val jsonObject = JSONObject()
            jsonObject.put("avatar_id", currentAvatar?.avatarId)
            val dataJson = JSONArray()
            // A selected custom voice takes precedence over any library selection.
            val selectedVoice = if(customVoiceAsset?.isSelected == true) customVoiceAsset else voices.firstOrNull { it.isSelected }
            val assetObj = JSONObject()
            assetObj.put("asset_id", selectedVoice?.assetId)
            assetObj.put("asset_type", "voice")
            assetObj.put("is_active", true)
            dataJson.put(assetObj)
            jsonObject.put("data", dataJson)
            BaseAPIService(this, "ds/ds-backend/api/v1/avatar/assets", Utility.getRequestBody(jsonObject.toString()), true, object :
                ResponseListener {
                override fun onSuccess(response: String) {
                    try {
                        val jsonResponse = JSONObject(response)
                        val dataResponse = jsonResponse.getJSONObject("data")
                        val avatarModel = gson.fromJson(
                            dataResponse.toString(),
                            AvatarModel::class.java
                        )
                        sendVoiceAddedToAvatar()
                        // The second event is logged only when the returned avatar reports itself
                        // complete.
                        if(avatarModel.isAvatarComplete){
                            sendAvatarDetailsAdded()
                        }
                        // Replaces the cached avatar so screens reading AvatarManager see the new
                        // voice.
                        AvatarManager.masterAvatarList[0] = avatarModel
                        setResult(RESULT_OK)
                        backManage()
                    }catch (e:Exception){
                        Utility.showLogException(e)
                    }
                }

                override fun onFailure(error: String) {
                }

            }, "PUT", true)
        }catch (e: Exception){
            Utility.showLogException(e)
        }
    }

    private fun sendVoiceAddedToAvatar() {
        val properties: MutableMap<String, Any> = HashMap()
        properties["event_record_screen"] = "select_voice"
        properties["event_target_screen"] = "none"
        GenuInApplication.instance.sendEventLogs("Voice Added To Avatar", properties)
    }

    private fun sendAvatarDetailsAdded() {
        val properties: MutableMap<String, Any> = HashMap()
        properties["event_record_screen"] = "create_avatar"
        properties["event_target_screen"] = "none"
        GenuInApplication.instance.sendEventLogs("Avatar Details Added", properties)
    }

    private fun manageButton() {
        // Continue is enabled when at least one library row or the custom voice is selected.
        val isThereSelection = voices.count { it.isSelected } != 0 || customVoiceAsset?.isSelected == true
        binding.btnContinue.setEnableDisable(isThereSelection)
    }

    /**
     * Used for the close icon, system back and a successful save, always with the slide-down
     * animation.
     */
    private fun backManage() {
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

}
