/*
 * Supplies the walkthrough pages to a ViewPager2 as a RecyclerView adapter with a single view
 * type. Every page inflates the same item layout, and binding sets the title and description text
 * and loads the drawable into the image with Glide. The item count is simply the list size.
 */
package com.lanmedor.ai.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanmedor.ai.R
import com.lanmedor.core.ui.customview.CustomImageView
import com.lanmedor.core.ui.customview.CustomTextView
import com.bumptech.glide.Glide

class AutoCreateWalkthroughViewPagerAdapter(private val items: List<AutoCreateWalkthroughData>, private val context: Context) :
    RecyclerView.Adapter<AutoCreateWalkthroughViewPagerAdapter.BWViewHolder>() {


    /**
     * Declared inner so that onBind can use the adapter's context for Glide.
     */
    inner class BWViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mImage: CustomImageView = itemView.findViewById(R.id.onboard_img)
        private val mTitle1: CustomTextView = itemView.findViewById(R.id.title_1)
        private val mDescription: CustomTextView = itemView.findViewById(R.id.description)
        fun onBind(item: AutoCreateWalkthroughData) {
            mTitle1.text = item.title1
            mDescription.text = item.description
            // Loads the drawable resource id, not a URL, through Glide.
            Glide.with(context).load(item.image).into(mImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BWViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.autocreate_community_walkthrough_item, parent, false)
        return BWViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BWViewHolder, position: Int) {
        // The pager position indexes the list directly.
        val item = items[position]
        holder.onBind(item)
    }
}
