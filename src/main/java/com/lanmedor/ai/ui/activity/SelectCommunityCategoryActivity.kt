/*
 * Shows a full-screen list of categories passed in through the intent, lets the user narrow it by
 * typing in a search box, and returns the tapped category to the caller as the activity result.
 * onCreate inflates the layout, and prepareViews then reads the "categoryList" extra, builds the
 * adapter and attaches a text watcher. Each text change runs filter, which builds a matching
 * sublist from the unchanged categoryList and hands it to the adapter. The close button and system
 * back both go through backManage, which finishes without calling setResult. The close, back and
 * selection paths all hide the keyboard and play the same slide-down transition.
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
import com.lanmedor.ai.core.interfaces.AICategoryListener
import com.lanmedor.ai.databinding.ActivitySelectCommunityCategoryBinding
import com.lanmedor.ai.ui.adapter.AICommunityCategoryFlexAdapter
import com.lanmedor.core.R
import com.lanmedor.core.common.GenuinString
import com.lanmedor.core.common.LanguageManager
import com.lanmedor.core.common.Utility
import com.lanmedor.core.data.model.CategoryModel
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import java.util.Locale

class SelectCommunityCategoryActivity : AppCompatEmbedActivity(), View.OnClickListener {

    private lateinit var binding: ActivitySelectCommunityCategoryBinding
    /**
     * Master list that filter reads but never changes, so an empty query can always restore every
     * item.
     */
    private var categoryList: ArrayList<CategoryModel> = ArrayList()
    private var adapter: AICommunityCategoryFlexAdapter? = null
    private var mLastClickTime: Long = 0 //this is a lock to prevent multiple clicks


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, com.lanmedor.core.R.color.colorWhite)
        binding = ActivitySelectCommunityCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
        setOnClickListeners()
        // Sends system back through backManage so it behaves the same as the close button.
        onBackPressedDispatcher.addCallback(this) {
            backManage()
        }
    }

    private fun prepareViews() {
        // The caller must put a serializable ArrayList of CategoryModel under this key, and this
        // instance stays the source for every search.
        categoryList = intent.getSerializableExtra("categoryList") as ArrayList<CategoryModel>
        adapter = AICommunityCategoryFlexAdapter(
            categoryList,
            object : AICategoryListener {
                // setResult runs before finish so the caller receives the tapped category under
                // "selected_category" with RESULT_OK.
                override fun onCategorySelected(categoryModel: CategoryModel) {
                    Utility.hideKeyboard(this@SelectCommunityCategoryActivity)
                    val intent = Intent()
                    intent.putExtra("selected_category", categoryModel)
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(
                        R.anim.slide_in_down,
                        R.anim.slide_out_down
                    )
                }
            },
            false
        )
        binding.rvCategoryList.layoutManager = LinearLayoutManager(this)
        binding.rvCategoryList.adapter = adapter

        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The text is trimmed of leading and trailing spaces and control characters first, so
            // input such as "  " counts as empty: the cancel button hides and the full list shows.
            override fun afterTextChanged(editable: Editable) {

                if (TextUtils.isEmpty(editable.toString().trim { it <= ' ' })) {
                    binding.llCancel.visibility = View.GONE
                }else {
                    binding.llCancel.visibility = View.VISIBLE
                }
                filter(editable.toString().trim { it <= ' ' })
            }

        })
    }

    private fun setOnClickListeners() {
        binding.llCancel.setOnClickListener(this)
        binding.llClose.setOnClickListener(this)
    }

    private fun backManage() {
        Utility.hideKeyboard(this@SelectCommunityCategoryActivity)
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    /**
     * Matching is a case-insensitive substring test, so the query "art" matches the title "Smart
     * Home". An empty query skips the loop and copies the whole list, so null titles, compared as
     * "", never match a typed query.
     */
    private fun filter(str: String) {
        if (adapter != null) {
            val temp = ArrayList<CategoryModel>()
            if (TextUtils.isEmpty(str)) {
                temp.addAll(categoryList)
            } else {
                for (categoryModel in categoryList) {
                    if ((categoryModel.title ?: "").lowercase(Locale.ROOT).contains(str.lowercase(Locale.ROOT))) {
                        temp.add(categoryModel)
                    }
                }
            }

            adapter?.filterList(temp)
            // Only a non-empty query can show the no-result message; when it has matches, the list
            // also scrolls back to the top.
            if (!TextUtils.isEmpty(str)) {
                if (temp.isNotEmpty()) { //this means search has result
                    //no result layout
                    binding.llNoResult.visibility = View.GONE
                    binding.rvCategoryList.scrollToPosition(0)
                } else { //search with no result
                    showNoResults(str)
                }
            } else { //search string empty
                //no result layout
                binding.llNoResult.visibility = View.GONE
            }
        }
    }

    /**
     * method to show no search result
     */
    private fun showNoResults(searchString: String) {
        //no result layout
        binding.llNoResult.visibility = View.VISIBLE
        // Fills the localized no-result text with the query the user typed.
        binding.tvNoResult.text = GenuinString.format(
            LanguageManager.getStringFromKeyResourceId(resources, com.lanmedor.core.R.string.sr_no_r_t1),
            searchString
        )
    }

    override fun onClick(view: View) {

        //Stopping multiple clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            com.lanmedor.ai.R.id.llClose -> {
                backManage()
            }

            com.lanmedor.ai.R.id.llCancel -> {
                // Clearing the text also fires the text watcher, which hides the cancel button and
                // calls filter(""). The explicit filter and scroll calls then run again after it.
                binding.searchView.text = null
                filter("")
                binding.rvCategoryList.scrollToPosition(0)
            }
        }
    }
}
