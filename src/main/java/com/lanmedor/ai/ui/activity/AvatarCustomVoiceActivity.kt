/*
 * Runs a multi-step custom voice flow for the avatar from AvatarManager.getAvatarZero() inside one
 * container, picking the first screen from intent extras. onCreate reads the avatar id and extras
 * before it sets up the first child screen and logs an event, because both of those steps depend
 * on the flags. Each screen is added or replaced in binding.flMain and pushed on the back stack
 * under a tag constant. manageBack reads the name of the top entry to decide whether to hand back
 * off to the name screen, ignore it, or finish. The navigation methods and state fields are
 * public, so other code can advance the flow and read the flags.
 */
package com.lanmedor.ai.ui.activity

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.FragmentManager
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.databinding.ActivityAvatarCustomVoiceBinding
import com.lanmedor.ai.ui.fragment.CustomVoiceInfoFragment
import com.lanmedor.ai.ui.fragment.CustomVoiceNameFragment
import com.lanmedor.ai.ui.fragment.CustomVoiceRecordFragment
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.core.R
import com.lanmedor.core.common.Utility
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity

class AvatarCustomVoiceActivity : AppCompatEmbedActivity() {
    private lateinit var binding: ActivityAvatarCustomVoiceBinding
    private var infoFragment: CustomVoiceInfoFragment? = null
    private var recordFragment: CustomVoiceRecordFragment? = null
    private var nameFragment: CustomVoiceNameFragment? = null
    /**
     * These four fields come from intent extras; they keep these defaults when no extras are
     * passed.
     */
    var currentVoiceName = ""
    var recordedPhraseCount = 0
    var isCompleted = false
    var isInDraft = false
    var avatarId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        binding = ActivityAvatarCustomVoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stays an empty string when there is no avatar zero or it has no id.
        avatarId = AvatarManager.getAvatarZero()?.avatarId ?: ""
        // Must run before the next two calls, which both branch on isCompleted and isInDraft.
        getDataFromIntent()
        setUpChildFragment()
        sendVoiceCreateOpen()

        // Sends every system back press through manageBack instead of the default back-stack pop.
        onBackPressedDispatcher.addCallback(this) {
            manageBack()
        }
    }

    private fun getDataFromIntent() {
        if (intent != null && intent.extras != null) {
            currentVoiceName = intent.extras?.getString("currentVoiceName","") ?: ""
            recordedPhraseCount = intent.extras?.getInt("count", 0) ?: 0
            // Comparing with true turns a null result from missing extras into false.
            isCompleted = intent.extras?.getBoolean("isComplete", false) == true
            isInDraft = intent.extras?.getBoolean("isInDraft", false) == true
        }
    }

    private fun sendVoiceCreateOpen() {
        // Neither flag set logs the create event; draft logs the resume event; completed but not
        // draft logs nothing.
        if (!isCompleted && !isInDraft) {
            val logEvents = HashMap<String, String>()
            logEvents["event_record_screen"] = "create_avatar_voice_info"
            logEvents["event_target_screen"] = "none"
            GenuInApplication.instance.sendEventLogs("Create Avatar Voice Screen Viewed", logEvents)
        } else if (isInDraft) {
            val logEvents = HashMap<String, String>()
            logEvents["event_record_screen"] = "edit_voice"
            logEvents["event_target_screen"] = "none"
            GenuInApplication.instance.sendEventLogs("Resume Recording Screen Viewed", logEvents)
        }
    }

    private fun setUpChildFragment() {
        // A completed or draft voice skips the info screen and opens directly on the name screen.
        if (isCompleted || isInDraft) {
            goToNameFragment(true)
        } else {
            goToInfoFragment()
        }
    }

    private fun goToInfoFragment() {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            infoFragment = CustomVoiceInfoFragment()
            infoFragment?.let { fragment ->
                transaction.add(binding.flMain.id, fragment, VOICE_INFO_FRAGMENT)
                transaction.addToBackStack(VOICE_INFO_FRAGMENT)
                transaction.commit()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun goToNameFragment(isFirst: Boolean = false) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            nameFragment = CustomVoiceNameFragment()
            nameFragment?.let { fragment ->
                if(isFirst){
                    transaction.add(binding.flMain.id, fragment, VOICE_NAME_FRAGMENT)
                    transaction.addToBackStack(VOICE_NAME_FRAGMENT)
                    transaction.commit()
                }else {
                    transaction.replace(binding.flMain.id, fragment, VOICE_NAME_FRAGMENT)
                    transaction.addToBackStack(VOICE_NAME_FRAGMENT)
                    transaction.commit()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun goToAudioRecordFragment() {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            recordFragment = CustomVoiceRecordFragment()
            recordFragment?.let { fragment ->
                transaction.replace(binding.flMain.id, fragment, VOICE_RECORD_FRAGMENT)
                transaction.addToBackStack(VOICE_RECORD_FRAGMENT)
                transaction.commit()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Back handling depends on the fragment on top; an upload in progress blocks leaving the record screen.
    fun manageBack() {
        val backStackCount = supportFragmentManager.backStackEntryCount
        // With nothing on the back stack, back simply closes the activity.
        if (backStackCount == 0) {
            closeScreen()
            return
        }
        val backEntry: FragmentManager.BackStackEntry = supportFragmentManager.getBackStackEntryAt(backStackCount-1)
        // The name screen handles back itself through backManage, so the activity does not pop or
        // finish here.
        if (backEntry.name == VOICE_NAME_FRAGMENT && nameFragment != null) {
            nameFragment?.backManage()
        } else if (backEntry.name == VOICE_RECORD_FRAGMENT) {
            // While audio is uploading, the back press is consumed with no effect, so the user
            // stays on the record screen.
            if (recordFragment?.isAudioUploading == true) {
                return
            } else {
                closeScreen()
            }
        } else {
            // Any other top entry, such as the info screen, finishes the whole activity rather
            // than popping one step.
            closeScreen()
        }
    }

    fun closeScreen() {
        finish()
        // Plays the slide-down pair as the activity closes.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    companion object {
        /**
         * Each constant serves as both the fragment tag and the back-stack entry name, which
         * manageBack compares against.
         */
        const val VOICE_INFO_FRAGMENT = "voice-info"
        const val VOICE_RECORD_FRAGMENT = "voice-record"
        const val VOICE_NAME_FRAGMENT = "voice-name"
    }
}
