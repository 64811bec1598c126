package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.ui.activity.AddLoopCollaboratorsActivity
import com.lanmedor.ui.ui.activity.ContactsSyncActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Auto-create step inside CameraNewActivity. It shows the community header, loads suggested AI
 * topics, and requires a topic. It then gathers collaborators or contacts before asking the
 * activity to generate loop details.
 */
class AutoCreateLoopFragment : Fragment, View.OnClickListener {
    var context: CameraNewActivity? = null
    private var _binding: FragmentAutoCreateLoopBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var topicActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var contactActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var contactPermissionLauncher: ActivityResultLauncher<String>? = null
    var topicList: ArrayList<SubCategoryModel> = ArrayList()
    private var categoryTopicsService: BaseAPIService? = null
    private var mLastClickTime: Long = 0
    private var isShowBackButton = false
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be CameraNewActivity, otherwise this cast throws. Every later `context`
        // access relies on that activity's shared state.
        context = activity as CameraNewActivity
        val args = arguments
        if (args != null) {
            isShowBackButton = args.getBoolean("isShowBackButton")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAutoCreateLoopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareViews()
        // Result launchers must be registered before the fragment reaches STARTED, which holds in
        // onViewCreated.
        registerActivityCallBack()
        registerContactPermissionForResult()
        registerContactsActivityForResult()
        setOnClickListeners()
        // Call API to get AI topics with brand info
        callGetCommunityCategoryTopics()
    }

    private fun prepareViews() {
        if (isShowBackButton) {
            binding.llBack.visibility = View.VISIBLE
            binding.llClose.visibility = View.GONE
        } else {
            binding.llBack.visibility = View.GONE
            binding.llClose.visibility = View.VISIBLE
        }

        // Next stays disabled until a topic is chosen. setTopic is the only place that enables it.
        binding.btnNext.setEnableDisable(false)

        // Community DP
        val communityDpUrl = context?.communityModel?.dp
        if (TextUtils.isEmpty(communityDpUrl)) {
            binding.llCommunityDp.setDpWithInitials(
                context,
                context?.communityModel?.name,
                context?.communityModel?.colorCode,
                context?.communityModel?.textColorCode
            )
        } else {
            binding.llCommunityDp.setDpWithImage(
                context,
                false,
                communityDpUrl,
                context?.communityModel?.dpS,
                false
            )
        }

        // Community Name
        if (!TextUtils.isEmpty(context?.communityModel?.name)) {
            binding.tvCommunityName.text = context?.communityModel?.name
        } else {
            binding.tvCommunityName.text = ""
        }

        // Community Privacy
        val isPrivate = context?.communityModel?.type == CommunityType.PRIVATE_COMMUNITY.value
        if (isPrivate) {
            binding.ivCommunityPrivacy.visibility = View.VISIBLE
        } else {
            binding.ivCommunityPrivacy.visibility = View.GONE
        }

        // Brand Info
        if (context?.communityModel?.brand != null) {
            binding.tvBrandName.visibility = View.VISIBLE
            binding.ivDot.visibility = View.VISIBLE
            binding.tvBrandName.text = if (context?.resources != null) {
                LanguageManager.getStringFromKeyResourceId(context?.resources!!, R.string.on_br, *arrayOf(context?.communityModel?.brand))
            } else null
        } else {
            binding.tvBrandName.visibility = View.GONE
            binding.ivDot.visibility = View.GONE
        }
    }

    private fun registerActivityCallBack() {
        topicActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        // A missing extra makes the non-null assertion or the cast throw. The
                        // catch below swallows it, so the current selection stays as it was.
                        result.data?.getSerializableExtra("selected_topic", SubCategoryModel::class.java)!!
                    else
                        @Suppress("DEPRECATION") result.data?.getSerializableExtra("selected_topic") as SubCategoryModel
                    setTopic(model)
                    sendEventLogs("Suggested Topic Selected")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun registerContactPermissionForResult() {
        contactPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                checkContactsPermission()
            } else {
                // If the permission is denied and the system would not show a rationale,
                // generation goes ahead without contacts. If a rationale would be shown, nothing
                // happens here and the user stays on this screen until Next is tapped again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        activity as Activity,
                        Manifest.permission.READ_CONTACTS
                    )
                ) {
                    sendAutoLoopDetailsAdded()
                    context?.generateLoopDetails()
                }
            }
        }
    }

    private fun registerContactsActivityForResult() {
        // Handle result from contact selection to receive selected contacts and continue generation
        contactActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val extras = result.data?.extras
                // selectedContacts is replaced only when the result carries the key. A null list
                // becomes an empty list, and a missing key keeps whatever the activity already
                // held.
                if (extras != null && extras.containsKey("selected_contacts")) {
                    context?.let { ctx ->
                        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            result.data?.getSerializableExtra("selected_contacts", java.util.ArrayList::class.java)
                        else
                            @Suppress("DEPRECATION") result.data?.extras?.getSerializable("selected_contacts") as java.util.ArrayList<*>?
                        ctx.selectedContacts = list ?: arrayListOf()
                    }
                }
                // This runs only on RESULT_OK. Backing out of the picker leaves the user here
                // without generating.
                sendEventLogs("Auto Create Loop Detail Opened")
                sendAutoLoopDetailsAdded()
                // Continue with loop generation after contacts are selected
                context?.generateLoopDetails()
            }
        }
    }

    private fun sendAutoLoopDetailsAdded() {
        val properties: HashMap<String, String> = HashMap()
        properties["event_record_screen"] = "auto_create_loop"
        properties["event_target_screen"] = "none"
        // Empty when no topic has been chosen yet.
        properties["category"] = context?.selectedTopic?.topic ?: ""
        GenuInApplication.getInstance()?.sendEventLogs(requireContext(), "Auto Create Loop Details Added", properties)
    }

    private fun setOnClickListeners() {
        binding.llTopic.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.llBack.setOnClickListener(this)
        binding.llClose.setOnClickListener(this)
    }

    private fun callGetCommunityCategoryTopics() {
        binding.llAITopics.visibility = View.GONE
        binding.shimmerAITopics.visibility = View.VISIBLE
        // Skips restarting an animation that is already running when a request is repeated.
        if (!binding.shimmerAITopics.isShimmerVisible)
            binding.shimmerAITopics.startShimmer()

        // Only one topics request is kept in flight. The older call is cancelled so its response
        // cannot overwrite topicList after a newer one, and the callbacks reset this field to null
        // so a finished call is never cancelled.
        if (categoryTopicsService != null) {
            categoryTopicsService?.cancelCall()
        }

        val communityId: String? = context?.communityModel?.communityId
        val params: MutableMap<String, Any> = HashMap()
        params["community_id"] = communityId?:""
        // Add brand_id if available from SDK settings or community brand
        if (NavigatorRegistry.getAppNavigator() != null) {
            if(context?.communityModel?.brand!= null)
                params["brand_id"] = context?.communityModel?.brand?.brandId?:0
        }
        else
            params["brand_id"] = SDKSettings.getBrandConfigs()?.brandId?:0

        categoryTopicsService = BaseAPIService(
            context, "ds/brand_content_classifier/community_category", true, params,
            object : ResponseListener {
                override fun onSuccess(response: String) {
                    categoryTopicsService = null
                    try {
                        if (binding.shimmerAITopics.isShimmerVisible) {
                            binding.shimmerAITopics.stopShimmer()
                            binding.shimmerAITopics.visibility = View.GONE
                        }

                        val jObject = JSONObject(response)
                        val jsonCategoryObj = jObject.getJSONObject("data")
                        val category = Gson().fromJson(
                            jsonCategoryObj.toString(),
                            CategoryModel::class.java
                        )
                        topicList.clear()
                        // selectedCategory gets only the title and entityId. The topics go to
                        // topicList, not into the stored category.
                        val model = CategoryModel()
                        model.title = category.title
                        model.entityId = category.entityId
                        context?.selectedCategory = model
                        category.topics?.let { topicList.addAll(it) }
                        binding.tvCategory.text = if (context?.resources != null) {
                            LanguageManager.getStringFromKeyResourceId(context?.resources!!, R.string.cat_str, *arrayOf(category.title))
                        } else null
                        setAdapter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(error: String) {
                    categoryTopicsService = null
                }
            }, "GET_DATA", false
        )
    }

    private fun callBrandCategories() {
        binding.llAITopics.visibility = View.GONE
        binding.shimmerAITopics.visibility = View.VISIBLE
        if (!binding.shimmerAITopics.isShimmerVisible) binding.shimmerAITopics.startShimmer()
        if (categoryTopicsService != null) categoryTopicsService?.cancelCall()
        val params: MutableMap<String, Any> = HashMap()
        categoryTopicsService = BaseAPIService(
            context, "category/list", true, params,
            object : ResponseListener {
                override fun onSuccess(response: String) {
                    categoryTopicsService = null
                    try {
                        if (binding.shimmerAITopics.isShimmerVisible) {
                            binding.shimmerAITopics.stopShimmer()
                            binding.shimmerAITopics.visibility = View.GONE
                        }
                        val jObject = JSONObject(response)
                        val jsonEntityArr = jObject.getJSONArray("data")
                        val entityListData: MutableList<CategoryModel>
                        val gson = Gson()
                        val entityListData1 = object : TypeToken<MutableList<CategoryModel>>() {}.type
                        entityListData = gson.fromJson(jsonEntityArr.toString(), entityListData1)
                        // Only the first category in the response is used.
                        val category = entityListData[0]
                        val model = CategoryModel()
                        model.title = category.title
                        model.entityId = category.entityId
                        context?.selectedCategory = model
                        topicList.clear()
                        category.topics?.let { topicList.addAll(it) }
                        binding.tvCategory.text = if (context?.resources != null) {
                            LanguageManager.getStringFromKeyResourceId(context?.resources!!, R.string.cat_str, *arrayOf(category.title))
                        } else null
                        setAdapter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(error: String) {
                    categoryTopicsService = null
                }
            }, "GET_DATA", false
        )
    }

    private fun setAdapter() {
        // An empty topic list hides the section and leaves any existing adapter in place.
        if (topicList.isNotEmpty()) {
            binding.llAITopics.visibility = View.VISIBLE
            val layoutManager = object : FlexboxLayoutManager(requireContext()) {}
            layoutManager.setRecycleChildrenOnDetach(true)
            layoutManager.setFlexDirection(FlexDirection.ROW)
            layoutManager.setJustifyContent(JustifyContent.FLEX_START)
            binding.rvCommunityTopics.layoutManager = layoutManager

            val categoryAdapter = AICommunityTopicsFlexAdapter(topicList, object : AITopicListener {
                override fun onTopicSelected(subCategoryModel: SubCategoryModel) {
                    setTopic(subCategoryModel)
                }
            }, true)
            binding.rvCommunityTopics.adapter = categoryAdapter
        } else {
            binding.llAITopics.visibility = View.GONE
        }
    }

    private fun setTopic(topic: SubCategoryModel) {
        for (item in topicList) {
            // Keeps single selection: only the entry whose topicId matches is flagged. Matching by
            // id rather than by instance lets a topic returned from another screen still highlight
            // its list entry.
            item.isSelected = item.topicId == topic.topicId
        }
        context?.selectedTopic = topic
        binding.tvSelectedTopic.text = topic.topic
        binding.cardSelectedTopic.visibility = View.VISIBLE
        binding.tvTopicAIDesc.visibility = View.GONE
        binding.btnNext.setEnableDisable(true)
        // Redraws the chips so the new isSelected flags show.
        binding.rvCommunityTopics.adapter?.notifyDataSetChanged()
    }

    private fun checkContactsPermission() {
        // The progress dialog is closed before a permission prompt or another activity comes to
        // the front.
        BaseAPIService.dismissProgressDialog()
        if (ContextCompat.checkSelfPermission(
                context as Context, Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            contactPermissionLauncher?.launch(Manifest.permission.READ_CONTACTS)
        } else {
            goToContactSync()
        }
    }

    private fun sendEventLogs(event: String) {
        val properties: HashMap<String, String> = HashMap()
        properties["event_record_screen"] = "auto_create_loop"
        properties["event_target_screen"] = "none"

        GenuInApplication.getInstance()?.sendEventLogs(context, event, properties)
    }

    private fun goToContactSync() {
        // Go to ContactsSync to select contacts, marking the auto-create loop flow
        val intent = Intent(activity, ContactsSyncActivity::class.java).apply {
            putExtra("isAutoCreateLoop", true)
            putExtra("isCreateRoundTable", true)
        }

        contactActivityResultLauncher?.launch(intent)
        context?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onClick(view: View) {
        // double click prevention using an long
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return
        mLastClickTime = SystemClock.elapsedRealtime()
        val id = view.id
        if (id == com.lanmedor.ai.R.id.llTopic) {
            val intent = Intent(requireContext(), SelectCommunityTopicsActivity::class.java)
            // The whole list is passed, including each item's isSelected flag, so the picker can
            // show the current choice.
            intent.putExtra("topicList", topicList as Serializable)
            topicActivityResultLauncher?.launch(intent)
            context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
        else if (id == com.lanmedor.ai.R.id.btnNext) {
            // Private communities pick collaborators instead of device contacts. Both screens
            // report back through contactActivityResultLauncher, so they share the same
            // "selected_contacts" handling and then continue generation.
            if (context?.communityModel != null && context?.communityType == CommunityType.PRIVATE_COMMUNITY) {
                // Open AddLoopCollaboratorsActivity
                val intent = Intent(context, AddLoopCollaboratorsActivity::class.java)
                intent.putExtra("communityId", context?.communityModel?.communityId)
                intent.putExtra("isAutoCreateLoop", true)
                contactActivityResultLauncher?.launch(intent)
                context?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                checkContactsPermission()
            }
        }
        else if (id == com.lanmedor.ai.R.id.llBack || id == com.lanmedor.ai.R.id.llClose) {
            sendEventLogs("Auto Loop Creation Cancelled")
            context?.backManage()
        }
    }
}
