/*
 * Turns each walkthrough entry into a page for ViewPager2. onCreateViewHolder inflates the item
 * layout, onBindViewHolder looks up the entry by position, and the holder fills in the title,
 * description and image. The page count equals the size of the list.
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

class AutoCreateLoopWalkthroughViewPagerAdapter(private val items: List<AutoCreateLoopWalkthroughData>, private val context: Context):
        RecyclerView.Adapter<AutoCreateLoopWalkthroughViewPagerAdapter.BWViewHolder>() {

    inner class BWViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, so rebinding a recycled page only updates their
         * content.
         */
        private val mImage = itemView.findViewById<CustomImageView>(R.id.onboard_img)
        private val mTitle1 = itemView.findViewById<CustomTextView>(R.id.title_1)
        private val mDescription = itemView.findViewById<CustomTextView>(R.id.description)

        fun onBind(item: AutoCreateLoopWalkthroughData) {
            mTitle1.text = item.title1
            mDescription.text = item.description
            // Glide loads the drawable resource id into the image view, using the adapter's
            // context rather than the parent's.
            Glide.with(context)
                .load(item.image)
                .into(mImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BWViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.autocreate_community_walkthrough_item, parent, false)
        return BWViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BWViewHolder, position: Int) {
        val item = items[position]
        holder.onBind(item)
    }

}
