/*
 * Shows a searchable list of topics passed in through the "topicList" extra and returns the one
 * the user taps as "selected_topic" with RESULT_OK. Each edit of the search field toggles the
 * cancel button and refilters from the full list, and filter hands the matching subset to the
 * adapter and toggles the no-result panel. Back and close both hide the keyboard and finish with
 * the slide-down animation, setting no result. Clicks on cancel and close are debounced through
 * one shared timestamp.
 */
package com.lanmedor.ai.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmedor.ai.core.interfaces.AITopicListener
import com.lanmedor.ai.databinding.ActivitySelectCommunityTopicsBinding
import com.lanmedor.ai.ui.adapter.AICommunityTopicsFlexAdapter
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.SubCategoryModel
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import java.util.Locale

class SelectCommunityTopicsActivity : AppCompatEmbedActivity(), View.OnClickListener {
    private lateinit var binding: ActivitySelectCommunityTopicsBinding
    /**
     * Time of the last accepted click from elapsedRealtime. It starts at 0, so the first click
     * passes once the device has been up longer than 500 ms.
     */
    private var mLastClickTime: Long = 0
    /**
     * Full unfiltered list. Every filter pass reads from it, so narrowing the search never loses
     * topics.
     */
    private var topicList = ArrayList<SubCategoryModel>()
    private var adapter: AICommunityTopicsFlexAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        binding = ActivitySelectCommunityTopicsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
        setOnClickListeners()
        // Replaces the default back handling so back also hides the keyboard and uses the
        // slide-down exit.
        onBackPressedDispatcher.addCallback(this) {
            backManage()
        }
    }

    private fun prepareViews() {
        // The caller must put an ArrayList of SubCategoryModel under this key.
        topicList = intent.getSerializableExtra("topicList") as ArrayList<SubCategoryModel>
        adapter = AICommunityTopicsFlexAdapter(
            topicList,
            object : AITopicListener {
                // Tapping a topic ends the screen at once, with that topic as the result.
                override fun onTopicSelected(subCategoryModel: SubCategoryModel) {
                    Utility.hideKeyboard(this@SelectCommunityTopicsActivity)
                    val intent = Intent()
                    intent.putExtra("selected_topic", subCategoryModel)
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(
                        com.lanmedor.core.R.anim.slide_in_down,
                        com.lanmedor.core.R.anim.slide_out_down,
                    )
                }
            },
            false,
        )

        binding.rvTopicList.layoutManager = LinearLayoutManager(this)
        binding.rvTopicList.adapter = adapter
        binding.searchView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                // The trim also drops control characters, since they sort at or below a space.
                // Input of only spaces counts as empty, so the cancel button is hidden and the
                // full list comes back.
                override fun afterTextChanged(editable: Editable) {
                    if (TextUtils.isEmpty(editable.toString().trim { it <= ' ' })) {
                        binding.llCancel.visibility = View.GONE
                    } else {
                        binding.llCancel.visibility = View.VISIBLE
                    }
                    filter(editable.toString().trim { it <= ' ' })
                }
            },
        )
    }

    private fun setOnClickListeners() {
        binding.llCancel.setOnClickListener(this)
        binding.llClose.setOnClickListener(this)
    }

    private fun backManage() {
        Utility.hideKeyboard(this)
        finish()
        overridePendingTransition(com.lanmedor.core.R.anim.slide_in_down, com.lanmedor.core.R.anim.slide_out_down)
    }

    /**
     * Matching is a case-insensitive substring test. For example, the query "Ai" becomes "ai" and
     * keeps a topic named "Fair". A null topic name is compared as an empty string.
     */
    private fun filter(str: String) {
        if (adapter != null) {
            val temp = ArrayList<SubCategoryModel>()
            if (TextUtils.isEmpty(str)) {
                temp.addAll(topicList)
            } else {
                for (topic in topicList) {
                    if ((topic.topic ?: "").lowercase(Locale.ROOT).contains(str.lowercase(Locale.ROOT))) {
                        temp.add(topic)
                    }
                }
            }
            adapter?.filterList(temp)
            // An empty query always hides the no-result panel, even when topicList is empty.
            if (!TextUtils.isEmpty(str)) {
                if (temp.size > 0) {
                    binding.llNoResult.visibility = View.GONE
                    // Jumps back to the top so the best-placed match is visible after the list
                    // shrinks.
                    binding.rvTopicList.scrollToPosition(0)
                } else {
                    showNoResults(str)
                }
            } else {
                binding.llNoResult.visibility = View.GONE
            }
        }
    }

    private fun showNoResults(searchString: String) {
        binding.llNoResult.visibility = View.VISIBLE
        // Inserts the typed query into the localized no-result text.
        val noResult = GenuinString.format(
            LanguageManager.getStringFromKeyResourceId(resources, R.string.sr_no_r_t1),
            searchString,
        )
        binding.tvNoResult.text = noResult
    }

    override fun onClick(view: View) {
        // Ignore clicks arriving within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
            return
        }
        // Only accepted clicks move the timestamp, so repeated fast taps do not keep extending the
        // 500 ms block.
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            com.lanmedor.ai.R.id.llClose -> backManage()
            com.lanmedor.ai.R.id.llCancel -> {
                // Clearing the text also fires afterTextChanged, which hides the cancel button.
                binding.searchView.setText(null)
                filter("")
                binding.rvTopicList.scrollToPosition(0)
            }
        }
    }
}
