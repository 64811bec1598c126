/*
 * Hosts an AI video preview screen. onCreate copies the launch intent into public fields, then
 * shows an AiPreviewFragment in the content container on a back stack entry named "preview". When
 * the message has a metadata link but no link-outs, getDataFromIntent builds one link-out entry
 * from it. Back presses go through backManage, which hands off to an AutoVideoPostFragment when
 * one is on top and otherwise finishes. On destroy, the "link_images" local files directory is
 * cleared.
 */
package com.lanmedor.ai.ui.activity

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.activity.addCallback
import com.lanmedor.ai.databinding.ActivityAutoVideoPreviewBinding
import com.lanmedor.ai.ui.fragment.AiPreviewFragment
import com.lanmedor.camera.ui.fragment.AutoVideoPostFragment
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.CommentWordModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.LinkOutModel
import com.lanmedor.core.data.model.LinksModel
import com.lanmedor.core.data.model.LoopsModel
import com.lanmedor.core.data.model.MessageModel
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity

class AutoVideoPreviewActivity : AppCompatEmbedActivity() {

    private lateinit var binding: ActivityAutoVideoPreviewBinding
    var community : CommunityModel ?=null
    var loop : LoopsModel ?=null
    var message : MessageModel ?=null
    var regenerateCount = 0
    var isFromCreate = false
    var videoTrackingId: String = ""
    var descriptionText: String = ""
    var descriptionData: String = ""
    var descriptionWordList = ArrayList<CommentWordModel>()
    var etLink: String = ""
    var videoDuration: Int = 0
    var changedCoverBitmap: Bitmap? =null
    var previewFragment : AiPreviewFragment ?= null
    var postFragment : AutoVideoPostFragment ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorBlack)
        binding = ActivityAutoVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before the fragment is created or attached, so the intent fields are already filled
        // when the preview appears.
        getDataFromIntent()

        // A recreated screen keeps the restored preview and its back stack entry.
        previewFragment = supportFragmentManager.fragments.filterIsInstance<AiPreviewFragment>().firstOrNull() ?: AiPreviewFragment()
        // Adds the fragment only on first creation. After recreation, the fragment manager
        // restores the fragment and its back stack entry, so adding it again would stack a second
        // copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(com.lanmedor.ai.R.id.content, previewFragment!!).addToBackStack("preview").commit()


        // Tied to this activity's lifecycle. It replaces the default back handling, so every back
        // press is routed through backManage.
        onBackPressedDispatcher.addCallback(this){
            backManage()
        }
    }

    private fun getDataFromIntent() {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            // Keys that are missing fall back to 0, false and an empty string.
            regenerateCount = extras?.getInt("count", 0) ?: 0
            isFromCreate = extras?.getBoolean("isFromCreate", false) ?: false
            videoTrackingId =
                extras?.getString("trackingId", "") ?: ""
            // API 33 and later use the typed overload. Older versions use an unchecked `as` cast,
            // which throws if the extra has a different type and gives null if it is absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                community = intent.getSerializableExtra(
                    "community",
                    CommunityModel::class.java
                )
                loop = intent.getSerializableExtra("loop", LoopsModel::class.java)
                message = intent.getSerializableExtra("message", MessageModel::class.java)
            } else {
                community = intent.getSerializableExtra("community") as CommunityModel?
                loop = intent.getSerializableExtra("loop") as LoopsModel?
                message = intent.getSerializableExtra("message") as MessageModel?
            }
            // A null message leaves all three values as empty strings.
            descriptionText = message?.descriptionText ?: ""
            descriptionData = message?.descriptionData ?: ""
            etLink = message?.metaData?.link ?: ""
            // Runs only when a link exists and the message has no link-outs, so an existing list
            // is never replaced. Example: link "x" with linkOuts null gives one style-1
            // LinkOutModel holding one LinksModel at position 1, marked valid and preview-loaded.
            if (!TextUtils.isEmpty(etLink) && message?.linkOuts == null) {
                val linkOutList = ArrayList<LinkOutModel>()

                // Create a new LinkOutModel and set its properties
                val linkOutModel = LinkOutModel()
                linkOutModel.style = 1
                linkOutModel.ctaText =
                    LanguageManager.getStringFromKeyResourceId(resources, R.string.cta_v_m)

                // Create a list of LinksModel
                val linkList = ArrayList<LinksModel>()

                // Create a new LinksModel and set its properties
                val linkModel = LinksModel()
                linkModel.link = etLink
                linkModel.position = 1
                linkModel.isLinkValid =  true
                linkModel.isPreviewLoaded = true

                // Add the new LinksModel to the list
                linkList.add(linkModel)

                // Set the list to the linkOutModel's links property
                linkOutModel.links = linkList

                // Add the LinkOutModel to the list
                linkOutList.add(linkOutModel)

                // Set the linkOutList to the message's linkOuts property
                message?.linkOuts = linkOutList
            }
        }
    }

    fun backManage(){
        // Handle back press based on the top back stack entry
        val count = supportFragmentManager.backStackEntryCount
        // With an empty back stack, the activity closes with a slide-down animation.
        if (count == 0) {
            finish()
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        } else {
            // The top entry is at index count - 1.
            val backEntry = supportFragmentManager.getBackStackEntryAt(count - 1)
            val tag = backEntry.name

            // Retrieve the top fragment on the back stack
            val fragment = supportFragmentManager.findFragmentByTag(tag)

            // Check the fragment and handle back press accordingly
            if (fragment is AutoVideoPostFragment) {
                fragment.backManage()
            } else {
                // Any other fragment: finish the activity
                finish()
            }
        }
    }

    fun closeKeyboard(editText: EditText) {
        // Focus is cleared before the keyboard is hidden, so the field does not keep focus once
        // the keyboard is gone.
        editText.clearFocus()
        Utility.hideKeyboard(this, editText)
    }

    fun showKeyboard(editText: EditText) {
        // Focus is requested first, so the keyboard opens for this field.
        editText.requestFocus()
        Utility.showKeyboard(this, editText)
    }

    override fun onDestroy() {
        // The cached link images are deleted before super.onDestroy runs.
        Utility.clearLocalFilesDirectory(this, "link_images")
        super.onDestroy()
    }
}
