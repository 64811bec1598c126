/*
 * Lets a user pick a keyword and an avatar for a community loop, then asks a backend to generate a
 * video from them. onCreate reads the loop, community, action and contact extras from the
 * launching Intent, fills the header, applies the default avatar and POSTs for suggested keywords.
 * The response fills the short on-screen list and the full list that is handed to the keyword
 * picker. Choosing a keyword, either from that list or from the picker screen, enables the
 * generate button. callAPIToGenerateVideo builds one nested request from the shared fields and
 * moves videoGenerateOptions through IN_PROGRESS to COMPLETED or FAILED; backManage reads that
 * state to decide whether leaving is blocked and whether RESULT_OK is returned.
 */
package com.lanmedor.ai.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmedor.ai.common.AvatarManager
import com.lanmedor.ai.core.enums.VideoGenerateOptions
import com.lanmedor.ai.core.interfaces.AIKeywordListener
import com.lanmedor.ai.databinding.ActivityAutoVideoCreateBinding
import com.lanmedor.ai.ui.adapter.AICommunityKeywordsAdapter
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.enums.CommunityType
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.ActionModel
import com.lanmedor.core.data.model.CategoryModel
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.data.model.ContactsModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.data.model.AvatarModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AutoVideoCreateActivity : AppCompatEmbedActivity(), View.OnClickListener {
    lateinit var binding: ActivityAutoVideoCreateBinding
    /**
     * Holds at most five suggestions for rvCommunityKeywords, while fullKeywordList holds every
     * keyword from the response for the picker screen; both are cleared and refilled on each
     * successful keyword response.
     */
    var keyWordList: ArrayList<String> = ArrayList()
    var fullKeywordList: ArrayList<String> = ArrayList()
    /**
     * Kept so a pending keyword request can be cancelled before a new one starts; both services
     * are reset to null once their callback runs.
     */
    private var categoryKeywordsService: BaseAPIService? = null
    private var generateVideoService: BaseAPIService? = null
    private var keywordActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var avatarActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Sent as community.community_id in the generate request, whereas the keyword request reads
     * communityModel.communityId instead.
     */
    var communityId: String? = null
    var communityModel: CommunityModel? = null
    private var loopActionList: ArrayList<ActionModel>? = null
    /**
     * When non-empty, the keyword request identifies the loop by loop_id rather than by name and
     * description.
     */
    var chatId: String? = null
    var loopName: String? = null
    private var loopDesc: String? = null
    /**
     * Set only from the first topic of the keyword response; it stays null when no topics arrive.
     */
    var selectedTopic: String? = null
    var trackingId: String? = null
    private var selectedKeyword: String? = null
    private var selectedAvatarId: String? = null
    private var selectedContacts: ArrayList<ContactsModel>? = null
    /**
     * Time of the last accepted tap, used by onClick for a 500 ms debounce.
     */
    private var mLastClickTime: Long = 0
    /**
     * Starts at PENDING and is changed only by callAPIToGenerateVideo and its callbacks.
     */
    private var videoGenerateOptions: VideoGenerateOptions = VideoGenerateOptions.PENDING

    /**
     * The order matters: the binding must exist before any view work, and getDataFromIntent must
     * run before the header setup and the keyword request because both read communityModel,
     * loopName and chatId. The result launchers are registered here because the Activity Result
     * API requires registration before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.colorWhite)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        binding = ActivityAutoVideoCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
        getDataFromIntent()
        registerActivityCallBack()
        setCommunityLoopAvatarData()
        setOnClickListeners()
        callGetCommunityCategoryKeywords()

        // System back goes through backManage, so it is ignored while a video request is in
        // progress.
        onBackPressedDispatcher.addCallback(this) {
            backManage()
        }
    }

    private fun prepareViews() {
        Utility.setMixLoaderIfBrand(binding.lavLoader)
        // Generate stays disabled until setKeyword runs.
        binding.btnGenerate.setEnableDisable(false)
    }

    private fun getDataFromIntent() {
        // With a missing key these calls give the "" default, but if the Intent has no extras at
        // all each field is null.
        loopName = intent.extras?.getString("loop_name","")
        loopDesc = intent.extras?.getString("loop_desc","")
        chatId = intent.extras?.getString("chat_id", "")
        trackingId = intent.extras?.getString("tracking_id", "")
        communityId = intent.extras?.getString("community_id", "")
        communityModel = intent.getSerializableExtra("community_model") as CommunityModel?
        loopActionList = intent.getSerializableExtra("loop_actions") as ArrayList<ActionModel>
        selectedContacts = intent.getSerializableExtra("selected_contacts") as ArrayList<ContactsModel>
    }

    /**
     * Every event from this screen carries the same record screen "auto_create" and target "none".
     */
    internal fun sendEventLogs(eventName: String?) {
        val eventProperties = HashMap<String, Any>()
        eventProperties["event_record_screen"] = "auto_create"
        eventProperties["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(eventName, eventProperties)
    }

    /**
     * Shows initials in the community's colours when it has no dp, and an image otherwise. The
     * brand line and its dot appear only when the community has a brand.
     */
    private fun setCommunityLoopAvatarData() {
        if (TextUtils.isEmpty(communityModel?.dp)) {
            binding.llCommunityDp.setDpWithInitials(this, communityModel?.name, communityModel?.colorCode, communityModel?.textColorCode)
        } else {
            binding.llCommunityDp.setDpWithImage(this, false, communityModel?.dp, communityModel?.dpS, false)
        }
        if (!TextUtils.isEmpty(communityModel?.name)) {
            binding.tvCommunityName.text = communityModel?.name
        } else {
            binding.tvCommunityName.text = ""
        }

        if (communityModel?.type == CommunityType.PRIVATE_COMMUNITY.value) {
            binding.ivCommunityPrivacy.visibility = View.VISIBLE
        } else {
            binding.ivCommunityPrivacy.visibility = View.GONE
        }

        if (communityModel?.brand != null) {
            binding.tvBrandName.visibility = View.VISIBLE
            binding.ivDot.visibility = View.VISIBLE
            binding.tvBrandName.text = LanguageManager.getStringFromKeyResourceId(this.resources, R.string.on_br, communityModel?.brand)
        } else {
            binding.tvBrandName.visibility = View.GONE
            binding.ivDot.visibility = View.GONE
        }
        binding.tvLoopName.text = loopName

        // Applying the default avatar also sets selectedAvatarId, so a generate request has an
        // avatar id even if the picker is never opened.
        setAvatar(AvatarManager.getDefaultAvatar())
    }


    private fun registerActivityCallBack() {
        keywordActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleKeywordResult(result)
        }
        avatarActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleAvatarResult(result)
        }
    }

    private fun setOnClickListeners() {
        binding.llKeyword.setOnClickListener(this)
        binding.btnGenerate.setOnClickListener(this)
        binding.llBack.setOnClickListener(this)
        binding.llClose.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
        binding.llAvatar.setOnClickListener(this)
    }

    /**
     * Hides the keyword section behind a shimmer and cancels any earlier call. It then POSTs a
     * body such as {"community_id":"c1","loop_id":"abc","brand_id":7} when chatId is "abc", or one
     * with loop_name and loop_description when chatId is empty.
     */
    private fun callGetCommunityCategoryKeywords() {
        binding.llAIKeywords.visibility = View.GONE
        binding.shimmerAIKeywords.visibility = View.VISIBLE
        if (!binding.shimmerAIKeywords.isShimmerVisible) {
            binding.shimmerAIKeywords.startShimmer()
        }
        categoryKeywordsService?.cancelCall()
        val jsonObject = JSONObject()
        // This local shadows the communityId field, so the request uses the model's id.
        val communityId = communityModel?.communityId ?: ""
        jsonObject.put("community_id", communityId)
        if (!TextUtils.isEmpty(chatId)) {
            jsonObject.put("loop_id", chatId ?: "")
        } else {
            jsonObject.put("loop_name", loopName)
            jsonObject.put("loop_description", loopDesc)
        }

        // In SDK mode the brand id always comes from the SDK brand config, falling back to 0.
        // Otherwise it is added only when the community has a brand, and is 0 when that brand has
        // no id.
        if (SDKSettings.isFromSdk) {
            val brandId: Int = SDKSettings.brandConfigs?.brandId?: 0
            jsonObject.put("brand_id", brandId)
        } else {
            if (communityModel?.brand != null) {
                val brandId: Int = communityModel?.brand?.brandId?: 0
                jsonObject.put("brand_id", brandId)
            }
        }
        val jsonData = jsonObject.toString()

        categoryKeywordsService = BaseAPIService(this,
            "ds/brand_content_classifier/cat_top_kws", Utility.getRequestBody(jsonData), true, object : ResponseListener {
                override fun onSuccess(response: String?) {
                    // Cleared first so a later cancelCall does not target a finished request.
                    categoryKeywordsService = null
                    try {
                        if (binding.shimmerAIKeywords.isShimmerVisible) {
                            binding.shimmerAIKeywords.stopShimmer()
                            binding.shimmerAIKeywords.visibility = View.GONE
                        }
                        // Malformed JSON or a missing "data" object throws JSONException, which is
                        // caught below; the shimmer has already been hidden, so the section simply
                        // stays hidden.
                        val jObject = JSONObject(response)
                        val jsonCategoryObj = jObject.getJSONObject("data")

                        val category: CategoryModel = Gson().fromJson(jsonCategoryObj.toString(), CategoryModel::class.java)
                        keyWordList.clear()
                        fullKeywordList.clear()
                        // The category title is stored on the model so the generate request sends
                        // it as community.category.
                        communityModel?.category = category.title

                        //limit the loop AI suggested keywords
                        if ((category?.keywords?.size ?: 0) > 5) {
                            category?.keywords?.subList(0, 5)?.let { keyWordList.addAll(it) }
                        } else {
                            category?.keywords?.let { keyWordList.addAll(it) }
                        }
                        category?.keywords?.let { fullKeywordList.addAll(it) }

                        binding.tvCategory.text = resources?.getString(R.string.cat_str, category.title)

                        if ((category?.topics?.size ?: 0) > 0) {
                            val model = category?.topics?.get(0)
                            selectedTopic = model?.topic
                            binding.tvTopic.text = resources?.getString(R.string.to_str, selectedTopic)
                        }

                        // Runs after the lists are filled, so the adapter sees the new contents.
                        setAdapter()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Unlike onSuccess, this stops the shimmer without checking whether it is visible.
                override fun onFailure(error: String?) {
                    categoryKeywordsService = null
                    // Loading ends; a keyword can still be picked through llKeyword.
                    binding.shimmerAIKeywords.stopShimmer()
                    binding.shimmerAIKeywords.visibility = View.GONE
                }
            }, "POST", false)
    }

    /**
     * Builds a new layout manager and adapter on every call, passing selectedKeyword so an earlier
     * choice stays highlighted; an empty list hides the section instead.
     */
    internal fun setAdapter() {
        if (keyWordList.isNotEmpty()) {
            binding.llAIKeywords.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(this)
            binding.rvCommunityKeywords.layoutManager = layoutManager
            val keywordAdapter = AICommunityKeywordsAdapter(keyWordList, object : AIKeywordListener {
                override fun onKeywordSelected(keyword: String) {
                    sendEventLogs("Suggested Keyword Selected")
                    setKeyword(keyword)
                }
            }, selectedKeyword, true)
            binding.rvCommunityKeywords.adapter = keywordAdapter
        } else {
            binding.llAIKeywords.visibility = View.GONE
        }
    }

    /**
     * Both ways of choosing a keyword end here: the suggestion list and the picker result. It
     * shows the chosen card, hides the AI description and enables generate before telling the
     * adapter about the selection.
     */
    private fun setKeyword(keyword: String?) {
        selectedKeyword = keyword
        binding.tvSelectedKeyword.text = keyword

        binding.cardSelectedKeyword.visibility = View.VISIBLE
        binding.tvKeywordAIDesc.visibility = View.GONE
        binding.btnGenerate.setEnableDisable(true)
        (binding.rvCommunityKeywords.adapter as AICommunityKeywordsAdapter).setSelectedKeyword(selectedKeyword)

    }

    /**
     * selectedAvatarId is replaced even when the model or its id is null. The image is loaded only
     * when a face URL exists, so otherwise the previous image stays.
     */
    private fun setAvatar (avatarModel: AvatarModel?) {
        selectedAvatarId = avatarModel?.avatarId
        if(avatarModel?.face?.dpPublicUrl != null){
            Glide.with(this).asDrawable().load(avatarModel.face?.dpPublicUrl)
                .placeholder(R.color.tertiary200)
                .error(R.drawable.ic_no_profile)
                .into(binding.ivAvatar)
        }
        // Library avatars show the persona name as is; any other avatar shows it formatted through
        // the av_cus string.
        val name = if (avatarModel?.library == true) {
            avatarModel.persona?.name ?: ""
        } else {
            LanguageManager.getStringFromKeyResourceId(resources, R.string.av_cus, avatarModel?.persona?.name)
        }
        binding.tvAvatarName.text =  name
    }

    /**
     * While IN_PROGRESS, back does nothing. After COMPLETED it finishes with RESULT_OK and an
     * empty Intent. From PENDING or FAILED it finishes with the slide-down animation and sets no
     * result, so the caller gets the default RESULT_CANCELED.
     */
    private fun backManage() {
        if (videoGenerateOptions == VideoGenerateOptions.IN_PROGRESS) {
            return
        }
        if (videoGenerateOptions == VideoGenerateOptions.COMPLETED) {
            val i = Intent()
            setResult(RESULT_OK, i)
            finish()
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
    }

    /**
     * Swaps the form for the progress panel and sets IN_PROGRESS before sending, which blocks
     * backManage. The body is shaped as {user_id, avatar_id, community{..., brand}, loop{chat_id,
     * is_ai, topic, group{group_name, group_description, members}, actions[]}, video{keywords}}.
     */
    private fun callAPIToGenerateVideo () {
        binding.rlGenerateVideoDetails.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.btnGenerate.visibility = View.GONE
        videoGenerateOptions = VideoGenerateOptions.IN_PROGRESS
        val jsonObject = JSONObject()

        val userId: String? = SharedPrefUtils.getStringPreference(this,"genu_user")
        // org.json's put with a null value drops the key, so a missing user id, avatar id, topic
        // or community field is left out of the body rather than sent as null.
        jsonObject.put ("user_id", userId)
        jsonObject.put ("avatar_id", selectedAvatarId)

        val jsonCommunityObject = JSONObject()
        jsonCommunityObject.put("community_id", communityId)
        jsonCommunityObject.put("name", communityModel?.name)
        jsonCommunityObject.put("handle", communityModel?.handle)
        jsonCommunityObject.put("description", communityModel?.description)
        jsonCommunityObject.put("dp", communityModel?.dp)
        jsonCommunityObject.put("category", communityModel?.category)
        jsonCommunityObject.put("type", communityModel?.type)

        if (communityModel?.brand != null) {
            val jsonBrandObject = JSONObject()
            jsonBrandObject.put("brand_id", communityModel?.brand?.brandId)
            jsonBrandObject.put("name", communityModel?.brand?.name)
            jsonBrandObject.put("logo", communityModel?.brand?.logo)
            jsonCommunityObject.put("brand", jsonBrandObject)
        }
        jsonObject.put("community", jsonCommunityObject)

        val jsonLoopObject = JSONObject()
        // chat_id prefers chatId and falls back to trackingId. is_ai follows trackingId alone, so it
        // can be true even when chatId was sent.
        if (!TextUtils.isEmpty(chatId)) {
            jsonLoopObject.put("chat_id", chatId)
        } else if (!TextUtils.isEmpty(trackingId)) {
            jsonLoopObject.put("chat_id", trackingId)
        }
        jsonLoopObject.put("is_ai",!TextUtils.isEmpty(trackingId))
        jsonLoopObject.put("topic",selectedTopic)

        val jsonGroupObject = JSONObject()
        jsonGroupObject.put("group_name", loopName)
        jsonGroupObject.put("group_description", loopDesc)

        // A contact that has a genuin profile is sent with status "1" and its profile fields. Any
        // other contact gets status "2", its phone number as member_id and an empty profile image.
        // Every member gets phone and role "2", and members is attached only after the whole loop
        // succeeds.
        if (!selectedContacts.isNullOrEmpty()) {
            try {
                val memberArray = JSONArray()
                selectedContacts?.let {
                    for (contact: ContactsModel in it) {
                        val memberObj = JSONObject()
                        if (contact.genuin != null) {
                            memberObj.put("name", contact.genuin?.name)
                            memberObj.put("nickname", contact.genuin?.userName)
                            memberObj.put("username", contact.genuin?.userName)
                            memberObj.put("member_id", contact.genuin?.uuid)
                            memberObj.put("is_avatar", contact.genuin?.isAvatar)
                            memberObj.put("profile_image", contact.genuin?.profileImage)
                            memberObj.put("profile_image_l", contact.genuin?.profileImageL)
                            memberObj.put("profile_image_m", contact.genuin?.profileImageM)
                            memberObj.put("profile_image_s", contact.genuin?.profileImageS)
                            memberObj.put("status","1")
                        } else {
                            memberObj.put("status","2")
                            memberObj.put("name", contact.firstName)
                            memberObj.put("profile_image","")
                            memberObj.put("member_id", contact.phoneNumber )
                        }
                        memberObj.put("phone", contact.phoneNumber)
                        memberObj.put("role", "2")
                        memberArray.put(memberObj)
                    }
                }
                jsonGroupObject.put("members", memberArray)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        jsonLoopObject.put("group", jsonGroupObject)
        // The actions array is always sent, and is empty when there are no loop actions.
        val jsonLoopActions = JSONArray()
        if (!loopActionList.isNullOrEmpty()) {
            loopActionList?.let {
                for (loopAction in it) {
                    val jsonLoopAction = JSONObject()
                    jsonLoopAction.put("action_id", loopAction.actionId)
                    jsonLoopAction.put("access_type_id", loopAction.accessTypeId)
                    jsonLoopActions.put(jsonLoopAction)
                }
            }
        }
        jsonLoopObject.put("actions", jsonLoopActions)
        jsonObject.put ("loop", jsonLoopObject)

        val jsonVideoObject = JSONObject()
        // keywords carries the single selected keyword as a string.
        jsonVideoObject.put ("keywords", selectedKeyword)
        jsonObject.put ("video", jsonVideoObject)

        val jsonData = jsonObject.toString()

        generateVideoService = BaseAPIService(this,
            "ds/ds-backend/api/v1/video-gen/create", Utility.getRequestBody(jsonData), true, object : ResponseListener {
                // The Done button that appears here leads to backManage, which now returns
                // RESULT_OK.
                override fun onSuccess(response: String?) {
                    sendEventLogs("AI Video In Progress")
                    generateVideoService = null
                    videoGenerateOptions = VideoGenerateOptions.COMPLETED
                    binding.btnDone.visibility = View.VISIBLE
                    binding.btnDone.setEnableDisable(true)
                }

                // Restores the form and sets FAILED, so the user can retry generating or leave
                // with back.
                override fun onFailure(error: String?) {
                    generateVideoService = null
                    videoGenerateOptions = VideoGenerateOptions.FAILED
                    binding.rlGenerateVideoDetails.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    binding.btnGenerate.visibility = View.VISIBLE
                }
            }, "POST", false)
    }

    /**
     * A tap within 500 ms of the last accepted tap is dropped. For example, taps at 1000 and 1300
     * ms leave only the first, while a tap at 1600 ms is accepted; only accepted taps move
     * mLastClickTime.
     */
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (v.id == com.lanmedor.ai.R.id.llKeyword) {
            val selectKeywordIntent = Intent (this, SelectCommunityKeywordActivity::class.java)
            // The picker receives the full keyword list, not just the five shown here.
            selectKeywordIntent.putExtra("keywordList", fullKeywordList)
            if (!TextUtils.isEmpty(selectedKeyword)) {
                selectKeywordIntent.putExtra("selectedKeyword", selectedKeyword)
            }
            keywordActivityResultLauncher?.launch(selectKeywordIntent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        } else if (v.id == com.lanmedor.ai.R.id.btnGenerate) {
            val eventProperties = HashMap<String, Any>()
            eventProperties["event_record_screen"] = "auto_create"
            eventProperties["event_target_screen"] = "none"
            GenuInApplication.getInstance().sendEventLogs("Avatar Selected", eventProperties)
            callAPIToGenerateVideo()
        } else if (v.id == com.lanmedor.ai.R.id.llBack || v.id == com.lanmedor.ai.R.id.llClose || v.id == com.lanmedor.ai.R.id.btnDone) {
            backManage()
        } else if (v.id == com.lanmedor.ai.R.id.llAvatar) {
            val avatarSelectIntent = Intent (this, AvatarSelectActivity::class.java)
            avatarSelectIntent.putExtra("selected_avatar_id", selectedAvatarId)
            avatarActivityResultLauncher?.launch(avatarSelectIntent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * Acts only on RESULT_OK with a selected_keyword extra; anything thrown while applying the
     * keyword is caught and printed.
     */
    private fun handleKeywordResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            try {
                if (result.data != null && result.data?.hasExtra("selected_keyword") == true) {
                    val keyword = result.data?.getStringExtra("selected_keyword")
                    sendEventLogs("Keyword Entered")
                    setKeyword(keyword)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On Android 13 and later it uses the typed getSerializableExtra; earlier versions cast the
     * untyped result. Any exception leaves the current avatar in place.
     */
    private fun handleAvatarResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            try {
                if (result.data != null && result.data?.hasExtra("selected_avatar") == true) {
                    val avatarModel : AvatarModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.data?.getSerializableExtra("selected_avatar", AvatarModel::class.java)!!
                    } else {
                        result.data?.getSerializableExtra("selected_avatar") as AvatarModel
                    }
                    setAvatar(avatarModel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
