/*
 * Shows a searchable list of keywords passed in by the launching intent and returns the one the
 * user picks. onCreate inflates the layout and calls prepareViews, which builds the list and
 * adapter and hooks up the search box. Each text change in that box drives filter, which hands a
 * narrowed copy of the list to the adapter. Picking a keyword sets RESULT_OK with
 * "selected_keyword" and finishes, while the close button and system back finish without a result;
 * both exits slide down. keywordList stays the unfiltered source that filter always reads from.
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
import com.lanmedor.ai.core.interfaces.AIKeywordListener
import com.lanmedor.ai.databinding.ActivitySelectCommunityKeywordBinding
import com.lanmedor.ai.ui.adapter.AICommunityKeywordsAdapter
import com.lanmedor.core.R
import com.lanmedor.core.common.Utility
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity
import java.util.Locale

class SelectCommunityKeywordActivity : AppCompatEmbedActivity(), View.OnClickListener {
    private lateinit var binding: ActivitySelectCommunityKeywordBinding
    private var keywordList: ArrayList<String> = ArrayList()
    private var adapter: AICommunityKeywordsAdapter? = null
    /**
     * Time from elapsedRealtime of the last accepted click; onClick ignores taps that arrive
     * within 500 ms of it.
     */
    private var mLastClickTime: Long = 0
    private var selectedKeyword: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.changeWindowStatusBarColor(this, R.color.colorWhite)
        binding = ActivitySelectCommunityKeywordBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        prepareViews()
        setOnClickListeners()
        // Sends system back through backManage so the keyboard hides and the same slide-down
        // animation plays as for the close button.
        onBackPressedDispatcher.addCallback(this) {
            backManage()
        }
    }

    private fun prepareViews() {
        // The cast is to a non-null list, so a missing or wrongly typed "keywordList" extra throws
        // here.
        keywordList = intent.getSerializableExtra("keywordList") as ArrayList<String>
        val extras = intent.extras
        selectedKeyword = extras?.getString("selectedKeyword","")
        // A preselected keyword absent from the list is placed first, e.g. selected "yoga" with
        // ["run","swim"] gives ["yoga","run","swim"].
        if(!TextUtils.isEmpty(selectedKeyword) && !keywordList.contains(selectedKeyword)){
            selectedKeyword?.let {
                keywordList.add(0,it)
            }
        }
        adapter = AICommunityKeywordsAdapter(keywordList, object :
            AIKeywordListener {
            override fun onKeywordSelected(keyword: String) {
                Utility.hideKeyboard(this@SelectCommunityKeywordActivity)
                val intent = Intent()
                intent.putExtra("selected_keyword",keyword)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
            }

        },selectedKeyword, false)
        binding.rvKeywordList.setLayoutManager(LinearLayoutManager(this))
        binding.rvKeywordList.setAdapter(adapter)

        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // this method will not be used in this case
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // this method will not be used in this case
            }

            override fun afterTextChanged(editable: Editable) {
                // Trimming drops spaces and control characters, so the cancel button appears only
                // when real text remains.
                if (TextUtils.isEmpty(editable.toString().trim { it <= ' ' })) {
                    binding.llCancel.setVisibility(View.GONE)
                } else {
                    binding.llCancel.setVisibility(View.VISIBLE)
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
        Utility.hideKeyboard(this)
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }


    /**
     * Matches case-insensitively by substring against the full keywordList, and an empty query
     * restores every keyword. Typed text not already present is inserted first so it can be picked
     * as a new keyword: "yo" over ["Yoga","run"] gives ["yo","Yoga"].
     */
    private fun filter(str: String) {
        if (adapter != null) {
            val temp = ArrayList<String>()
            if (TextUtils.isEmpty(str)) {
                temp.addAll(keywordList)
            } else {
                for (d in keywordList) {
                    if (d.lowercase(Locale.ROOT)
                            .contains(str.lowercase(Locale.ROOT))
                    ) {
                        temp.add(d)
                    }
                }
            }
            // The contains check is exact and case-sensitive, so typing "yoga" still adds an entry
            // even when "Yoga" matched.
            if(!TextUtils.isEmpty(str) && !temp.contains(str)){
                temp.add(0,str)
            }
            adapter!!.filterList(temp)
        }
    }



    override fun onClick(view: View) {
        // Both elapsedRealtime readings are monotonic, so clock changes cannot block or unblock
        // clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            com.lanmedor.ai.R.id.llClose -> backManage()
            com.lanmedor.ai.R.id.llCancel -> {
                // Empties the search box, restores the full list and returns the view to the top.
                binding.searchView.setText(null)
                filter("")
                binding.rvKeywordList.scrollToPosition(0)
            }
        }

    }
}
