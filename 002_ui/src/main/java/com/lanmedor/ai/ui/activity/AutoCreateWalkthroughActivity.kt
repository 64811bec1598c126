package com.lanmedor.ai.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.lanmedor.ai.databinding.ActivityAutoCommunityWalkthroughBinding
import com.lanmedor.lanmedor.GenuInApplication
import com.lanmedor.lanmedor.SDKSettings
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.BrandModel
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import com.lanmedor.ui.ui.activity.CreateCommunityActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AutoCreateWalkthroughActivity: AppCompatEmbedActivity() {

    private lateinit var binding: ActivityAutoCommunityWalkthroughBinding
    private var createCommunityResultLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoCommunityWalkthroughBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)

        // Falls back to a localized default name when no brand configuration is set.
        val brandName = SDKSettings.brandConfigs?.name ?: LanguageManager
            .getStringFromKeyResourceId(resources, R.string.en_gen)
        val brandModel = BrandModel().apply {
            name = brandName
        }
        showTopLogo()
        viewPager = findViewById(com.lanmedor.ai.R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(com.lanmedor.ai.R.id.tabs)
        // Registration must happen here, before the activity reaches STARTED, or
        // registerForActivityResult throws.
        registerActivityForResult()

        val cbList: List<AutoCreateWalkthroughData> = listOf(
            AutoCreateWalkthroughData(
                1,
                com.lanmedor.ai.R.drawable.ic_auto_onboard1,
                GenuinString.format(
                    LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_com_wt1_t1),
                    brandModel
                ),
                LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_com_wt1_st)
            ),
            AutoCreateWalkthroughData(
                2,
                com.lanmedor.ai.R.drawable.ic_auto_onboard2,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_com_wt2_t1),
                LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_com_wt2_st)
            ),
            AutoCreateWalkthroughData(
                3,
                com.lanmedor.ai.R.drawable.ic_auto_onboard3,
                LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_wt3_t2),
                LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_com_wt3_st)
            )
        )

        viewPager.apply {
            adapter = AutoCreateWalkthroughViewPagerAdapter(cbList, this@AutoCreateWalkthroughActivity)

            val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
            val offsetPx = resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
            // Keeps both neighbours laid out so the transformer can show them beside the current
            // page. With three pages, all stay attached.
            offscreenPageLimit = 2
            setPageTransformer { page, position ->
                val myOffset = position * -(2 * offsetPx + pageMarginPx)
                page.translationX = myOffset
            }
        }

        // The empty configure callback leaves tabs unlabeled, so the TabLayout only acts as a page
        // indicator.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
        setOnClickListeners()

        // System back goes through the same path as the close button, so it also returns RESULT_OK
        // with the slide-down animation.
        onBackPressedDispatcher.addCallback(this) {
            manageBack(RESULT_OK)
        }
    }

    private fun showTopLogo() {
        Utility.setBrandLogo(this, binding.brandLogo)
    }

    private fun setOnClickListeners() {
        binding.btnAutoCreate.setOnClickListener {
            goToCreateCommunity(true)


            val customParameters = HashMap<String, String>()
            customParameters["event_record_screen"] = "auto_community_walkthrough"
            customParameters["event_target_screen"] = "community_create_basic"
            GenuInApplication.getInstance()?.sendEventLogs(this, "Auto Create Community selected", customParameters)
        }

        binding.ivClose.setOnClickListener {
            manageBack(RESULT_OK)
        }

        binding.btnCreateManually.setOnClickListener {
            goToCreateCommunity(false)

            val customParameters = HashMap<String, String>()
            customParameters["event_record_screen"] = "auto_community_walkthrough"
            customParameters["event_target_screen"] = "community_create_basic"
            customParameters["from_screen"] = "app_center"
            GenuInApplication.getInstance()?.sendEventLogs(this, "Community Creation Initiated", customParameters)
        }
    }

    // true for auto-mode, false for manual mode
    private fun goToCreateCommunity(autoCreate: Boolean) {
        // Finishing first removes the walkthrough from the back stack, and with no setResult the
        // caller receives RESULT_CANCELED.
        finish()
        val createCommunityIntent = Intent(this@AutoCreateWalkthroughActivity, CreateCommunityActivity::class.java)
        createCommunityIntent.putExtra("isAutoCreate", autoCreate)
        startActivity(createCommunityIntent)
        // Must follow startActivity so the slide-up animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    private fun manageBack(resultCode: Int) {
        // The result has to be set before finish() to be delivered to the caller.
        setResult(resultCode)
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    private fun registerActivityForResult() {
        createCommunityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // An OK result from the launched screen closes this one as well.
                finish()
            }
        }
    }
}
