/*
 * Lists persona traits as checkbox cards, with a shimmer for entries named "-1". Selection lives
 * in each PersonaTrait's isSelected, which both row clicks and checkbox changes write.
 * setCheckedAndBorderColor then syncs the outline and checkbox from that flag. Each change
 * reaching the checkbox listener calls onCheckUncheck so the caller can react.
 */
package com.lanmedor.ai.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanmedor.ai.databinding.ItemPersonaTraitBinding
import com.lanmedor.core.core.enums.BEColorType

/**
 * traits is not copied, so selection is written straight into the caller's objects.
 */
class PersonaTraitsAdapter(private val traits: ArrayList<PersonaTrait>, private val onCheckUncheck: () -> Unit)
    : RecyclerView.Adapter<PersonaTraitsAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemPersonaTraitBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // A loading placeholder is not a trait to pick.
                if (traits[absoluteAdapterPosition].name == "-1") return@setOnClickListener
                // Toggling the flag makes setCheckedAndBorderColor flip the checkbox. Because the
                // state changes, the checked-change listener fires and calls onCheckUncheck.
                traits[absoluteAdapterPosition].isSelected = !traits[absoluteAdapterPosition].isSelected
                setCheckedAndBorderColor(absoluteAdapterPosition)
            }
            binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                traits[absoluteAdapterPosition].isSelected = isChecked
                setCheckedAndBorderColor(absoluteAdapterPosition)
                binding.checkBox.setTintColor(isChecked)
                onCheckUncheck.invoke()
            }
        }

        /**
         * Outline and checkbox come from traits[position].isSelected alone, so the same call
         * serves clicks and binding.
         */
        fun setCheckedAndBorderColor(position: Int) {
            if(traits[position].isSelected) {
                binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
                binding.checkBox.isChecked = true
            }
            else {
                binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_MAIN.value)
                binding.checkBox.isChecked = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemPersonaTraitBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return traits.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val trait = traits[position]
        // A trait name of "-1" marks a loading placeholder
        if(trait.name == "-1") {
            binding.shimmer.visibility = View.VISIBLE
            // Hiding the checkbox leaves a placeholder nothing to tick.
            binding.checkBox.visibility = View.GONE
            binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_MAIN.value)
        }
        else {
            binding.shimmer.visibility = View.GONE
            binding.checkBox.visibility = View.VISIBLE
            binding.checkBox.text = trait.name
            holder.setCheckedAndBorderColor(position)
        }
    }
}
