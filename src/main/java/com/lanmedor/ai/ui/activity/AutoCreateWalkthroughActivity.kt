/*
 * Shows a three-page walkthrough before community creation and sends the user to the create screen
 * in automatic or manual mode. onCreate builds the pages from localized strings and hands them to
 * the pager adapter. Page 1's title is formatted with a brand model, whose name comes from the SDK
 * brand settings when running inside the SDK. It also moves pages with a transformer and links a
 * tab strip as a page indicator. Both create buttons finish this screen, start the create activity
 * and log an analytics event, while close and system back both go through manageBack.
 */
package com.lanmedor.ai.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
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
import java.util.HashMap

class AutoCreateWalkthroughActivity : AppCompatEmbedActivity() {

    private lateinit var binding: ActivityAutoCommunityWalkthroughBinding
    private lateinit var viewPager: ViewPager2
    private var createCommunityResultLauncher: ActivityResultLauncher<Intent>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoCommunityWalkthroughBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        // The default brand name is the localized string. In SDK mode it is replaced by the
        // configured brand name, or by an empty string when there is no config or no name.
        var brandName = LanguageManager.getStringFromKeyResourceId(this.resources, R.string.en_gen)
        if (SDKSettings.isFromSdk) {
            brandName = SDKSettings.brandConfigs?.name ?: ""
        }
        val brandModel = BrandModel()
        brandModel.name = brandName
        showTopLogo()
        //centered viewPager
        viewPager = findViewById(com.lanmedor.ai.R.id.viewPager)
        val tabLayout: TabLayout = findViewById(com.lanmedor.ai.R.id.tabs)
        registerActivityForResult()
        // Both values read the same 10dp dimension, so at a density of 3 each is 30px.
        val pageMarginPx = viewPager.resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
        val offsetPx = viewPager.resources.getDimensionPixelOffset(R.dimen.dimen_10dp)

        val page1 =
            AutoCreateWalkthroughData(
                1,
                com.lanmedor.ai.R.drawable.ic_auto_onboard1,
                GenuinString.format(
                    LanguageManager.getStringFromKeyResourceId(resources, R.string.cr_com_wt1_t1),
                    brandModel
                ),
                LanguageManager.getStringFromKeyResourceId(
                    resources,
                    R.string.cr_com_wt1_st
                )
            )
        val page2 =
            AutoCreateWalkthroughData(
                2,
                com.lanmedor.ai.R.drawable.ic_auto_onboard2,
                LanguageManager.getStringFromKeyResourceId(
                    this.resources,
                    R.string.cr_com_wt2_t1
                ),
                LanguageManager.getStringFromKeyResourceId(
                    resources,
                    R.string.cr_com_wt2_st
                )
            )
        val page3 =
            AutoCreateWalkthroughData(
                3,
                com.lanmedor.ai.R.drawable.ic_auto_onboard3,
                LanguageManager.getStringFromKeyResourceId(
                    this.resources,
                    R.string.cr_wt3_t2
                ),
                LanguageManager.getStringFromKeyResourceId(
                    resources,
                    R.string.cr_com_wt3_st
                )
            )

        val cbList = listOf(page1, page2, page3)
        viewPager.adapter = AutoCreateWalkthroughViewPagerAdapter(cbList, this)
        viewPager.setPageTransformer { page, position ->
            val offset = position * -(2 * offsetPx + pageMarginPx)
            page.translationX = offset
        }
        // With three pages and a limit of 2, every page stays created from any position, so the
        // neighbours the transformer moves are already laid out.
        viewPager.offscreenPageLimit = 2
        // The tab config lambda sets nothing, so each adapter item gets one unlabelled tab that
        // only tracks the current page.
        TabLayoutMediator(tabLayout, viewPager) { _, _ ->
        }.attach()
        setOnClickListeners()
        // System back takes the same path as the close button.
        onBackPressedDispatcher.addCallback(this) {
            manageBack(RESULT_OK)
        }
    }

    private fun showTopLogo() {
        if (SDKSettings.isFromSdk) {
            binding.logo.visibility = View.GONE
            binding.brandLogo.visibility = View.VISIBLE
            Utility.displayBrandImage(
                this,
                SDKSettings.brandConfigs?.logo ?: "",
                binding.brandLogo
            )
        } else {
            binding.logo.visibility = View.VISIBLE
            binding.brandLogo.visibility = View.GONE
        }
    }

    private fun setOnClickListeners() {
        // Both create buttons open the same screen and differ only in the isAutoCreate extra and
        // the logged event name; the manual one also records from_screen.
        binding.btnAutoCreate.setOnClickListener {
            goToCreateCommunity(true)
            val eventData = HashMap<String, String>()
            eventData["event_record_screen"] = "auto_community_walkthrough"
            eventData["event_target_screen"] = "community_create_basic"
            GenuInApplication.getInstance()
                .sendEventLogs("Auto Create Community selected", eventData)
        }
        binding.ivClose.setOnClickListener {
            manageBack(RESULT_OK)
        }
        binding.btnCreateManually.setOnClickListener {
            goToCreateCommunity(false)
            val eventData = HashMap<String, String>()
            eventData["event_record_screen"] = "auto_community_walkthrough"
            eventData["event_target_screen"] = "community_create_basic"
            eventData["from_screen"] = "app_center"
            GenuInApplication.getInstance()
                .sendEventLogs("Community Creation Initiated", eventData)
        }
    }


    private fun goToCreateCommunity(isAutoCreate : Boolean) {
        // finish() only schedules this activity's removal, so the lines below still run and the
        // walkthrough leaves the back stack; no result is set here, unlike manageBack.
        finish()
        val intent = Intent(this, CreateCommunityActivity::class.java)
        intent.putExtra("isAutoCreate",isAutoCreate)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    private fun manageBack(resultCode: Int) {
        // The result is set before finish so the caller receives it; every current caller passes
        // RESULT_OK.
        setResult(resultCode)
        finish()
        // Runs after finish to replace the default exit animation with a downward slide.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    private fun registerActivityForResult() {
        createCommunityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }
    }

}
