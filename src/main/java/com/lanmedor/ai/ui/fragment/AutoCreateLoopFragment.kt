/*
 * Runs the topic-picking step of an auto-create flow hosted by CameraNewActivity. It shows the
 * host's community header and fetches one suggested category with its topics from the
 * community_category endpoint. The user picks a topic from an inline flex list or from
 * SelectCommunityTopicsActivity, and the choice is written back onto the host activity, which owns
 * the flow's state. Next sends private communities through AddLoopCollaboratorsActivity and others
 * through a READ_CONTACTS check and ContactsSyncActivity. Both screens return to the same contacts
 * callback, which stores any selected contacts and asks the host to generate the loop details.
 */
package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanmedor.ai.core.interfaces.AITopicListener
import com.lanmedor.ai.databinding.FragmentAutoCreateLoopBinding
import com.lanmedor.ai.ui.activity.SelectCommunityTopicsActivity
import com.lanmedor.ai.ui.adapter.AICommunityTopicsFlexAdapter
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.camera.ui.activity.CameraNewActivity
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.core.enums.CommunityType
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.CategoryModel
import com.lanmedor.core.data.model.SubCategoryModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.ui.ui.activity.AddLoopCollaboratorsActivity
import com.lanmedor.ui.ui.activity.ContactsSyncActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for all four controls, so onClick can debounce them through one
 * shared timestamp.
 */
class AutoCreateLoopFragment : Fragment(), View.OnClickListener {
    /**
     * Host activity, cast unconditionally in onCreate, so this fragment only runs inside
     * CameraNewActivity. The fragment reads the community from it and writes the selected topic,
     * category and contacts back onto it.
     */
    var context: CameraNewActivity? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView while _binding
     * is set.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentAutoCreateLoopBinding? = null
    /**
     * Topics of the fetched category. The same list is handed to the flex adapter and to the topic
     * picker, and setTopic flips isSelected on these items in place.
     */
    var topicList = ArrayList<SubCategoryModel>()

    /**
     * Request currently in flight, if any. Each fetch cancels the previous one before starting,
     * and both listener callbacks clear this field once the call ends.
     */
    private var categoryTopicsService: BaseAPIService? = null

    private var topicActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var contactActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var contactPermissionLauncher: ActivityResultLauncher<String>? = null
    private var isShowBackButton = false
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; onClick drops taps that
     * come within 500 ms of it.
     */
    private var mLastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity as CameraNewActivity
        // With no arguments the flag stays false, so the close control is shown instead of back.
        arguments?.let {
            isShowBackButton = it.getBoolean("isShowBackButton")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAutoCreateLoopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the view hierarchy. The fragment itself can outlive its view, so the topics
        // request still in flight is cancelled; onViewCreated fetches again.
        categoryTopicsService?.cancelCall()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launchers are registered before click listeners are attached, so a tap always finds them
        // set. The topic fetch starts last, once the views are prepared.
        prepareViews()
        registerActivityCallBack()
        registerContactPermissionForResult()
        registerContactsActivityForResult()
        setOnClickListeners()
        callGetCommunityCategoryTopics()
    }

    private fun prepareViews() {
        binding.apply {
            if (isShowBackButton) {
                llBack.visibility = View.VISIBLE
                llClose.visibility = View.GONE
            }
            else {
                llBack.visibility = View.GONE
                llClose.visibility = View.VISIBLE
            }
            var isPrivateCommunity = false
            // Next stays disabled until setTopic enables it, so the flow cannot continue without a
            // topic.
            btnNext.setEnableDisable(false)
            var communityDpURL: String? = this@AutoCreateLoopFragment.context?.communityModel?.dp
            // A null or empty dp URL draws the avatar from the name and colour codes; otherwise
            // the image URLs are used.
            if (TextUtils.isEmpty(communityDpURL))
                llCommunityDp.setDpWithInitials(
                    this@AutoCreateLoopFragment.context,
                    this@AutoCreateLoopFragment.context?.communityModel?.name,
                    this@AutoCreateLoopFragment.context?.communityModel?.colorCode,
                    this@AutoCreateLoopFragment.context?.communityModel?.textColorCode
                )
            else
                llCommunityDp.setDpWithImage(
                    this@AutoCreateLoopFragment.context,
                    false,
                    this@AutoCreateLoopFragment.context?.communityModel?.dp,
                    this@AutoCreateLoopFragment.context?.communityModel?.dpS,
                    false
                )

            val communityName: String? =
                this@AutoCreateLoopFragment.context?.communityModel?.name
            // A null or empty name leaves the label blank.
            if (!TextUtils.isEmpty(communityName)) {
                tvCommunityName.text = this@AutoCreateLoopFragment.context?.communityModel?.name
            } else {
                tvCommunityName.text = ""
            }

            // Only a type equal to PRIVATE_COMMUNITY's value shows the privacy icon; any other
            // type, or a null model, hides it.
            if (this@AutoCreateLoopFragment.context?.communityModel?.type == CommunityType.PRIVATE_COMMUNITY.value) {
                isPrivateCommunity = true
            }
            if (isPrivateCommunity) {
                ivCommunityPrivacy.visibility = View.VISIBLE
            } else {
                ivCommunityPrivacy.visibility = View.GONE
            }

            val brandName = this@AutoCreateLoopFragment.context?.communityModel?.brand
            // The brand label and its separator dot appear only when the community has a brand.
            // The text is the on_br string filled in with that brand.
            if (brandName != null) {
                tvBrandName.visibility = View.VISIBLE
                ivDot.visibility = View.VISIBLE
                tvBrandName.text = this@AutoCreateLoopFragment.context?.resources?.let {
                    LanguageManager.getStringFromKeyResourceId(
                        it, R.string.on_br, brandName
                    )
                }
            } else {
                tvBrandName.visibility = View.GONE
                ivDot.visibility = View.GONE
            }

        }
    }

    private fun registerActivityCallBack() {
        // Handles the return from SelectCommunityTopicsActivity; a cancelled result changes
        // nothing.
        topicActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    // Uses the typed getter on API 33 and above and the cast getter below it. A
                    // missing extra throws here (through !! or the cast of null), the exception is
                    // caught and printed, and no topic is set.
                    val topic: SubCategoryModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.data?.getSerializableExtra("selected_topic", SubCategoryModel::class.java)!!
                    } else
                        result.data?.getSerializableExtra("selected_topic") as SubCategoryModel
                    setTopic(topic)
                    sendEventLogs("Suggested Topic Selected")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun registerContactPermissionForResult() {
        // Callback for the READ_CONTACTS request.
        contactPermissionLauncher = registerForActivityResult<String, Boolean>(
            ActivityResultContracts.RequestPermission(),
        ) { granted: Boolean ->
            if (granted) {
                // Re-enters the check, which now sees the permission and opens contact sync.
                checkContactsPermission()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!, Manifest.permission.READ_CONTACTS
                )
            ) {
                // Denied with no rationale left to show: contacts are skipped and loop details are
                // generated right away. Denied while a rationale is still due does nothing, so the
                // user stays on this screen.
                sendAutoLoopDetailsAdded()
                context?.generateLoopDetails()
            }
        }
    }

    private fun registerContactsActivityForResult() {
        // Shared by ContactsSyncActivity and AddLoopCollaboratorsActivity, so both lead to the
        // same next step.
        contactActivityResultLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Contacts are replaced only when the result carries a selected_contacts extra,
                // and a null list becomes empty. Without the extra, the host's existing list is
                // kept.
                if (result.data?.extras != null && result.data!!.extras!!.containsKey("selected_contacts") && context != null) {
                    val selectedContacts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.data!!.getSerializableExtra("selected_contacts", ArrayList::class.java) as ArrayList<Any>?
                    } else
                        result.data!!.extras!!.getSerializable("selected_contacts") as ArrayList<Any>?
                    context!!.selectedContacts = selectedContacts ?: ArrayList()
                }
                // Runs on every OK result, with or without contacts. A cancelled result does
                // nothing.
                sendEventLogs("Auto Create Loop Detail Opened")
                sendAutoLoopDetailsAdded()
                context?.generateLoopDetails()
            }
        }
    }

    private fun sendAutoLoopDetailsAdded() {
        val params: MutableMap<String, String> = HashMap()
        params["event_record_screen"] = "auto_create"
        params["event_target_screen"] = "none"
        // The chosen topic's name is sent as category, or an empty string when no topic is
        // selected yet.
        params["category"] = context?.selectedTopic?.topic ?: ""
        GenuInApplication.instance.sendEventLogs("Auto Create Loop Details Added", params)

    }

    private fun setOnClickListeners() {
        binding.apply {
            llTopic.setOnClickListener(this@AutoCreateLoopFragment)
            btnNext.setOnClickListener(this@AutoCreateLoopFragment)
            llBack.setOnClickListener(this@AutoCreateLoopFragment)
            llClose.setOnClickListener(this@AutoCreateLoopFragment)
        }
    }

    /**
     * Fetches the suggested category for the host's community. The topic row is hidden behind a
     * running shimmer until the response arrives.
     */
    private fun callGetCommunityCategoryTopics() {

        binding.apply {
            llAITopics.visibility = View.GONE
            shimmerAITopics.visibility = View.VISIBLE
            if (!shimmerAITopics.isShimmerVisible)
                shimmerAITopics.startShimmer()
        }

        // Cancels any earlier request so that only the latest response fills the list.
        categoryTopicsService?.cancelCall()
        val params: MutableMap<String, Any> = HashMap()
        // A missing community id is sent as an empty string.
        params["community_id"] = context?.communityModel?.communityId ?: ""

        // Inside the app, brand_id is added only when the community has a brand. From the SDK it
        // is always sent, taken from the brand configs and defaulting to 0.
        if(!SDKSettings.isFromSdk){
            context?.let {
                if(it.communityModel?.brand != null)
                    params["brand_id"] = it.communityModel?.brand!!.brandId
            }
        }else{
            params["brand_id"] = SDKSettings.brandConfigs?.brandId ?: 0
        }
        categoryTopicsService = BaseAPIService(
            context,
            "ds/brand_content_classifier/community_category",
            true,
            params,
            object : ResponseListener {
                override fun onSuccess(response: String) {
                    categoryTopicsService = null
                    try {
                        binding.apply {
                            if (shimmerAITopics.isShimmerVisible) {
                                shimmerAITopics.stopShimmer()
                                shimmerAITopics.visibility = View.GONE
                            }
                        }
                        // The response's data object is parsed as a single CategoryModel whose
                        // topics feed the list.
                        val jObject = JSONObject(response)
                        val jsonCategoryObj = jObject.getJSONObject("data")
                        val category: CategoryModel = Gson().fromJson(jsonCategoryObj.toString(), CategoryModel::class.java)
                        topicList.clear()
                        // Only title and entityId are copied into a fresh model, so the host's
                        // selected category carries no topic list.
                        val c = CategoryModel().apply {
                            title = category.title
                            entityId = category.entityId
                        }
                        context?.selectedCategory = c
                        // The list is cleared before refilling, so a repeat fetch replaces the
                        // topics instead of appending. A response without topics leaves the list
                        // empty, and setAdapter then hides the row.
                        category.topics?.let {
                            topicList.addAll(it)
                        }
                        binding.tvCategory.text = context?.resources?.let {
                            LanguageManager.getStringFromKeyResourceId(
                                it, R.string.cat_str, category.title
                            )
                        }
                        setAdapter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(error: String) {
                    // Cleared on failure as well, so the next fetch starts without cancelling a
                    // finished call; loading ends.
                    categoryTopicsService = null
                    binding.shimmerAITopics.stopShimmer()
                    binding.shimmerAITopics.visibility = View.GONE
                }
            },
            "GET_DATA", false
        )
    }

    private fun callBrandCategories() {

        binding.apply {
            llAITopics.visibility = View.GONE
            shimmerAITopics.visibility = View.VISIBLE
            if (!shimmerAITopics.isShimmerVisible)
                shimmerAITopics.startShimmer()
        }

        categoryTopicsService?.cancelCall()
        val params: MutableMap<String, Any> = HashMap()
        categoryTopicsService = BaseAPIService(
            context,
            "category/list",
            true,
            params,
            object : ResponseListener {
                override fun onSuccess(response: String) {
                    categoryTopicsService = null
                    try {
                        binding.apply {
                            if (shimmerAITopics.isShimmerVisible) {
                                shimmerAITopics.stopShimmer()
                                shimmerAITopics.visibility = View.GONE
                            }
                        }
                        val jObject = JSONObject(response)
                        val jsonEntityArr = jObject.getJSONArray("data")
                        val entityListData = CategoryListTypeToken().type
                        val temp: List<CategoryModel> = Gson().fromJson(jsonEntityArr.toString(), entityListData)
                        val category = temp[0]
                        val c = CategoryModel().apply {
                            title = category.title
                            entityId = category.entityId
                        }
                        context?.selectedCategory = c
                        topicList.clear()
                        category.topics?.let {
                            topicList.addAll(it)
                        }
                        binding.tvCategory.text = context?.resources?.let {
                            LanguageManager.getStringFromKeyResourceId(
                                it, R.string.cat_str, category.title
                            )
                        }
                        setAdapter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(error: String) {
                    categoryTopicsService = null
                    binding.shimmerAITopics.stopShimmer()
                    binding.shimmerAITopics.visibility = View.GONE
                }
            },
            "GET_DATA", false
        )
    }

    /**
     * Builds a new layout manager and adapter over topicList on each call. Items flow left to
     * right and are cut to three lines by FixedMaxLineFlexboxLayoutManager.
     */
    private fun setAdapter() {
        if (topicList.isNotEmpty()) {
            binding.llAITopics.visibility = View.VISIBLE
            val layoutManager = FixedMaxLineFlexboxLayoutManager(requireContext())
            layoutManager.recycleChildrenOnDetach = true
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.justifyContent = JustifyContent.FLEX_START
            binding.rvCommunityTopics.layoutManager = layoutManager
            val topicsAdapter = AICommunityTopicsFlexAdapter(topicList, object : AITopicListener {
                // Taps on the inline list go through the same setTopic path as a pick returned
                // from the picker activity.
                override fun onTopicSelected(subCategoryModel: SubCategoryModel) {
                    setTopic(subCategoryModel)
                }
            },true)
            binding.rvCommunityTopics.adapter = topicsAdapter
        } else {
            // With no topics the row stays hidden, and the user can still pick through llTopic.
            binding.llAITopics.visibility = View.GONE
        }
    }

    /**
     * Selects by topicId, not by identity, because a topic returned from the picker arrives
     * through an Intent extra as a separate object. For example, a returned topic with id 7 marks
     * the list item with id 7 as selected and clears every other flag.
     */
    private fun setTopic(subCategoryModel: SubCategoryModel) {
        for (topic in topicList)
            topic.isSelected = topic.topicId == subCategoryModel.topicId

        // The host keeps the choice; sendAutoLoopDetailsAdded reads it later as the event
        // category.
        context?.selectedTopic = subCategoryModel

        binding.apply {
            tvSelectedTopic.text = subCategoryModel.topic
            cardSelectedTopic.visibility = View.VISIBLE
            // Swaps the AI hint for the selected-topic card and enables Next. The list is redrawn
            // so the new isSelected flags show.
            tvTopicAIDesc.visibility = View.GONE
            btnNext.setEnableDisable(true)
            rvCommunityTopics.adapter?.notifyDataSetChanged()
        }
    }

    private fun checkContactsPermission() {
        // Any progress dialog is dismissed before a permission prompt or a new screen appears.
        BaseAPIService.dismissProgressDialog()
        if (ContextCompat.checkSelfPermission(
                this@AutoCreateLoopFragment.context!!,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission callback calls this method again on a grant, which then leads to
            // contact sync.
            contactPermissionLauncher?.launch(Manifest.permission.READ_CONTACTS)
        } else {
            goToContactSync()
        }
    }

    /**
     * Adds the screen fields shared by every event from this fragment; callers pass only the event
     * name.
     */
    private fun sendEventLogs(event: String?) {
        val params: MutableMap<String, String?> = HashMap()
        params["event_record_screen"] = "auto_create"
        params["event_target_screen"] = "none"
        GenuInApplication.instance.sendEventLogs(event, params)
    }

    private fun goToContactSync() {
        val intent = Intent(activity, ContactsSyncActivity::class.java)
        // Flags contact sync for auto-create and round-table mode. Its result lands in the
        // contacts launcher callback.
        intent.putExtra(
            "isAutoCreateLoop", true
        )
        intent.putExtra(
            "isCreateRoundTable", true
        )
        contactActivityResultLauncher?.launch(intent)
        context?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onClick(view: View) {
        // Taps within 500 ms of the last accepted one are ignored, and dropped taps do not reset
        // the timer. For example, taps at 1000, 1400 and 1500 ms: the first is accepted, 1400 is
        // dropped, and 1500 is accepted because 500 is not below 500.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        when (view.id) {
            com.lanmedor.ai.R.id.llTopic -> {
                val intent = Intent(requireContext(), SelectCommunityTopicsActivity::class.java)
                // Sends the current topics to the picker; the chosen one comes back through
                // topicActivityResultLauncher.
                intent.putExtra("topicList", topicList)
                topicActivityResultLauncher?.launch(intent)
                context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            com.lanmedor.ai.R.id.btnNext -> {
                // Private communities pick collaborators from the community instead of device
                // contacts. All other cases go through the contacts permission path.
                if (context?.communityModel != null && context?.communityType == CommunityType.PRIVATE_COMMUNITY) {
                    val intent = Intent(context, AddLoopCollaboratorsActivity::class.java)
                    intent.putExtra("communityId", context?.communityModel?.communityId)
                    intent.putExtra(
                        "isAutoCreateLoop", true
                    )
                    contactActivityResultLauncher?.launch(intent)
                    context?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                } else
                    checkContactsPermission()
            }
            // Back and close behave the same: they log the cancellation and leave navigation to
            // the host.
            com.lanmedor.ai.R.id.llBack, com.lanmedor.ai.R.id.llClose -> {
                sendEventLogs("Auto Loop Creation Cancelled")
                context?.backManage()
            }
        }
    }

}
