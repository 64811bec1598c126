/*
 * Displays plain keyword strings in the tick-row layout and tracks one selected keyword by value,
 * not by a flag on each item. isTextHighlight, fixed at construction, picks whether the selected
 * row is marked by text color or by the tick icon. A tap sends the row's string to
 * AIKeywordListener, and the marking changes only when setSelectedKeyword is called. Both
 * filterList and setSelectedKeyword force a full redraw.
 */
package com.lanmedor.ai.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lanmedor.ai.R
import com.lanmedor.ai.core.interfaces.AIKeywordListener
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.core.ui.customview.CustomTextView

class AICommunityKeywordsAdapter(private var keywordsList: List<String>, private val keywordListener: AIKeywordListener, private var selectedKeyword: String?, private val isTextHighlight: Boolean) : RecyclerView.Adapter<AICommunityKeywordsAdapter.CommunityKeywordsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityKeywordsViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_select_suggested_category, parent, false)
        return CommunityKeywordsViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommunityKeywordsViewHolder, position: Int) {
        var keywordStr = keywordsList[position]
        holder.tvCommunityCategory?.text = keywordStr
        holder.llMain?.tag = keywordStr
        if(isTextHighlight) {
            // Matching uses string equality, so duplicate keywords are all marked, and a null
            // selection marks none; with "yoga" selected in ["run","yoga"], only the second row is
            // marked.
            if (keywordStr == selectedKeyword) {
                // In this mode the tick icon is never set, so it keeps the visibility given by the
                // layout.
                holder.tvCommunityCategory?.setTextColor(BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value))
            } else {
                holder.tvCommunityCategory?.setTextColor(BEColorType.parsedColor(BEColorType.SECONDARY_MAIN.value))
            }
        } else {
            // In this mode the text color is never set, so rows keep the layout's color.
            if (keywordStr == selectedKeyword) {
                holder.ivAITick?.visibility = View.VISIBLE
            } else {
                holder.ivAITick?.visibility = View.INVISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return keywordsList.size
    }


    inner class CommunityKeywordsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCommunityCategory: CustomTextView? = itemView.findViewById(R.id.tvCommunityCategory)
        var llMain: LinearLayout? = itemView.findViewById(R.id.llMain)
        var ivAITick: ImageView? = itemView.findViewById(R.id.ivAITick)

        /**
         * The tag stored during binding holds the keyword, so the cast to String matches what
         * onBindViewHolder stores.
         */
        init {
            llMain?.setOnClickListener{
                keywordListener.onKeywordSelected(it.tag as String)
            }
        }


    }


    fun filterList(filteredList: ArrayList<String>) {
        keywordsList = filteredList
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the marking on every row after the redraw.
     */
    fun setSelectedKeyword(keyword: String?) {
        selectedKeyword = keyword
        notifyDataSetChanged()
    }

}
