package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanmedor.ai.core.interfaces.AICategoryListener
import com.lanmedor.ai.databinding.FragmentAutoCreateCommunityBinding
import com.lanmedor.ai.ui.activity.SelectCommunityCategoryActivity
import com.lanmedor.ai.ui.adapter.AICommunityCategoryFlexAdapter
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.core.R
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.BrandListInterface
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.model.CategoryModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.data.viewmodel.BrandListManager
import com.lanmedor.core.other.NavigatorRegistry
import com.lanmedor.ui.ui.activity.ContactsSyncActivity
import com.lanmedor.ui.ui.activity.CreateCommunityActivity
import com.lanmedor.ui.ui.activity.SelectBrandActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class AutoCreateCommunityFragment : Fragment(), View.OnClickListener, BrandListInterface {
    var context: CreateCommunityActivity? = null
    var categoryList: ArrayList<CategoryModel> = ArrayList()
    private var brandActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var categoryActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var resolverLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var contactActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var contactPermissionLauncher: ActivityResultLauncher<String>? = null
    private var mLastClickTime: Long = 0
    private var categoriesService: BaseAPIService? = null
    private var _binding: FragmentAutoCreateCommunityBinding? = null
    private val binding get() = _binding!! // Only valid between onCreateView and onDestroyView.
    var prevSelectedBrand: BrandModel = BrandModel()
    private var selectedBrand: BrandModel = BrandModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the host is a CreateCommunityActivity.
        context = activity as CreateCommunityActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAutoCreateCommunityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launchers must be registered before the fragment is started, and onViewCreated runs
        // before onStart.
        registerActivityCallBack()
        registerLocationPermissionLauncher()
        registerContactPermissionForResult()
        registerContactsActivityForResult()
        binding.btnNext.setEnableDisable(false)
        setOnClickListeners()

        // Without an app navigator the brand picker is hidden and categories load for the
        // configured brand.
        if(NavigatorRegistry.appNavigator != null) {
            updateBrandList()
        } else {
            // app variable section
            binding.llBrandWrapper.visibility = View.GONE
            callBrandCategories()
        }
    }

    private fun updateBrandList() {
        BrandListManager.getInstance()?.setBrandListInterface(this)

        // Brands are cached in the manager. The listener is registered before the fetch so an
        // async result reaches onBrandsLoaded. A cached list is applied at once.
        if(BrandListManager.getInstance()?.masterBrandsArr?.isEmpty() == true) {
            BrandListManager.getInstance()?.callApiForBrandList(requireContext())
        } else {
            BrandListManager.getInstance()?.masterBrandsArr?.let { onBrandsLoaded(it) }
        }
    }

    /**
     * setBrand must run before callBrandCategories, because the request reads
     * selectedBrand.brandId. The old category is cleared first so Next stays disabled until a
     * category for the new brand is picked.
     */
    private fun selectBrandAndLoadCategories(brandModel: BrandModel) {
        removeSelectedCategory()
        setBrand(brandModel)
        callBrandCategories()
    }

    private fun setOnClickListeners() {
        binding.llBrand.setOnClickListener(this)
        binding.llCategory.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
    }

    private fun registerActivityCallBack() {
        brandActivityResultLauncher =
            registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val brand: BrandModel =
                            if (Build.VERSION.SDK_INT >= 33)
                                // On API 33 and above the typed lookup is used, and older versions
                                // use the untyped one with a cast. A missing extra throws, the
                                // exception is caught, and the result is dropped.
                                result.data?.getSerializableExtra(
                                    "selected_brand",
                                    BrandModel::class.java
                                )!!
                            else
                                result.data?.getSerializableExtra("selected_brand") as BrandModel
                        // Picking the same brand again keeps the chosen category and logs no
                        // event.
                        if (selectedBrand.brandId != brand.brandId) {
                            selectBrandAndLoadCategories(brand)
                            sendBrandChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        categoryActivityResultLauncher =
            registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val category: CategoryModel =
                            if (Build.VERSION.SDK_INT >= 33)
                                result.data?.getSerializableExtra(
                                    "selected_category",
                                    CategoryModel::class.java
                                )!!
                            else
                                result.data?.getSerializableExtra("selected_category") as CategoryModel
                        setCategory(category)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    private fun sendEventLogs(event: String) {
        val dataMap = HashMap<String, String>()
        dataMap["event_record_screen"] = "auto_create"
        dataMap["event_target_screen"] = "none"
        GenuInApplication.instance?.sendEventLogs(requireContext(), event, dataMap)
    }

    private fun sendLocationPermission() {
        val dataMap = HashMap<String, String>()
        dataMap["event_record_screen"] = "auto_create"
        dataMap["event_target_screen"] = "none"
        GenuInApplication.instance?.sendEventLogs(requireContext(), "Location Permission", dataMap)
    }

    private fun sendBrandChanged() {
        val dataMap = HashMap<String, String>()
        dataMap["event_record_screen"] = "auto_create"
        dataMap["event_target_screen"] = "none"
        GenuInApplication.instance?.sendEventLogs(requireContext(), "Brand selection Modified", dataMap)
    }

    private fun sendCategorySelected() {
        val dataMap = HashMap<String, String>()
        dataMap["event_record_screen"] = "auto_create"
        dataMap["event_target_screen"] = "none"
        GenuInApplication.instance?.sendEventLogs(requireContext(), "Category For Auto Create Community Selected", dataMap)
    }

    private fun sendMemberAddedThroughContactSync() {
        val dataMap = HashMap<String, String>()
        dataMap["event_record_screen"] = "auto_create"
        dataMap["event_target_screen"] = "none"
        GenuInApplication.instance?.sendEventLogs(requireContext(), "Members added through contact sync", dataMap)
    }

    private fun registerLocationPermissionLauncher() {
        locationPermissionLauncher = registerForActivityResult(
            RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            if (permissions.getOrDefault(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    false
                )
            ) {
                checkLocationServices()
            } else if (permissions.getOrDefault(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    false
                )
            ) {
                checkLocationServices()
            } else {
                checkContactsPermission()
            }
            sendLocationPermission()
        }
        // If the user declines in the resolution dialog, the location is skipped and the contacts
        // step runs.
        resolverLauncher = registerForActivityResult(StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                fetchLocation()
            } else {
                checkContactsPermission()
            }
        }
    }

    private fun registerContactPermissionForResult() {
        contactPermissionLauncher =
            registerForActivityResult(RequestPermission()) { isGranted: Boolean ->
                if (isGranted) {
                    // Checking again now finds the permission granted and opens contact sync.
                    checkContactsPermission()
                } else {
                    // Nothing happens while a rationale may still be shown, and the user stays
                    // here and can press Next again. Once the system stops offering the dialog,
                    // creation continues without contacts.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity as Activity, Manifest.permission.READ_CONTACTS
                        )
                    ) {
                        generateCommunityDetails()
                    }
                }
            }
    }

    @Suppress("UNCHECKED_CAST")
    private fun registerContactsActivityForResult() {
        contactActivityResultLauncher =
            registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // isSKip is null when the result has no data. Only an explicit false stores
                    // the picked contacts, but any RESULT_OK still continues to community details.
                    val isSKip = result.data?.getBooleanExtra("isSkip", false)
                    if (isSKip == false) {
                        context?.setSelectedContactList(
                            if (Build.VERSION.SDK_INT >= 33) result.data!!.getSerializableExtra(
                                "selected_contacts",
                                ArrayList::class.java
                            ) as ArrayList<Any>?
                            else result.data!!.extras!!.getSerializable("selected_contacts") as ArrayList<Any>?
                        )
                        sendMemberAddedThroughContactSync()
                    }
                    generateCommunityDetails()
                }
            }
    }

    private fun checkLocationPermissions() {
        // Both fine and coarse must already be granted to skip the request. Otherwise both are
        // requested together.
        val permissions = (ActivityCompat.checkSelfPermission(
            requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
        if (permissions) {
            checkLocationServices()
        } else {
            // user doesn't have permission to access the location but permissions are already declared
            val ss = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            locationPermissionLauncher?.launch(ss)
        }
    }

    private fun fetchLocation() {
        // Returns unless at least one location permission is granted. In that case no dialog is
        // shown and no later step runs.
        if (ActivityCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // This dialog is closed by checkContactsPermission, which the fetch callback always
        // reaches.
        BaseAPIService.showProgressDialog(context)
        Utility.fetchLocationAndStore(requireContext(), true) {
            try {
                // Missing or non-numeric stored values throw and are caught. Latitude and
                // longitude then keep their previous values, and the contacts step still runs.
                context?.setLatitude(SharedPrefUtils.getStringPreference(requireContext(), "loc_latitude").toDouble())
                context?.setLongitude(SharedPrefUtils.getStringPreference(requireContext(), "loc_longitude").toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            checkContactsPermission()
        }
    }

    private fun checkLocationServices() {
        fetchLocation()
    }

    private fun checkContactsPermission() {
        // Every path into the contacts step passes here, which closes the dialog opened in
        // fetchLocation.
        BaseAPIService.dismissProgressDialog()
        if (ContextCompat.checkSelfPermission(
                context as Context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            contactPermissionLauncher?.launch(Manifest.permission.READ_CONTACTS)
        } else {
            goToContactSync()
        }
    }

    private fun generateCommunityDetails() {
        // The activity reads the brand when generating details, so it is pushed first.
        context?.setSelectedBrand(selectedBrand)
        context?.generateCommunityDetails()
    }

    private fun goToContactSync() {
        val i = Intent(activity, ContactsSyncActivity::class.java)
        i.putExtra("isAutoCreateCommunity", true)
        contactActivityResultLauncher?.launch(i)
        context?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun setBrand(brand: BrandModel) {
        selectedBrand = brand
        // With an empty name, selectedBrand still changes but the logo and name views keep their
        // old content.
        if (!TextUtils.isEmpty(brand.name)) {
            Utility.displayBrandImage(requireContext(), brand.logo, binding.ivBrandLogo)
            binding.tvBrand.text = brand.name
        }
    }

    private fun removeSelectedCategory() {
        context?.setSelectedCategory(null)
        binding.cardSelectedCategory.visibility = View.GONE
        binding.tvCategoryAIDesc.visibility = View.VISIBLE
        binding.btnNext.setEnableDisable(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setCategory(categoryModel: CategoryModel) {
        for (category in categoryList) {
            // Exactly the entry whose entityId matches is marked selected and all others are
            // cleared. If no entry matches, none stays selected.
            category.isSelected = categoryModel.entityId == category.entityId
        }

        context?.setSelectedCategory(categoryModel)
        binding.tvSelectedCategory.text = categoryModel.title
        binding.cardSelectedCategory.visibility = View.VISIBLE
        binding.tvCategoryAIDesc.visibility = View.GONE
        binding.btnNext.setEnableDisable(true)
        // Several rows can change their selected state, so the whole list is redrawn.
        binding.rvCommunityCategories.adapter?.notifyDataSetChanged()
        sendCategorySelected()
        sendCategorySelectedForAutoCreate()
    }

    private fun sendCategorySelectedForAutoCreate() {
        val dataMap = HashMap<String, String>()
        dataMap["event_record_screen"] = "auto_create"
        dataMap["event_target_screen"] = "none"
        GenuInApplication.instance?.sendEventLogs(requireContext(), "Category topics selection", dataMap)
    }

    private fun callBrandCategories() {
        binding.llAICategories.visibility = View.GONE
        binding.shimmerAICategories.visibility = View.VISIBLE
        if (!binding.shimmerAICategories.isShimmerVisible) binding.shimmerAICategories.startShimmer()

        // Any pending request is cancelled so a late response for a previous brand cannot replace
        // the list. Both callbacks null the field, so only an unfinished call is ever cancelled.
        categoriesService?.cancelCall()

        val parameters = HashMap<String, Any>()
        parameters["is_topic"] = "false"

        if(NavigatorRegistry.appNavigator != null) {
            // In navigator mode brand_id is left out when it is 0. In the app branch it is always
            // sent, with 0 when no brand config exists.
            if (selectedBrand.brandId != 0) parameters["brand_id"] = selectedBrand.brandId
        } else {
            // app variable section
            parameters["brand_id"] = SDKSettings.brandConfigs?.brandId ?: 0
        }

        categoriesService = BaseAPIService(context, "category/list", true, parameters, object : ResponseListener {
            override fun onSuccess(response: String) {
                categoriesService = null
                try {
                    if (binding.shimmerAICategories.isShimmerVisible) {
                        binding.shimmerAICategories.stopShimmer()
                        binding.shimmerAICategories.visibility = View.GONE
                    }

                    val jObject = JSONObject(response)
                    val jsonEntityArr = jObject.getJSONArray("data")
                    val gson = Gson()
                    val entityListData = object : TypeToken<List<CategoryModel>>() {}.type
                    val temp = gson.fromJson<List<CategoryModel>>(jsonEntityArr.toString(), entityListData)
                    // The same list instance is refilled because setCategory and the category
                    // picker read this field.
                    categoryList.clear()
                    categoryList.addAll(temp)
                    setAdapter()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
                categoriesService = null
            }
        }, "GET_DATA", false)
    }

    private fun setAdapter() {
        // With an empty result the category section stays hidden, and Next stays disabled because
        // no category can be picked here.
        if (categoryList.isNotEmpty()) {
            binding.llAICategories.visibility = View.VISIBLE
            // Flex Layout Manager for Adapter
            val layoutManager = FlexboxLayoutManager(context)
            // Rows are recycled when the RecyclerView detaches, since a new layout manager is set
            // on every load.
            layoutManager.setRecycleChildrenOnDetach(true)
            layoutManager.setFlexDirection(FlexDirection.ROW)
            layoutManager.justifyContent = JustifyContent.FLEX_START
            binding.rvCommunityCategories.setLayoutManager(layoutManager)
            val categoryAdapter = AICommunityCategoryFlexAdapter(
                categoryList,
                object : AICategoryListener {
                    override fun onCategorySelected(categoryModel: CategoryModel) {
                        setCategory(categoryModel)
                    }
                }, true
            )
            binding.rvCommunityCategories.setAdapter(categoryAdapter)
        } else binding.llAICategories.visibility = View.GONE
    }

    override fun onDestroyView() {
        // Callbacks that arrive after this point and touch binding would throw.
        _binding = null
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        // Taps within 500 ms of the last accepted tap are ignored, so a double tap cannot launch
        // two pickers or two permission flows. elapsedRealtime is monotonic, so clock changes do
        // not affect this. Example: taps at 1000 and 1300 ms give one action, and a tap at 1600 ms
        // is accepted.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return
        mLastClickTime = SystemClock.elapsedRealtime()
        if (view.id == com.lanmedor.ai.R.id.llBrand) {
            val intent = Intent(requireContext(), SelectBrandActivity::class.java)
            intent.putExtra("isAutoCreate", true)
            brandActivityResultLauncher?.launch(intent)
            context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        } else if (view.id == com.lanmedor.ai.R.id.llCategory) {
            val intent = Intent(requireContext(), SelectCommunityCategoryActivity::class.java)
            // The current list is passed to the picker, and its selected flags travel with it.
            intent.putExtra("categoryList", categoryList)
            categoryActivityResultLauncher?.launch(intent)
            context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        } else if (view.id == com.lanmedor.ai.R.id.btnNext) {
            // On Click of Next button, first it will check Location is enabled, Permission is granted for location, then contact permission, then take to contact sync activity else directly to Community details page
            if (context?.latitude == 0.0 && Utility.isLocationAvailable(context) && Utility.checkLocationPermissionDeclared(
                    context
                )
            ) {
                // latitude 0.0 means no location has been stored yet. Once a location is set, a
                // later Next goes straight to the contacts step.
                checkLocationPermissions()
            } else {
                checkContactsPermission()
            }
            sendEventLogs("Next Button Clicked For Auto Create Community")
        }
    }

    override fun onBrandsLoaded(brandList: ArrayList<BrandModel>) {
        // The brand picker appears only for more than one brand. Otherwise categories load with
        // whatever brandId selectedBrand already holds.
        if(brandList.size > 1) {
            binding.llBrandWrapper.visibility = View.VISIBLE
            val brand = if(!TextUtils.isEmpty(context?.selectedBrand?.name)) {
                prevSelectedBrand = context?.selectedBrand ?: BrandModel()
                selectedBrand = context?.selectedBrand ?: BrandModel()
                // A previously chosen brand is restored from the activity. If it is no longer in
                // the list, the first brand is used.
                brandList.firstOrNull { it.brandId == selectedBrand.brandId } ?: brandList[0]
            } else {
                val brand = brandList[0]
                // With no earlier choice, the first brand becomes the default and is stored on the
                // activity.
                context?.setSelectedBrand(brand)
                prevSelectedBrand = context?.selectedBrand ?: BrandModel()
                selectedBrand = context?.selectedBrand ?: BrandModel()
                brand
            }
            selectBrandAndLoadCategories(brand)
        } else {
            binding.llBrandWrapper.visibility = View.GONE
            callBrandCategories()
        }
    }
}
