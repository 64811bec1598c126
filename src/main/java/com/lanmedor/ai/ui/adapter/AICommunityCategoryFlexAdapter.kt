/*
 * Renders a list of CategoryModel items in one of two row styles and passes taps back through
 * AICategoryListener. isFlex is fixed at construction: onCreateViewHolder uses it to pick a card
 * layout or a tick-row layout, and onBindViewHolder checks which holder class it received to mark
 * the selection with a stroke color or a tick icon. Each bind stores the model in the clickable
 * view's tag, and the click listener attached in the holder's init reads it back. filterList swaps
 * the backing list and redraws every row.
 */
package com.lanmedor.ai.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanmedor.ai.R
import com.lanmedor.ai.core.interfaces.AICategoryListener
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.core.data.model.CategoryModel
import com.google.android.material.card.MaterialCardView

class AICommunityCategoryFlexAdapter(private var categoryList: List<CategoryModel>, private val categoryListener: AICategoryListener, private val isFlex: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * viewType is ignored, so every holder this adapter creates belongs to the same class for its
     * whole life.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(isFlex) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_community_ai_category, parent, false)
            CommunityCategoryFlexViewHolder(view)
        }else{
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_select_suggested_category, parent, false)
            CommunityCategoryViewHolder(view)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read from whatever list filterList last installed, so positions always index
        // the current list.
        var category = categoryList[position]
        if(holder is CommunityCategoryFlexViewHolder ){
            holder.tvCommunityCategory?.text = category.title
            // The tag lets the single click listener find the item this recycled holder shows now,
            // not the one it was first created for.
            holder.cardMain?.tag = category
            if(category.isSelected){
                holder.cardMain?.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
            }else{
                holder.cardMain?.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
            }
        }else if(holder is CommunityCategoryViewHolder){
            holder.tvCommunityCategory?.text = category.title
            holder.llMain?.tag = category
            if(category.isSelected){
                holder.ivAITick?.visibility = View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the tick's space, so the text does not shift
                // when selection changes.
                holder.ivAITick?.visibility = View.INVISIBLE
            }
        }

    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    inner class CommunityCategoryFlexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCommunityCategory: TextView? = itemView.findViewById(R.id.tvCommunityCategory)
        var cardMain: MaterialCardView? = itemView.findViewById(R.id.cardMain)

        /**
         * The listener is attached once per holder, and its cast expects onBindViewHolder to have
         * already stored a CategoryModel in the tag.
         */
        init {
            cardMain?.setOnClickListener{
                categoryListener.onCategorySelected(it.tag as CategoryModel)
            }
        }


    }
    inner class CommunityCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCommunityCategory: TextView? = itemView.findViewById(R.id.tvCommunityCategory)
        var llMain: LinearLayout? = itemView.findViewById(R.id.llMain)
        var ivAITick: ImageView? = itemView.findViewById(R.id.ivAITick)

        init {
            llMain?.setOnClickListener{
                categoryListener.onCategorySelected(it.tag as CategoryModel)
            }
        }

    }


    /**
     * The passed list object becomes the backing list, and notifyDataSetChanged rebinds every row
     * without any per-item diffing.
     */
    fun filterList(filteredList: ArrayList<CategoryModel>) {
        categoryList = filteredList
        notifyDataSetChanged()
    }

}
