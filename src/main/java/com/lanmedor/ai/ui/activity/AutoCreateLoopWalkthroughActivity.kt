/*
 * Shows a three-page swipeable walkthrough for creating a loop, then opens the camera screen in
 * auto or manual mode, depending on which button is tapped. onCreate reads the launch extras into
 * fields first, because the create buttons and the back handling both depend on them. Closing or
 * pressing back goes through manageBack. It uses the sign-up and personalization flags to pick the
 * next screen: the notification prompt or feed, category selection, or simply closing. Each exit
 * path finishes this activity and sets its own transition animation.
 */
package com.lanmedor.ai.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.lanmedor.ai.databinding.ActivityAutoCreateLoopWalkthroughBinding
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.camera.ui.activity.CameraNewActivity
import com.lanmedor.core.R
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.SharedPrefUtils
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.CommunityModel
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.ui.activity.CategorySelectionActivity
import com.lanmedor.ui.ui.activity.OnBoardingNotificationActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AutoCreateLoopWalkthroughActivity: AppCompatEmbedActivity() {
	private lateinit var binding: ActivityAutoCreateLoopWalkthroughBinding
	private lateinit var viewPager: ViewPager2
	private var createCommunityResultLauncher: ActivityResultLauncher<Intent>? = null
	private var from: String = ""
	private var communityId: String = ""
	private var communityModel: CommunityModel? = null
	private var isFromSignUp: Boolean = false
	private var isFromPersonalization: Boolean = false
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAutoCreateLoopWalkthroughBinding.inflate(layoutInflater)
		setContentView(binding.root)
		Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
		// Must run before any listener can fire, because goToCreateLoop and manageBack read the
		// fields it fills.
		getDataFromIntent()
		showTopLogo()

		viewPager = findViewById(com.lanmedor.ai.R.id.viewPager)
		val tabLayout = findViewById<TabLayout>(com.lanmedor.ai.R.id.tabs)

		registerActivityForResult()
		val cbList = listOf(
			AutoCreateLoopWalkthroughData(1, com.lanmedor.ai.R.drawable.ic_auto_loop_onboard1, LanguageManager.getStringFromKeyResourceId(resources, R.string.ad_v_in_eg), LanguageManager.getStringFromKeyResourceId(resources, R.string.en_per_v)),
			AutoCreateLoopWalkthroughData(2, com.lanmedor.ai.R.drawable.ic_auto_loop_onboard2, LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_gp_wt2_t1), LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_gp_wt2_st)),
			AutoCreateLoopWalkthroughData(3, com.lanmedor.ai.R.drawable.ic_auto_loop_onboard3, LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_gp_wt3_t1), LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_gp_wt3_st))
		)

		viewPager.adapter = AutoCreateLoopWalkthroughViewPagerAdapter(cbList, this)

		val pageMarginPx = viewPager.resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
		val offsetPx = viewPager.resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
		// With only three pages, a limit of two keeps every page created, so the neighbours
		// shifted by the transformer below are already laid out and can show at the edges.
		viewPager.offscreenPageLimit = 2
		// Moves each page toward the centre by position times (2 × offset + margin). For example,
		// if the dimension resolved to 30 px, the page at position 1 moves 90 px left and the page
		// at -1 moves 90 px right, so the neighbours peek in.
		viewPager.setPageTransformer { page, position ->
			val offset = position * -(2 * offsetPx + pageMarginPx)
			page.translationX = offset
		}
		// The empty configure block gives the tabs no text or icon, so the tab strip acts only as
		// a page indicator kept in step with the pager.
		TabLayoutMediator(tabLayout, viewPager) { _, _ ->
		}.attach()
		
		setOnClickListeners()

		// System back takes the same route as the close button, so both lead to the same next
		// screen.
		onBackPressedDispatcher.addCallback(this) {
			manageBack(RESULT_OK)
		}
	}

	private fun showTopLogo() {
		if (SDKSettings.isFromSdk) {
			binding.logo.visibility = View.GONE
			binding.brandLogo.visibility = View.VISIBLE
			Utility.displayBrandImage(this, SDKSettings.brandConfigs?.logo ?: "", binding.brandLogo)
		} else {
			binding.logo.visibility = View.VISIBLE
			binding.brandLogo.visibility = View.GONE
		}
	}

	private fun getDataFromIntent() {
		// Missing extras fall back to an empty string or false, and communityModel stays null when
		// the extra is absent.
		from = intent.extras?.getString("from", "") ?: ""
		communityId = intent.extras?.getString("community_id", "") ?: ""
		communityModel = intent.getSerializableExtra("community_model") as CommunityModel?
		isFromSignUp = intent.extras?.getBoolean("isFromSignUp", false) ?: false
		isFromPersonalization = intent.extras?.getBoolean("isFromPersonalization", false) ?: false
	}

	private fun setOnClickListeners() {
		binding.btnAutoCreate.setOnClickListener {
			goToCreateLoop(true)
		}
		
		binding.ivClose.setOnClickListener {
			manageBack(RESULT_OK)
		}

		binding.btnCreateManually.setOnClickListener {
			goToCreateLoop(false)
		}
	}

	private fun goToCreateLoop(isAutoCreate: Boolean) {
		// finish() only schedules this screen to close, so the camera activity still starts
		// afterwards and this walkthrough is not left on the back stack.
		finish()
		val intent = Intent(this, CameraNewActivity::class.java).apply {
			putExtra("isAutoCreate", isAutoCreate)
			putExtra("from", "loop")
			// The id is taken from the passed model, not from the community_id extra, so it is
			// null when no model was passed.
			putExtra("community_id", communityModel?.communityId)
			putExtra("community_model", communityModel)
			putExtra("isFromSignUp", isFromSignUp)
			putExtra("isFromPersonalization", isFromPersonalization)
		}
		startActivity(intent)
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
	}

	private fun manageBack(result: Int) {
		setResult(result)
		if(isFromSignUp && isFromPersonalization) {
			checkForNotificationPermissionElseGoToFeed()
		} else if(isFromSignUp) { // coming from on sign up
			val i = Intent(this@AutoCreateLoopWalkthroughActivity, CategorySelectionActivity::class.java)
			// isFromSignUp is always true inside this branch, so isFromFeed is always sent as
			// false.
			i.putExtra("isFromFeed", !this@AutoCreateLoopWalkthroughActivity.isFromSignUp)
			startActivity(i)
			finish()
			overridePendingTransition(0, R.anim.slide_out_down)
		}  else {
			finish()
			overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
		}
	}

	private fun registerActivityForResult() {
		createCommunityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			if (it.resultCode == RESULT_OK) finish()
		}
	}

	private fun checkForNotificationPermissionElseGoToFeed() {
		// POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
		// versions skip the prompt and go straight to the feed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			val isPerAsked = SharedPrefUtils.getBoolPreference(this, "is_noti_per_asked")
			val isPerGiven = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
			// The prompt opens only when the permission is not granted and the is_noti_per_asked
			// preference is false. Otherwise the feed opens.
			if (!isPerGiven && !isPerAsked) {
				finish()
				val iNotification = Intent(this, OnBoardingNotificationActivity::class.java)
				iNotification.putExtra("isFromFeed", false)
				iNotification.putExtra("shouldFeedRefresh", true)
				startActivity(iNotification)
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
			} else {
				finish()
				Utility.goToFeedActivity(this)
			}
		} else {
			finish()
			Utility.goToFeedActivity(this)
		}
	}
}
