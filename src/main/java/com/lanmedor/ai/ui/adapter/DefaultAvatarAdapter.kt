/*
 * Shows avatars as selectable cards, with a shimmer placeholder for entries whose id is "-1". Taps
 * only report the row position to onClick. The adapter never changes isSelected itself, so the
 * caller must update the list and rebind for the highlight to move.
 */
package com.lanmedor.ai.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanmedor.ai.databinding.RowLibraryAvatarBinding
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.ui.data.model.AvatarModel

/**
 * The list is read on every count and bind, not copied, so the caller's changes show once the
 * adapter is notified.
 */
class DefaultAvatarAdapter(private val context: Activity, private val avatars: ArrayList<AvatarModel>, private val onClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is set once per holder, so it reads absoluteAdapterPosition at tap time; a
     * recycled holder serves many rows.
     */
    inner class ViewHolder(val binding: RowLibraryAvatarBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.cvMain.setOnClickListener {
                onClick.invoke(absoluteAdapterPosition)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(RowLibraryAvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = avatars.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val avatarModel: AvatarModel = avatars[position]
        val binding: RowLibraryAvatarBinding = (holder as ViewHolder).binding
        // An avatar id of "-1" marks a loading placeholder
        if(avatarModel.avatarId == "-1") {
            // Both branches set both visibilities and card colors because a recycled holder may
            // still show a real avatar's or a placeholder's state.
            binding.llMain.visibility = View.GONE
            binding.shimmer.visibility = View.VISIBLE
            binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
            binding.cvMain.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TRANSPARENT.value))
        }
        else {
            binding.llMain.visibility = View.VISIBLE
            binding.shimmer.visibility = View.GONE
            binding.tvName.text = avatarModel.persona?.name
            // A null or empty headline hides the line rather than leaving a blank gap.
            if(!TextUtils.isEmpty(avatarModel.persona?.headline)) {
                binding.tvExpertise.text = avatarModel.persona?.headline
                binding.tvExpertise.visibility = View.VISIBLE
            }
            else binding.tvExpertise.visibility = View.GONE

            // A missing face or URL falls back to an empty string for both URL arguments.
            binding.llDp.setDpWithImage(context, false, avatarModel.face?.dpPublicUrl ?: "", avatarModel.face?.dpPublicUrl ?: "", false)
            // Unselected cards look like the placeholder, with a TERTIARY_300 outline on a
            // transparent card.
            if(!avatarModel.isSelected) {
                binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
                binding.cvMain.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TRANSPARENT.value))
            }
            else {
                binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
                binding.cvMain.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.PRIMARY_100.value))
            }
        }
    }
}
