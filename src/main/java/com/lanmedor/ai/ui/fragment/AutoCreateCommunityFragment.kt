/*
 * Lets the user pick a brand and a category for an auto-created community. On Next, it tries to
 * add the device location and synced contacts before asking the host CreateCommunityActivity to
 * generate the community details. Brand and category choices come back from picker activities or
 * the category list and are written into the host, which also receives coordinates and contacts.
 * Every launcher is registered in onViewCreated before any click can start the chain. Location
 * steps that fail or are refused hand off to checkContactsPermission. The contact steps, in turn,
 * end in generateCommunityDetails.
 */
package com.lanmedor.ai.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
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
import androidx.activity.result.contract.ActivityResultContracts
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
import com.lanmedor.core.common.Utility
import com.lanmedor.core.core.interfaces.BrandListInterface
import com.lanmedor.core.core.interfaces.ResponseListener
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.data.model.CategoryModel
import com.lanmedor.core.data.remote.webservices.BaseAPIService
import com.lanmedor.core.data.viewmodel.BrandListManager
import com.lanmedor.ui.ui.activity.ContactsSyncActivity
import com.lanmedor.ui.ui.activity.CreateCommunityActivity
import com.lanmedor.ui.ui.activity.SelectBrandActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click handler for the brand row, the category row and Next. It is also the
 * BrandListInterface that BrandListManager calls back with the brand list.
 */
class AutoCreateCommunityFragment : Fragment(), View.OnClickListener, BrandListInterface {

    /**
     * Set in onCreate by casting the host activity, so any other host type throws
     * ClassCastException there. The fragment writes its chosen brand, category, coordinates and
     * contacts into this object.
     */
    var context: CreateCommunityActivity? = null
    /**
     * Holds the categories from the last successful category/list response. The same instance
     * feeds the flex adapter and the category picker, so it is refilled in place, and setCategory
     * updates the isSelected flags on its items.
     */
    var categoryList: ArrayList<CategoryModel> = ArrayList()

    private var brandActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var categoryActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var resolverLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var contactActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var contactPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Time from SystemClock.elapsedRealtime of the last click onClick accepted. It is used to drop
     * clicks that arrive within 500 ms.
     */
    private var mLastClickTime: Long = 0
    /**
     * Non-null only while a category request is in flight. callBrandCategories cancels it before
     * starting another, and both response callbacks reset it to null.
     */
    private var categoriesService: BaseAPIService? = null
    private var _binding: FragmentAutoCreateCommunityBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Copy of the brand the host held when brands were loaded, or the first brand if the host had
     * none.
     */
    var prevSelectedBrand = BrandModel()
    /**
     * Brand whose categories are shown. Its brandId goes into the category request and decides
     * whether a picker result counts as a change, and it is copied into the host by
     * generateCommunityDetails.
     */
    private var selectedBrand = BrandModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        // Registration happens here so every launcher exists before a click or callback can launch
        // it.
        registerActivityCallBack()
        registerLocationPermissionLauncher()
        registerContactPermissionForResult()
        registerContactsActivityForResult()
        // Next stays disabled until setCategory enables it, so the flow cannot start without a
        // category.
        binding.btnNext.setEnableDisable(false)
        setOnClickListeners()
        // In SDK mode the brand comes from SDKSettings.brandConfigs, so the brand row is hidden
        // and categories load at once.
        if (!SDKSettings.isFromSdk) {
            updateBrandList()
        } else {
            binding.llBrandWrapper.visibility = View.GONE
            callBrandCategories()
        }
    }

    private fun updateBrandList() {
        // Registered before the check so that, if an API call starts, its result reaches
        // onBrandsLoaded. onDestroyView clears it again.
        BrandListManager.getInstance()?.setBrandListInterface(this)
        val brandListManager = BrandListManager.getInstance()
        val masterBrandList = brandListManager?.masterBrandsArr
        // Only an existing but empty master list triggers the API call; a non-empty list goes
        // straight to onBrandsLoaded. If the manager or its list is null, the elvis returns and
        // neither brands nor categories load.
        if (brandListManager != null
            && masterBrandList != null
            && masterBrandList.isEmpty()
        ) {
            brandListManager.callApiForBrandList(requireContext())
        } else {
            onBrandsLoaded(masterBrandList ?: return)
        }
    }

    /**
     * The old category is cleared and Next disabled before the brand changes. callBrandCategories
     * then reads the new selectedBrand.brandId for its request.
     */
    private fun selectBrandAndLoadCategories(brand: BrandModel) {
        removeSelectedCategory()
        setBrand(brand)
        callBrandCategories()
    }

    private fun setOnClickListeners() {
        binding.llBrand.setOnClickListener(this)
        binding.llCategory.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
    }

    private fun registerActivityCallBack() {
        brandActivityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // From API 33 the typed overload is used. Both branches throw when the
                        // intent or extra is missing, and the catch then drops the result.
                        val selectedBrand: BrandModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            result.data?.getSerializableExtra("selected_brand", BrandModel::class.java)!!
                        }else {
                            result.data?.getSerializableExtra("selected_brand") as BrandModel
                        }
                        // Picking the brand already shown reloads nothing and logs no event.
                        if (this.selectedBrand.brandId != selectedBrand.brandId) {
                            selectBrandAndLoadCategories(selectedBrand)
                            sendBrandChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        categoryActivityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val selectedCategory: CategoryModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                            result.data?.getSerializableExtra("selected_category", CategoryModel::class.java)!!
                        }else{
                            result.data?.getSerializableExtra("selected_category") as CategoryModel
                        }
                        // Selects and shows the returned category even if it is not in
                        // categoryList; in that case no list item gets its isSelected flag set to
                        // true.
                        setCategory(selectedCategory)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    /**
     * This helper and the sender methods below tag every event with screen auto_create and target
     * none. Only the event name differs.
     */
    private fun sendEventLogs(event: String) {
        val eventMap = HashMap<String, String>()
        eventMap["event_record_screen"] = "auto_create"
        eventMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs(event, eventMap)
    }

    private fun sendLocationPermission() {
        val eventMap = HashMap<String, String>()
        eventMap["event_record_screen"] = "auto_create"
        eventMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs("Location Permission", eventMap)
    }

    private fun sendBrandChanged() {
        val eventMap = HashMap<String, String>()
        eventMap["event_record_screen"] = "auto_create"
        eventMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs("Brand selection Modified", eventMap)
    }

    private fun sendCategorySelected() {
        val eventMap = HashMap<String, String>()
        eventMap["event_record_screen"] = "auto_create"
        eventMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs("Category For Auto Create Community Selected", eventMap)
    }

    private fun sendMemberAddedThroughContactSync() {
        val eventMap = HashMap<String, String>()
        eventMap["event_record_screen"] = "auto_create"
        eventMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs("Members added through contact sync", eventMap)
    }

    private fun registerLocationPermissionLauncher() {
        locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String?, Boolean?> ->
            if (java.lang.Boolean.TRUE == permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)) {
                // Precise location access granted.
                checkLocationServices()
            } else if (java.lang.Boolean.TRUE == permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)) {
                // Only approximate location access granted.
                checkLocationServices()
            } else {
                // No location access granted.
                checkContactsPermission()
            }
            // Logged after whichever branch ran, whether permission was granted or refused.
            sendLocationPermission()
        }
        // Launches the system dialog that turns on location settings. OK continues to
        // fetchLocation; any other result skips location and moves on to contacts.
        resolverLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartIntentSenderForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    fetchLocation()
                } else {
                    checkContactsPermission()
                }
            }
    }

    private fun registerContactPermissionForResult() {
        contactPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // Calls the check again, which now finds READ_CONTACTS granted and opens
                    // contact sync.
                    checkContactsPermission()
                } else {
                    // When rationale should still be shown, nothing follows and the user stays on
                    // this screen. Otherwise the flow finishes without contacts. activity!! throws
                    // if the fragment is detached.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, android.Manifest.permission.READ_CONTACTS)) {
                        generateCommunityDetails()
                    }
                }
            }
    }

    private fun registerContactsActivityForResult() {
        contactActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing data intent gives null, which skips storing contacts and logging.
                    // Any RESULT_OK still ends in generateCommunityDetails, while other result
                    // codes do nothing.
                    val isSkip: Boolean? = result.data?.getBooleanExtra("isSkip", false)
                    if (isSkip == false) {
                        if (context != null) {
                            val selectedContactList: ArrayList<*>? =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                    result.data!!.getSerializableExtra("selected_contacts", ArrayList::class.java)
                                }else{
                                    // Below API 33 the list is read from extras, and a null extras
                                    // bundle throws.
                                    result.data!!.extras!!.getSerializable("selected_contacts") as ArrayList<*>?
                                }

                            context?.setSelectedContactList(selectedContactList)
                        }
                        sendMemberAddedThroughContactSync()
                    }
                    generateCommunityDetails()
                }
            }
    }

    // region Location Permission Handling
    private fun checkLocationPermissions() {
        // The prompt is skipped only when both permissions are held. With only coarse granted, the
        // launcher asks again for both.
        if(ActivityCompat.checkSelfPermission(requireActivity(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(requireActivity(),Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            checkLocationServices()
        }else{
            locationPermissionLauncher?.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        }
    }

     fun fetchLocation() {
        // The client is fetched on each call, so this method may be called on its own, as the
        // resolver callback does.
        val mFusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // With neither permission granted it returns before showing the progress dialog, and the
        // flow stops here.
        if (ActivityCompat.checkSelfPermission(requireActivity(),Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(requireActivity(),Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return
        }
        // checkContactsPermission dismisses this dialog, and it runs on success, on cancel and
        // from the failure listener.
        BaseAPIService.showProgressDialog(context)
        mFusedLocationClient.getCurrentLocation(CurrentLocationRequest.Builder().setPriority(
            Priority.PRIORITY_HIGH_ACCURACY).build(), null)
            .addOnCompleteListener{ task ->
                // A failed task throws from getResult, so only read it on success
                if (task.isSuccessful && task.result != null) {
                    // Coordinates are stored only when a fix arrives. A null result leaves the
                    // host's latitude unchanged, so if it was still 0.0 a later Next can prompt
                    // for location again.
                    val location: Location = task.result
                    if (context != null) {
                        context!!.setLatitude(location.latitude)
                    }
                    if (context != null) {
                        context!!.setLongitude(location.longitude)
                    }
                }
                // A failed task goes on through the failure listener below.
                if (task.isSuccessful || task.isCanceled) checkContactsPermission()
            }.addOnFailureListener {
                checkContactsPermission()
            }
    }

    /**
     * The high-accuracy request with 100 ms intervals is only used to ask whether device settings
     * allow it; no updates are requested from it.
     */
    private fun checkLocationServices() {   //with turn on button
        // If the fragment is detached nothing is checked, and the flow stops.
        val activity = activity
        if (activity != null) {
            val locationRequest = LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY, 100
            ).setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(100)
                .setMaxUpdateDelayMillis(100)
                .build()
            val builder =
                LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
            val client = LocationServices.getSettingsClient(activity)
            val task = client.checkLocationSettings(builder.build())

            task.addOnSuccessListener { locationSettingsResponse ->
                val locationSettingState = locationSettingsResponse.locationSettingsStates
                // A null states object counts as no location. That case, like an absent location,
                // skips to contacts.
                val isLocationServiceAvailable = locationSettingState?.isLocationPresent == true
                if (isLocationServiceAvailable){
                    fetchLocation()
                }else{
                    checkContactsPermission()
                }
            }

            task.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    try {
                        resolverLauncher?.launch(
                            IntentSenderRequest.Builder(exception.resolution).build()
                        )
                    } catch (sendEx: IntentSender.SendIntentException) {
                        sendEx.printStackTrace()
                        checkContactsPermission()
                    }
                }else{
                    checkContactsPermission()
                }
            }
        }
    }
    // endregion

    // region Contact handling
    fun checkContactsPermission(){
        // Closes the dialog that fetchLocation may have shown, because each location path ends
        // here. context!! throws if the host is null.
        BaseAPIService.dismissProgressDialog()
        // With permission missing, the request launcher's callback decides the next step. With
        // permission held, contact sync opens at once.
        if (ContextCompat.checkSelfPermission(context!!, android.Manifest.permission.READ_CONTACTS) !=
            PackageManager.PERMISSION_GRANTED) {
            contactPermissionLauncher?.launch(android.Manifest.permission.READ_CONTACTS)
        }else{
            goToContactSync()
        }
    }

    private fun generateCommunityDetails(){
        // The host receives the current brand just before it generates, so a brand changed on this
        // screen is used.
        context?.selectedBrand = selectedBrand
        context?.generateCommunityDetails()
    }

    private fun goToContactSync() {
        val i = Intent(activity, ContactsSyncActivity::class.java)
        i.putExtra("isAutoCreateCommunity", true)
        contactActivityResultLauncher?.launch(i)
        // The transition is applied right after the launch, so the animation belongs to opening
        // contact sync.
        context?.overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }

    // endregion

    private fun setBrand(currentBrand: BrandModel) {
        selectedBrand = currentBrand
        // A brand with an empty name is still stored and used for categories, but the old logo and
        // name stay on screen.
        if (!TextUtils.isEmpty(currentBrand.name)) {
            Utility.displayBrandImage(requireContext(), currentBrand.logo, binding.ivBrandLogo)
            binding.tvBrand.text = currentBrand.name
        }
    }

    private fun removeSelectedCategory() {
        // Clearing the host's category matches the disabled Next button, so a category from a
        // previous brand cannot be submitted.
        context?.selectedCategory = null
        binding.cardSelectedCategory.visibility = View.GONE
        binding.tvCategoryAIDesc.visibility = View.VISIBLE
        binding.btnNext.setEnableDisable(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setCategory(selectedCategory: CategoryModel) {
        // Matching by entityId leaves at most the picked item flagged. For example, picking
        // entityId 7 sets that item true and all others false. notifyDataSetChanged below then
        // redraws the whole list.
        for (category in categoryList) {
            category.isSelected = selectedCategory.entityId == category.entityId
        }
        context?.selectedCategory = selectedCategory
        binding.tvSelectedCategory.text = selectedCategory.title
        binding.cardSelectedCategory.visibility = View.VISIBLE
        binding.tvCategoryAIDesc.visibility = View.GONE
        binding.btnNext.setEnableDisable(true)
        binding.rvCommunityCategories.adapter?.notifyDataSetChanged()
        // Two events are logged for every selection, whether it came from the list or the picker.
        sendCategorySelected()
        sendCategorySelectedForAutoCreate()
    }

    private fun sendCategorySelectedForAutoCreate() {
        val eventMap = HashMap<String, String>()
        eventMap["event_record_screen"] = "auto_create"
        eventMap["event_target_screen"] = "none"
        GenuInApplication.getInstance().sendEventLogs("Category topics selection", eventMap)
    }

    private fun callBrandCategories() {
        // The category area is hidden and the shimmer shown until a response arrives.
        binding.llAICategories.visibility = View.GONE
        binding.shimmerAICategories.visibility = View.VISIBLE
        if (!binding.shimmerAICategories.isShimmerStarted) {
            binding.shimmerAICategories.startShimmer()
        }
        // Cancelling the previous request keeps a late response for an earlier brand from
        // refilling categoryList.
        if (categoriesService != null) {
            categoriesService?.cancelCall()
        }

        val jsonObj = HashMap<String, Any>()
        // The flag is sent as the string false, not a boolean.
        jsonObj["is_topic"] = "false"
        if (!SDKSettings.isFromSdk) {
            // Outside SDK mode brandId 0 means no brand, so brand_id is left out. In SDK mode
            // brand_id is always sent, and it is 0 when brandConfigs is null.
            if (this.selectedBrand.brandId != 0) jsonObj["brand_id"] = this.selectedBrand.brandId
        } else {
            val brandId = SDKSettings.brandConfigs?.brandId ?: 0
            jsonObj["brand_id"] = brandId
        }

        categoriesService = BaseAPIService(context, "category/list", true, jsonObj, object :
            ResponseListener {
            // Callbacks use binding, which is why onDestroyView cancels this request before the
            // binding is cleared.
            override fun onSuccess(response: String) {
                categoriesService = null
                try {
                    with(binding){
                        // The shimmer is stopped only if it is still visible; the category area is
                        // shown later by setAdapter.
                        if (shimmerAICategories.isShimmerVisible){
                            shimmerAICategories.stopShimmer()
                            shimmerAICategories.visibility = View.GONE
                        }
                    }
                    val jObject = JSONObject(response)
                    // The response must be an object with a data array. A JSONException is caught
                    // and leaves the old list and the hidden category area in place.
                    val jsonEntityArr = jObject.getJSONArray("data")
                    val gson = Gson()
                    val entityListData = object : TypeToken<ArrayList<CategoryModel>>() {}.type
                    val list: List<CategoryModel> = gson.fromJson(jsonEntityArr.toString(), entityListData)
                    // The list is cleared in place because the adapter and the picker extra use
                    // this same instance.
                    categoryList.clear()
                    categoryList.addAll(list)
                    setAdapter()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(error: String) {
                // The reference is cleared so the next fetch starts fresh, and loading ends.
                categoriesService = null
                // llAICategories was hidden when the request started and stays hidden, so the
                // inline list disappears after a failure.
                binding.shimmerAICategories.stopShimmer()
                binding.shimmerAICategories.visibility = View.GONE
            }
        }, "GET_DATA", false)
    }


    /**
     * Each call builds a new layout manager and adapter. An empty list hides the category area
     * instead.
     */
    private fun setAdapter() {
        if (categoryList.isNotEmpty()) {
            binding.llAICategories.visibility = View.VISIBLE
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.setRecycleChildrenOnDetach(true)
            layoutManager.setFlexDirection(FlexDirection.ROW)
            layoutManager.setJustifyContent(JustifyContent.FLEX_START)
            binding.rvCommunityCategories.layoutManager = layoutManager
            // Taps in the adapter go through setCategory, the same path as a picker result.
            val categoryAdapter = AICommunityCategoryFlexAdapter(categoryList, object : AICategoryListener{
                override fun onCategorySelected(categoryModel: CategoryModel) {
                    setCategory(categoryModel)
                }
            }, true)
            binding.rvCommunityCategories.adapter = categoryAdapter
        } else {
            binding.llAICategories.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // binding throws after this, so view code must not run past onDestroyView: the category
        // request still in flight is cancelled, and onViewCreated fetches again.
        categoriesService?.cancelCall()
        // Unhooking stops a later brand-list result from reaching onBrandsLoaded, which uses
        // binding.
        BrandListManager.getInstance()?.setBrandListInterface(null)
        _binding = null
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        // mLastClickTime moves only on accepted clicks. For example, clicks at 1000 and 1300 ms
        // keep only the first, and a click at 1600 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return
        mLastClickTime = SystemClock.elapsedRealtime()

        when (view.id) {
            com.lanmedor.ai.R.id.llBrand -> {
                val i = Intent(requireContext(), SelectBrandActivity::class.java)
                i.putExtra("isAutoCreate", true)
                brandActivityResultLauncher?.launch(i)
                context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }

            com.lanmedor.ai.R.id.llCategory -> {
                val i = Intent(requireContext(), SelectCommunityCategoryActivity::class.java)
                // categoryList goes into the intent as a Serializable ArrayList, so the picker
                // gets a copy, not this instance.
                i.putExtra("categoryList", categoryList)
                categoryActivityResultLauncher?.launch(i)
                context?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }

            com.lanmedor.ai.R.id.btnNext -> {
                // The location chain starts only when the host's latitude is exactly 0.0 and both
                // Utility checks pass. Otherwise the flow goes straight to contacts. The click
                // event is logged after either step starts.
                if (context?.latitude == 0.0
                    && Utility.isLocationAvailable(context)
                    && Utility.checkLocationPermissionDeclared(context)
                ) {
                    checkLocationPermissions()
                } else {
                    checkContactsPermission()
                }
                sendEventLogs("Next Button Clicked For Auto Create Community")
            }
        }
    }

    /**
     * With two or more brands the brand row is shown and a brand is chosen. With zero or one brand
     * the row is hidden and categories load with selectedBrand unchanged.
     */
    override fun onBrandsLoaded(brandList: ArrayList<BrandModel>) {
        if (brandList.size > 1) {
            binding.llBrandWrapper.visibility = View.VISIBLE
            // A host brand with a name is reused if the list holds the same brandId, and the first
            // brand is used otherwise. For example, host brandId 5 in a list [3, 5] picks 5; in
            // [3, 4] it picks 3.
            val selectedBrand = if(!TextUtils.isEmpty(context?.selectedBrand?.name)){
                prevSelectedBrand = context?.selectedBrand ?: BrandModel()
                this.selectedBrand = context?.selectedBrand ?: BrandModel()
                if (brandList.any { it.brandId == this.selectedBrand.brandId }) {
                    brandList.find { it.brandId == this.selectedBrand.brandId }!!
                } else {
                    brandList[0]
                }
            }else{
                // With no named host brand, the first brand is written into the host and also used
                // here.
                context?.selectedBrand = brandList[0]
                val brand = brandList[0]
                prevSelectedBrand = context?.selectedBrand ?: BrandModel() // if user not selected brand
                this.selectedBrand = context?.selectedBrand ?: BrandModel()
                brand
            }
            // Loads categories for the chosen brand but logs no brand-changed event, unlike a
            // picker result.
            selectBrandAndLoadCategories(selectedBrand)
        } else {
            binding.llBrandWrapper.visibility = View.GONE
            callBrandCategories()
        }
    }
}
