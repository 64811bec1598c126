/*
 * Lists SubCategoryModel topics using the same two layouts as the category adapter and reports
 * taps through AITopicListener. The constructor flag isFlex chooses between a stroked card and a
 * row with a tick. Binding puts the topic's text and selection state on the holder and leaves the
 * model in the clickable view's tag for the click handler. Selection is read from each model's
 * isSelected, so marking changes only when the list is rebound, for example through filterList.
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
import com.lanmedor.ai.core.interfaces.AITopicListener
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.core.data.model.SubCategoryModel
import com.google.android.material.card.MaterialCardView

class AICommunityTopicsFlexAdapter(private var topicsList: List<SubCategoryModel>, private val topicListener: AITopicListener, private val isFlex: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Both branches ignore viewType, so one adapter never mixes card and tick-row holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(isFlex) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_community_ai_category, parent, false)
            CommunityTopicsFlexViewHolder(view)
        }else{
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_select_suggested_category, parent, false)
            CommunityTopicsViewHolder(view)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Topics are looked up in the list most recently set by filterList.
        var topic = topicsList[position]
        if(holder is CommunityTopicsFlexViewHolder ){
            holder.tvCommunityCategory?.text = topic.topic
            // The tag is overwritten on each bind, so a recycled card reports the topic it shows
            // now when tapped.
            holder.cardMain?.tag = topic
            // Card mode marks selection only through the stroke color: PRIMARY_MAIN when selected,
            // TERTIARY_300 otherwise.
            if(topic.isSelected){
                holder.cardMain?.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
            }else{
                holder.cardMain?.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
            }
        }else if(holder is CommunityTopicsViewHolder){
            holder.tvCommunityCategory?.text = topic.topic
            // Same tag handoff as the card branch, but on the row layout used by the tick list.
            holder.llMain?.tag = topic
            if(topic.isSelected){
                holder.ivAITick?.visibility = View.VISIBLE
            }else{
                // INVISIBLE keeps the icon's space so rows stay aligned whether or not they are
                // selected.
                holder.ivAITick?.visibility = View.INVISIBLE
            }
        }

    }

    override fun getItemCount(): Int {
        return topicsList.size
    }

    inner class CommunityTopicsFlexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCommunityCategory: TextView? = itemView.findViewById(R.id.tvCommunityCategory)
        var cardMain: MaterialCardView? = itemView.findViewById(R.id.cardMain)

        init {
            // Attached once per holder, this listener reads the tag at tap time and casts it to
            // SubCategoryModel, which holds once the row has been bound.
            cardMain?.setOnClickListener{
                topicListener.onTopicSelected(it.tag as SubCategoryModel)
            }
        }


    }
    inner class CommunityTopicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCommunityCategory: TextView? = itemView.findViewById(R.id.tvCommunityCategory)
        var llMain: LinearLayout? = itemView.findViewById(R.id.llMain)
        var ivAITick: ImageView? = itemView.findViewById(R.id.ivAITick)

        init {
            llMain?.setOnClickListener{
                topicListener.onTopicSelected(it.tag as SubCategoryModel)
            }
        }

    }


    /**
     * The list is replaced by reference and every visible row is rebound, so selection flags
     * changed on the models appear after this call.
     */
    fun filterList(filteredList: ArrayList<SubCategoryModel>) {
        topicsList = filteredList
        notifyDataSetChanged()
    }

}
