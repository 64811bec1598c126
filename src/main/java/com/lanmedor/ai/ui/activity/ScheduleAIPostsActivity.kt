/*
 * Drives the screen that creates or edits a recurring AI post schedule for one loop of a
 * community. onCreate reads the intent extras, fills the header, then starts up to three async
 * loads: the avatar list through AvatarManager, the category keywords, and the loop's stored
 * keyword when the schedule has none. The last two meet in manageCategoryKeywords. The keyword and
 * avatar pickers report back through result launchers and the interval comes from a popup; each
 * change re-checks Save against the schedule read from the intent. Save sends POST or PATCH and
 * delete sends DELETE to "scheduler"; both finish with RESULT_OK and a ScheduleModel under
 * "scheduler_model".
 */
package com.lanmedor.ai.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.common.PopupMenuSchedule
import com.lanmedor.ai.databinding.ActivityScheduleAipostsBinding
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.CommunityType
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.CategoryModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.ScheduleModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.core.enums.ScheduleIntervalType
import com.lanmedor.ui.data.model.AvatarModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class ScheduleAIPostsActivity : AppCompatEmbedActivity(), View.OnClickListener {

    private lateinit var binding: ActivityScheduleAipostsBinding

    // Api Services
    @JvmField
    var categoryKeywordsService: BaseAPIService? = null
    /**
     * Set while a save request is in flight and cleared to null in both of its callbacks.
     */
    @JvmField
    var createEditSchedulerService: BaseAPIService? = null
    /**
     * Keeps the in-flight stored-keyword request so that a repeat call cancels it first; set back
     * to null once the request answers.
     */
    private var selectedKeywordService: BaseAPIService? = null


    /*** ACTIVITY RESULT LAUNCHER BEGIN ***/
    private var keywordActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Both launchers are registered from onCreate, before the activity is started, as the Activity
     * Result API requires.
     */
    private var avatarActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /*** ACTIVITY RESULT LAUNCHER END ***/

    @JvmField
    var scheduleModel = ScheduleModel()
    /**
     * Read from the intent and may stay null, so every read uses safe calls;
     * manageCategoryKeywords writes the fetched category title into it.
     */
    private var communityModel: CommunityModel? = null
    /**
     * Sent as chat_id in event logs and when creating a schedule, and as loop_id in both keyword
     * requests.
     */
    private var loopId: String? = null
    private var loopName: String? = null
    /**
     * Taken from the first topic of the fetched category and only displayed.
     */
    private var selectedTopic: String? = null
    /**
     * Working copy of the keyword; isAnyThingChanged compares it with scheduleModel.keyword to
     * tell whether an edit changed anything.
     */
    private var selectedKeyword: String? = null
    /**
     * Set only by setAvatar with a non-null model, so a failed avatar lookup keeps any earlier
     * value.
     */
    private var selectedAvatarId: String? = null

    /**
     * Raw JSON of the category reply, kept so manageCategoryKeywords can parse it later if the
     * stored keyword arrives after it.
     */
    @JvmField
    var categoryKeywordsResponse: String? = null
    /**
     * Passed to the keyword picker; it stays empty until a category reply has been parsed.
     */
    private val keyWordList = ArrayList<String>()

    /**
     * Starts as DAILY, then is overwritten from the intent in getDataFromIntent and by each popup
     * pick.
     */
    private var scheduleIntervalType: ScheduleIntervalType = ScheduleIntervalType.DAILY

    /*** Multiple Click Prevent Configuration Start ***/
    private var mLastClickTime: Long = 0
    /*** Multiple Click Prevent Configuration End ***/

    private var mDeleteScheduleDialog: Dialog? = null

    /**
     * The order matters: getDataFromIntent must run first because every later step reads
     * scheduleModel, communityModel, loopId or loopName, and the launchers must be registered
     * before the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        window.setBackgroundDrawableResource(R.color.colorWhite)
        binding = ActivityScheduleAipostsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getDataFromIntent()
        registerActivityCallBack()
        setOnClickListeners()
        setCommunityLoopData()
        setScheduleTypeData()
        callApiForAvatarData()
        callGetCommunityCategoryKeywords()
        // When the schedule already carries a keyword, only the category reply is needed before
        // manageCategoryKeywords can fill the screen; otherwise both replies must arrive.
        if (TextUtils.isEmpty(selectedKeyword)) {
            callGetSelectedKeyword()
        }
        onBackPressedDispatcher.addCallback(this, false) {
            backManage()
        }
    }

    /**
     * A missing schedule extra falls back to an empty ScheduleModel, so later code reads its
     * fields without null checks. A missing community extra leaves communityModel null. Loop id
     * and name default to "" when the extras lack them, and stay null when there are no extras at
     * all.
     */
    private fun getDataFromIntent() {
        // API 33 added a typed getSerializableExtra; older versions use the deprecated untyped
        // call with a nullable cast.
        @Suppress("DEPRECATION")
        scheduleModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "scheduler_model",
                ScheduleModel::class.java
            )
        } else {
            intent.getSerializableExtra("scheduler_model") as ScheduleModel?
        } ?: ScheduleModel()
        @Suppress("DEPRECATION")
        communityModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "community_model",
                CommunityModel::class.java
            )
        } else {
            intent.getSerializableExtra("community_model") as CommunityModel?
        }
        loopId = intent.extras?.getString("loop_id", "")
        loopName = intent.extras?.getString("loop_name", "")

        // Seeds the working keyword from the stored schedule; onCreate then checks it to decide
        // whether to fetch the keyword.
        selectedKeyword = scheduleModel.keyword
        // A missing interval type is looked up as DAILY's value, and a value with no matching entry
        // falls back to DAILY.
        scheduleIntervalType = ScheduleIntervalType.valueOf(scheduleModel.intervalType ?: ScheduleIntervalType.DAILY.value)
            ?: ScheduleIntervalType.DAILY
    }

    /**
     * Both handlers act only on RESULT_OK with the expected extra present. Exceptions inside are
     * printed and swallowed, so a malformed result leaves the screen as it was.
     */
    private fun registerActivityCallBack() {
        keywordActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                try {
                    if (result.data != null && result.data?.hasExtra("selected_keyword") == true) {
                        val keyword = result.data?.getStringExtra("selected_keyword")
                        // Updates the keyword row and the Save state, then logs the pick as an
                        // entered keyword (isSuggested = false).
                        setKeyword(keyword)
                        sendKeywordModified(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        avatarActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                try {
                    if (result.data != null && result.data?.hasExtra("selected_avatar") == true) {
                        @Suppress("DEPRECATION")
                        val avatarModel =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) result.data?.getSerializableExtra(
                                "selected_avatar",
                                AvatarModel::class.java
                            )!! else result.data?.getSerializableExtra(
                                "selected_avatar"
                            ) as AvatarModel
                        // setAvatar also records selectedAvatarId and re-checks Save.
                        setAvatar(avatarModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setOnClickListeners() {
        binding.llKeyword.setOnClickListener(this)
        binding.llBack.setOnClickListener(this)
        binding.llAvatar.setOnClickListener(this)
        binding.llNoAvatar.setOnClickListener(this)
        binding.cardScheduleMenu.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.tvDeleteSchedule.setOnClickListener(this)
    }

    /**
     * A schedulerId of 0 marks a new schedule, which gets the create title and no delete row. A
     * non-zero id gets the edit title and the delete row. The community picture is drawn from
     * initials and colour codes when dp is empty, and from the image URLs otherwise.
     */
    private fun setCommunityLoopData() {
        if (scheduleModel.schedulerId == null || scheduleModel.schedulerId != 0) {
            binding.tvScheduleHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.ed_sch)
            binding.llDeleteSchedule.visibility = View.VISIBLE
        } else {
            binding.tvScheduleHeader.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.sch_ai_pst)
            binding.llDeleteSchedule.visibility = View.GONE
        }
        if (TextUtils.isEmpty(communityModel?.dp)) {
            binding.llCommunityDp.setDpWithInitials(
                this@ScheduleAIPostsActivity,
                communityModel?.name,
                communityModel?.colorCode,
                communityModel?.textColorCode
            )
        } else {
            binding.llCommunityDp.setDpWithImage(
                this@ScheduleAIPostsActivity,
                false,
                communityModel?.dp,
                communityModel?.dpS,
                false
            )
        }

        if (!TextUtils.isEmpty(communityModel?.name)) {
            binding.tvCommunityName.text = communityModel?.name
        } else {
            binding.tvCommunityName.text = ""
        }

        // The lock icon shows only for the private community type, including when communityModel
        // is null and the comparison fails.
        if (communityModel?.type == CommunityType.PRIVATE_COMMUNITY.value) {
            binding.ivCommunityPrivacy.visibility = View.VISIBLE
        } else {
            binding.ivCommunityPrivacy.visibility = View.GONE
        }

        // The brand line and its separator dot are shown or hidden together, depending on whether
        // the community has a brand.
        if (communityModel?.brand != null) {
            binding.tvBrandName.visibility = View.VISIBLE
            binding.ivDot.visibility = View.VISIBLE
            binding.tvBrandName.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.on_br, communityModel?.brand)
        } else {
            binding.tvBrandName.visibility = View.GONE
            binding.ivDot.visibility = View.GONE
        }
        binding.tvLoopName.text = loopName
    }

    /**
     * The popup opens on the current type; a pick updates the label and re-checks Save, since the
     * interval counts as a change.
     */
    private fun showScheduleTypeMenu() {
        val popupMenu = PopupMenuSchedule(this, scheduleIntervalType) { type ->
            scheduleIntervalType = type
            setScheduleTypeData()
            setCustomiseSaveEnableDisable()
        }
        popupMenu.show(binding.cardScheduleMenu)
    }

    /**
     * Each call logs the matching "Option Selected" event, including the first call from onCreate.
     * Any other enum value leaves the label unchanged.
     */
    private fun setScheduleTypeData() {
        when (scheduleIntervalType) {
            ScheduleIntervalType.DAILY -> {
                binding.tvScheduleType.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.sch_d)
                sendEventLogs("Daily Option Selected")
            }

            ScheduleIntervalType.WEEKLY -> {
                binding.tvScheduleType.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.sch_w)
                sendEventLogs("Weekly Option Selected")
            }

            ScheduleIntervalType.MONTHLY -> {
                binding.tvScheduleType.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.sch_m)
                sendEventLogs("Monthly Option Selected")
            }

            ScheduleIntervalType.FORTNIGHTLY -> {
                binding.tvScheduleType.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.sch_fn)
                sendEventLogs("Fortnightly Option Selected")
            }

            else -> {}
        }
    }

    /****** AVATAR API CALL DATA HANDLING BEGIN ******/
    private fun callApiForAvatarData() {
        // Uses the list AvatarManager already holds when it is ready; otherwise it fetches the
        // list and continues in manageAvatarDisplay from the callback.
        if (!AvatarManager.isAvatarResponseReady) {
            AvatarManager.callApiForAvatarList(this, false) { manageAvatarDisplay() }
        } else {
            manageAvatarDisplay()
        }
    }

    /**
     * The order of resolution is as follows. No stored avatar id gives the default avatar, and an
     * id equal to the default's id also gives the default. Any other id is looked up in the
     * library, and the library is loaded first when it is not ready yet.
     */
    private fun manageAvatarDisplay() {
        if (TextUtils.isEmpty(scheduleModel.avatarId)) {
            setAvatar(AvatarManager.getDefaultAvatar())
        } else {
            val defaultAvatar = AvatarManager.getDefaultAvatar()
            if (scheduleModel.avatarId == defaultAvatar?.avatarId) {
                setAvatar(defaultAvatar)
            } else if (AvatarManager.isLibraryAvatarResponseReady) {
                setSelectedLibraryAvatar()
            } else {
                AvatarManager.callLibraryForAvatars(this) { setSelectedLibraryAvatar() }
            }
        }
    }

    private fun setSelectedLibraryAvatar() {
        // A null lookup result, or a null stored id, ends in setAvatar(null) and the no-avatar
        // row.
        val avatarModel = scheduleModel.avatarId?.let { AvatarManager.getLibraryAvatar(it) }
        setAvatar(avatarModel)
    }
    /****** AVATAR API CALL DATA HANDLING END ******/

    private fun setAvatar(avatarModel: AvatarModel?) {
        // The shimmer hides in both branches. A null model shows the no-avatar row and leaves
        // selectedAvatarId untouched.
        if (avatarModel == null) {
            binding.shimmerAvatar.visibility = View.GONE
            binding.llAvatar.visibility = View.GONE
            binding.llNoAvatar.visibility = View.VISIBLE
        } else {
            selectedAvatarId = avatarModel.avatarId
            binding.shimmerAvatar.visibility = View.GONE
            binding.llAvatar.visibility = View.VISIBLE
            binding.llNoAvatar.visibility = View.GONE
            // The image is loaded only when the face URL is present; otherwise ivAvatar keeps what
            // it already showed.
            if (avatarModel.face?.dpPublicUrl != null) {
                Glide.with(this).asDrawable().load(avatarModel.face?.dpPublicUrl)
                    .placeholder(R.color.tertiary200).error(R.drawable.ic_no_profile)
                    .into(binding.ivAvatar)
            }

            // Library avatars show only the persona name, or "" when it is missing; other avatars
            // pass the name through the av_cus template.
            binding.tvAvatarName.text = if (avatarModel.library) avatarModel.persona?.name?: "" else LanguageManager.getStringFromKeyResourceId(resources, R.string.av_cus,
               avatarModel.persona?.name
            )
            setCustomiseSaveEnableDisable()
        }
    }

    /****** GET COMMUNITY CATEGORY KEYWORDS API HANDLING BEGIN ******/
    internal fun manageCategoryKeywords() {
        if (!TextUtils.isEmpty(categoryKeywordsResponse) && !TextUtils.isEmpty(selectedKeyword)) {
            try {
                // Stops the shimmer only while it is still visible, so a second pass skips this
                // step.
                if (binding.shimmerAIKeywords.isShimmerVisible) {
                    binding.shimmerAIKeywords.stopShimmer()
                    binding.shimmerAIKeywords.visibility = View.GONE
                }
                // Logged as a suggested keyword on every pass that gets this far.
                sendKeywordModified(true)
                setKeyword(selectedKeyword)
                val jObject = JSONObject(categoryKeywordsResponse)
                val jsonCategoryObj = jObject.getJSONObject("data")
                val category: CategoryModel = Gson().fromJson(
                    jsonCategoryObj.toString(),
                    CategoryModel::class.java
                )
                // Clearing first means each parse replaces the keyword list instead of adding to
                // it.
                keyWordList.clear()
                communityModel?.category = category.title
                category.keywords?.let { keyWordList.addAll(it) }
                binding.tvCategory.text = resources?.getString(R.string.cat_str, category.title)
                val topicsSize: Int = category.topics?.size ?: 0
                // Only the first topic is used; with no topics the topic label keeps its previous
                // text.
                if (topicsSize > 0) {
                    selectedTopic = category.topics?.get(0)?.topic
                    binding.tvTopic.text = resources?.getString(R.string.to_str, selectedTopic)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    /****** GET COMMUNITY CATEGORY KEYWORDS API HANDLING END ******/

    private fun setKeyword(keyword: String?) {
        selectedKeyword = keyword
        binding.llKeyword.visibility = View.VISIBLE
        binding.tvSelectedKeyword.text = keyword
        setCustomiseSaveEnableDisable()
    }

    /**
     * true logs a suggested keyword applied on this screen, with the schedule and chat ids. false
     * logs the user's pick from the keyword screen, with only the record screen and target screen
     * fields.
     */
    private fun sendKeywordModified(isSuggested: Boolean) {
        val map = HashMap<String, Any?>()
        map["event_target_screen"] = "none"
        if (isSuggested) {
            map["content_id"] = scheduleModel.schedulerId
            map["chat_id"] = loopId?: ""
            map["event_record_screen"] = "create_edit_schedule"
            GenuInApplication.getInstance().sendEventLogs("Keyword Selection Modified", map)
        } else {
            map["event_record_screen"] = "auto_keyword_search"
            GenuInApplication.getInstance().sendEventLogs("Keyword Entered", map)
        }
    }

    /**
     * Shared payload for this screen's events: the screen name, the schedule id (which may be
     * null) and the loop id, or "" when there is none.
     */
    private fun sendEventLogs(event: String) {
        val map = HashMap<String, Any?>()
        map["event_record_screen"] = "create_edit_schedule"
        map["event_target_screen"] = "none"
        map["content_id"] = scheduleModel.schedulerId
        map["chat_id"] = loopId ?: ""
        GenuInApplication.getInstance().sendEventLogs(event, map)
    }

    /****** GET COMMUNITY CATEGORY TOPIC KEYWORDS API CALL BEGIN ******/
    private fun callGetCommunityCategoryKeywords() {
        // Hides the keyword row behind a shimmer until a reply arrives. Any earlier request is
        // cancelled, so only the latest one can answer.
        binding.llKeyword.visibility = View.GONE
        binding.shimmerAIKeywords.visibility = View.VISIBLE
        if (!binding.shimmerAIKeywords.isShimmerVisible) {
            binding.shimmerAIKeywords.startShimmer()
        }
        if (categoryKeywordsService != null) {
            categoryKeywordsService?.cancelCall()
        }
        val jsonObject = JSONObject()
        jsonObject.put("community_id", communityModel?.communityId ?: "")
        if (!TextUtils.isEmpty(loopId)) {
            jsonObject.put("loop_id", loopId?: "")
        }
        // When running as an SDK, the brand id comes from the SDK settings and falls back to 0.
        // Otherwise it comes from the community's brand, and the key is left out when the
        // community has no brand.
        if (SDKSettings.isFromSdk) {
            jsonObject.put("brand_id", SDKSettings.brandConfigs?.brandId?: 0)
        } else {
            if (communityModel?.brand != null) {
                jsonObject.put("brand_id", communityModel?.brand?.brandId?: 0)
            }
        }
        categoryKeywordsService = BaseAPIService(this@ScheduleAIPostsActivity,
            "ds/brand_content_classifier/cat_top_kws", Utility.getRequestBody(jsonObject.toString()),
            true, object : ResponseListener {
                override fun onSuccess(response: String?) {
                    // Clearing the reference marks that no request is in flight, so the next call
                    // has nothing to cancel.
                    categoryKeywordsService = null
                    categoryKeywordsResponse = response
                    manageCategoryKeywords()
                }

                override fun onFailure(error: String?) {
                    categoryKeywordsService = null
                    // Without suggestions the keyword row still shows, so one can be picked.
                    binding.shimmerAIKeywords.stopShimmer()
                    binding.shimmerAIKeywords.visibility = View.GONE
                    setKeyword(selectedKeyword)
                }
            }, "POST", false
        )
    }

    /**
     * A GET with loop_id as its only parameter, and "" when there is no loop. A reply without a
     * keyword yields "", which keeps manageCategoryKeywords waiting; a failure changes nothing on
     * screen.
     */
    private fun callGetSelectedKeyword() {
        if (selectedKeywordService != null) {
            selectedKeywordService?.cancelCall()
        }
        val params = HashMap<String, Any>()
        params["loop_id"] = loopId?: ""
        val videoKeywordUrl = "ds/ds-backend/api/v1/video-gen/video-keyword"
        selectedKeywordService = BaseAPIService(this@ScheduleAIPostsActivity,
            videoKeywordUrl,
            true,
            params,
            object : ResponseListener {
                override fun onSuccess(response: String?) {
                    selectedKeywordService = null
                    val jObject = JSONObject(response)
                    val jsonKeywordObj = jObject.getJSONObject("data")
                    selectedKeyword = jsonKeywordObj.optString("keyword", "")
                    manageCategoryKeywords()
                }
    
                override fun onFailure(error: String?) {
                    selectedKeywordService = null
                }
            }, "GET_DATA", false
        )
    }
    /****** GET COMMUNITY CATEGORY TOPIC KEYWORDS API CALL END ******/

    /****** UPDATE SCHEDULER API CALL BEGIN ******/
    private fun callCreateEditScheduler() {
        // A non-zero schedulerId edits the schedule with PATCH and sends scheduler_id; an id of 0
        // creates one with POST and sends chat_id as the loop id. The body always carries the
        // working keyword, the avatar id and the interval value.
        val methodType: String
        if (scheduleModel.schedulerId == null || scheduleModel.schedulerId != 0) {
            sendEventLogs("Edit Schedule Saved")
            methodType = "PATCH"
        } else {
            sendEventLogs("Schedule Confirmed")
            methodType = "POST"
        }
        val jsonObject = JSONObject()
        if (scheduleModel.schedulerId == null || scheduleModel.schedulerId != 0) {
            jsonObject.put("scheduler_id", scheduleModel.schedulerId)
        } else {
            jsonObject.put("chat_id", loopId)
        }
        jsonObject.put("keyword", selectedKeyword)
        jsonObject.put("avatar_id", selectedAvatarId)
        jsonObject.put("interval_type", scheduleIntervalType.value)
        createEditSchedulerService = BaseAPIService(this, "scheduler",
            Utility.getRequestBody(jsonObject.toString()),
            true, object : ResponseListener {
                override fun onSuccess(response: String?) {
                    createEditSchedulerService = null
                    val jObject = JSONObject(response)
                    val jsonDataObj = jObject.getJSONObject("data")
                    val jsonSchedulerObj = jsonDataObj.optJSONObject("scheduler")
                    // The server's scheduler object replaces the model when present; otherwise the
                    // caller gets back the model read from the intent.
                    if (jsonSchedulerObj != null) {
                        scheduleModel = Gson().fromJson(jsonSchedulerObj.toString(),
                            ScheduleModel::class.java)
                    }
                    val intent = Intent()
                    intent.putExtra("scheduler_model", scheduleModel)
                    setResult(RESULT_OK, intent)
                    // The screen finishes and then slides down, the same exit used after a delete.
                    finish()
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
                }

                // On failure the screen stays open with its current choices, so Save can be
                // pressed again.
                override fun onFailure(error: String?) {
                    createEditSchedulerService = null
                }
            }, methodType, true
        )
    }

    /**
     * The schedule id goes as a query parameter, and 0 when it is missing. A failure leaves the
     * screen open. Success returns a new empty ScheduleModel under the same "scheduler_model" key
     * used after a save.
     */
    private fun callDeleteScheduler() {
        try {
            val map = HashMap<String, Any>()
            map["scheduler_id"] = scheduleModel.schedulerId?: 0
            BaseAPIService(this@ScheduleAIPostsActivity, "scheduler", true, map,
                object : ResponseListener {
                override fun onSuccess(response: String) {
                    val intent = Intent()
                    intent.putExtra("scheduler_model", ScheduleModel())
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
                }

                override fun onFailure(error: String) {
                    // NOP
                }
            }, "DELETE_WITH_QUERY", true)
        } catch (e: Exception) {
            Utility.showLogException(e)
        }
    }

    /****** UPDATE SCHEDULER API CALL END ******/

    private fun setCustomiseSaveEnableDisable() {
        // Re-run after every keyword, avatar or interval change.
        binding.tvSave.setEnableDisable(shouldSaveEnable())
    }

    /**
     * Needs both a keyword and an avatar. A new schedule (id 0) is then enabled. For example, with
     * keyword "k" and avatar "a" set, Save is enabled. An existing schedule also needs a change:
     * same keyword, avatar and interval gives disabled, while DAILY changed to WEEKLY gives
     * enabled.
     */
    private fun shouldSaveEnable(): Boolean {
        return (!TextUtils.isEmpty(selectedKeyword) && !TextUtils.isEmpty(selectedAvatarId)) && (scheduleModel.schedulerId == 0 || isAnyThingChanged())
    }

    /**
     * Compares against the values read from the intent, so reverting a change (WEEKLY back to
     * DAILY) disables Save again.
     */
    private fun isAnyThingChanged(): Boolean {
        return selectedKeyword != scheduleModel.keyword ||
                selectedAvatarId != scheduleModel.avatarId ||
                scheduleIntervalType.value != scheduleModel.intervalType
    }

    /**
     * Closes without a result, sliding out to the right.
     */
    private fun backManage() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Builds a new dialog on each call and keeps it in mDeleteScheduleDialog. Views are looked up
     * after show, and any id the layout lacks is skipped by the null checks.
     */
    private fun showDeleteScheduleAlert() {
        mDeleteScheduleDialog = Dialog(this)
        mDeleteScheduleDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDeleteScheduleDialog?.setContentView(R.layout.common_simple_dialog_new)
        mDeleteScheduleDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDeleteScheduleDialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDeleteScheduleDialog?.show()
        val tvTitle = mDeleteScheduleDialog?.findViewById<TextView>(R.id.dialog_title)
        val tvMsg = mDeleteScheduleDialog?.findViewById<TextView>(R.id.dialog_message)
        if (tvTitle != null) {
            tvTitle.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.del_sch_pp_t1)
        }
        if (tvMsg != null) {
            tvMsg.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.del_sch_pp_st)
        }

        val btnCancel = mDeleteScheduleDialog?.findViewById<TextView>(R.id.dialog_btn_cancel)
        val btnYes = mDeleteScheduleDialog?.findViewById<TextView>(R.id.dialog_btn_yes)

        btnCancel?.setOnClickListener {
            sendEventLogs("Delete Schedule Canceled")
            mDeleteScheduleDialog?.dismiss()
        }

        if (btnYes != null) {
            btnYes.text = LanguageManager.getStringFromKeyResourceId(resources, R.string.cta_del)
        }

        btnYes?.setOnClickListener {
            sendEventLogs("Delete Schedule Confirmed")
            mDeleteScheduleDialog?.dismiss()
            // The dialog is dismissed before this check, so without a network only the toast
            // remains and no request is sent.
            if (Utility.isNetworkAvailable(this)) {
                callDeleteScheduler()
            } else {
                Utility.showToast(this, "Uh-oh. We can't connect to your internet. Please check your internet and try again.")
            }
        }
    }

    /**
     * A click within 500 ms of the last accepted click is dropped, and only accepted clicks move
     * mLastClickTime. For example, clicks at 1000, 1300 and 1600 ms: the first is accepted, the
     * second is dropped (300 < 500) and the third is accepted (600 ≥ 500).
     */
    override fun onClick(view: View?) {
        // Prevent multiple clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when(view?.id) {
            com.lanmedor.ai.R.id.llKeyword -> {
                val intentSelectKeywordOption =
                    Intent(this, SelectCommunityKeywordActivity::class.java)
                // The list is empty until a category reply has been parsed; the current keyword is
                // passed only when it is non-empty.
                intentSelectKeywordOption.putExtra("keywordList", keyWordList)
                if (!TextUtils.isEmpty(selectedKeyword)) {
                    intentSelectKeywordOption.putExtra("selectedKeyword", selectedKeyword)
                }
                keywordActivityResultLauncher?.launch(intentSelectKeywordOption)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            com.lanmedor.ai.R.id.llBack -> backManage()
            // Both rows open the same picker, passing the current avatar id, which is null before
            // any avatar has been set.
            com.lanmedor.ai.R.id.llAvatar, com.lanmedor.ai.R.id.llNoAvatar -> {
                val intentAvatarSelect = Intent(
                    this,
                    AvatarSelectActivity::class.java
                )
                intentAvatarSelect.putExtra("selected_avatar_id", selectedAvatarId)
                avatarActivityResultLauncher?.launch(intentAvatarSelect)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            com.lanmedor.ai.R.id.cardScheduleMenu -> showScheduleTypeMenu()
            // Save calls the request directly and, unlike delete, checks no network first.
            com.lanmedor.ai.R.id.tvSave -> callCreateEditScheduler()
            com.lanmedor.ai.R.id.tvDeleteSchedule -> {
                sendEventLogs("Delete Schedule Button Clicked")
                showDeleteScheduleAlert()
            }
        }
    }
}
