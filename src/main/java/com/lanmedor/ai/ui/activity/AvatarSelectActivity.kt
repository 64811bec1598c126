/*
 * Lets the user pick an avatar, either the custom avatar from AvatarManager shown in its own card
 * or one from a library list. onCreate reads any preselected id and fills the list with ten
 * placeholders so the list renders as a shimmer. It then loads the library from AvatarManager's
 * cache or by a call, and swaps it in over the placeholders. Which avatar is chosen lives in
 * isSelected flags on the AvatarModel objects themselves. Picking one returns it with RESULT_OK
 * and finishes; close and back finish without calling setResult.
 */
package com.lanmedor.ai.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.ActivityAvatarSelectBinding
import com.lanmedor.ai.ui.adapter.DefaultAvatarAdapter
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.R
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.data.model.AvatarModel

class AvatarSelectActivity : AppCompatEmbedActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAvatarSelectBinding

    /**
     * Holds the ten placeholders first, then the same AvatarModel objects as
     * AvatarManager.masterLibraryAvatarsList, so flag changes here also change the shared list.
     */
    private val defaultAvatars = ArrayList<AvatarModel>()
    private var adapter: DefaultAvatarAdapter? = null
    private var customAvatar: AvatarModel? = null
    /**
     * Empty means the caller asked for no particular avatar, which makes the custom avatar start
     * out selected.
     */
    private var selectedAvatarId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)

        binding = ActivityAvatarSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.let {
            selectedAvatarId = it.getString("selected_avatar_id", "") ?: ""
        }

        // Placeholders and the adapter must exist before the data arrives, so that processData's
        // later setAdapter call takes the refresh branch.
        initShimmer()
        prepareViews()
        callApiForAvatars()

        // Routes system back through backManage so it gets the same slide-down exit as the close
        // button.
        onBackPressedDispatcher.addCallback(this) {
            backManage()
        }
    }

    private fun prepareViews() {
        setCurrentAvatarData()
        setOnClickListeners()
    }

    private fun setCurrentAvatarData() {
        customAvatar = AvatarManager.getDefaultAvatar()
        if (customAvatar != null) {
            binding.llCustomAvatar.visibility = View.VISIBLE
            binding.llDp.setDpWithImage(
                this,
                false,
                customAvatar?.face?.dpPublicUrl ?: "",
                customAvatar?.face?.dpPublicUrl ?: "",
                false
            )
            binding.tvName.text = customAvatar?.persona?.name
            binding.tvExpertise.text = customAvatar?.persona?.headline

            // Example: an id of "" selects the custom card; "abc" selects it only if the custom
            // avatarId is also "abc", otherwise it is drawn unselected.
            val isCustomSelected = if (selectedAvatarId.isNotEmpty()) {
                selectedAvatarId == customAvatar?.avatarId
            } else {
                true
            }
            setCustomAvatarSelection(isCustomSelected)

        } else {
            binding.llCustomAvatar.visibility = View.GONE
        }
    }

    private fun setCustomAvatarSelection(selected: Boolean) {
        customAvatar?.isSelected = selected
        binding.run {
            if (selected) {
                cvCustomAvatar.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
                cvCustomAvatar.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.PRIMARY_100.value))
            } else {
                cvCustomAvatar.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
                cvCustomAvatar.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TRANSPARENT.value))
            }
        }
    }

    private fun initShimmer() {
        // Generate placeholder AvatarModel list for shimmer view
        repeat(10) {
            // The id "-1" marks a placeholder, and the list's click handler ignores rows carrying
            // it.
            defaultAvatars.add(AvatarModel().apply { avatarId = "-1" })
        }
        setAdapter()
    }

    private fun setOnClickListeners() {
        binding.ivClose.setOnClickListener(this)
        binding.cvCustomAvatar.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == binding.cvCustomAvatar) {
            sendEventLogs("Custom Avatar Selected")
            // The library flag is cleared first, so completeAvatarSelection finds only the custom
            // flag set and returns the custom avatar.
            removeLibrarySelection()
            setCustomAvatarSelection(true)
            completeAvatarSelection()
        } else if (view == binding.ivClose) {
            backManage()
        }
    }

    private fun callApiForAvatars() {
        // A non-empty master list is reused as a cache; otherwise the library is loaded and
        // processData runs in the callback.
        if(AvatarManager.masterLibraryAvatarsList.isNotEmpty()) {
            processData()
        } else {
            AvatarManager.callLibraryForAvatars(this) {
                processData()
            }
        }

    }

    private fun processData() {
        // Selection is flagged on the shared master list objects, because addAll below copies
        // references rather than avatars; every flag is set afresh here, so an open starts clean
        // however the last one was left.
        for (avatar in AvatarManager.masterLibraryAvatarsList) {
            avatar.isSelected = avatar.avatarId == selectedAvatarId
        }
        defaultAvatars.clear()
        defaultAvatars.addAll(AvatarManager.masterLibraryAvatarsList)
        setAdapter()
    }

    private fun removeLibrarySelection() {
        // Clears only the first flagged entry, which is enough while the click handler and
        // processData leave at most one flagged.
        val currentIndex = defaultAvatars.indexOfFirst { it.isSelected }
        if (currentIndex != -1) {
            defaultAvatars[currentIndex].isSelected = false
            adapter?.notifyItemChanged(currentIndex)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setAdapter() {
        if (adapter == null) {
            binding.rvAvatars.layoutManager = LinearLayoutManager(this)
            // Example: with row 2 flagged, a tap on row 5 moves the flag, redraws both rows and
            // completes. With nothing flagged, the tapped row is flagged and the custom card is
            // deselected. A tap on the already flagged row only logs the event.
            adapter = DefaultAvatarAdapter(this, defaultAvatars) { pos ->
                if (defaultAvatars[pos].avatarId != "-1") {
                    val currentIndex = defaultAvatars.indexOfFirst { it.isSelected }
                    sendEventLogs("Default Avatar Selected")
                    if (currentIndex != -1 && currentIndex != pos) {
                        defaultAvatars[currentIndex].isSelected = false
                        defaultAvatars[pos].isSelected = true
                        adapter?.notifyItemChanged(currentIndex)
                        adapter?.notifyItemChanged(pos)
                        completeAvatarSelection()
                    } else if (currentIndex == -1) { // No library avatar was selected yet
                        defaultAvatars[pos].isSelected = true
                        setCustomAvatarSelection(false) // Deselect custom avatar
                        adapter?.notifyItemChanged(pos)
                        completeAvatarSelection()
                    }
                }
            }
            binding.rvAvatars.adapter = adapter
        } else {
            // The whole list content has changed, for example placeholders replaced by library
            // avatars, so every row is redrawn.
            adapter?.notifyDataSetChanged() // Full refresh if adapter exists
        }
    }

    private fun sendEventLogs(eventName: String) {
        val eventData = HashMap<String, String>()
        // Each event from this screen carries the same two fields; only the event name differs.
        eventData["event_record_screen"] = "choose_avatar"
        eventData["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(eventName, eventData)
    }

    private fun completeAvatarSelection() {
        sendEventLogs("Avatar Selected")
        val intent = Intent()

        // The custom avatar wins when it is flagged; otherwise the first flagged library entry is
        // used.
        val selectedAvatarModel = if (customAvatar?.isSelected == true) {
            customAvatar
        } else {
            defaultAvatars.find { it.isSelected }
        }
        // Clear selection flags
        defaultAvatars.forEach { avatar -> avatar.isSelected = false }

        // The extra is null when nothing is flagged.
        intent.putExtra("selected_avatar", selectedAvatarModel)
        // The result is set before backManage finishes the activity, so the caller receives
        // RESULT_OK with the extra.
        setResult(RESULT_OK, intent)
        backManage()
    }

    private fun backManage() {
        finish()
        // Called right after finish so the slide-down animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }
}
