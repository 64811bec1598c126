/*
 * Shows voice assets as rows, each either a shimmer placeholder or a name with a play control and
 * selection highlight. Every visual state is read from the shared voices list in onBindViewHolder,
 * so a changed model shows only once its row is rebound. Taps report the row position and a flag
 * through onClick: true for the audio button, false for the voice card.
 */
package com.lanmedor.ai.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanmedor.ai.databinding.RowAvatarVoiceBinding
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.ui.R
import com.lanmedor.ui.data.model.AvatarAssetModel

import java.util.ArrayList

class AvatarVoiceAdapter(
    private val context: Activity,
    private val voices: ArrayList<AvatarAssetModel>,
    private val onClick: (Int, Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class ViewHolder(val binding: RowAvatarVoiceBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read at tap time, so it follows later moves, and it is
            // RecyclerView.NO_POSITION once the holder is no longer bound.
            binding.cvAudio.setOnClickListener {
                onClick.invoke(absoluteAdapterPosition, true)
            }
            binding.cvVoice.setOnClickListener {
                onClick.invoke(absoluteAdapterPosition, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            RowAvatarVoiceBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return voices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val assetModel = voices[position]
        // The cast holds because onCreateViewHolder only creates this inner ViewHolder.
        with((holder as ViewHolder).binding) {
            // An assetId of "-1" marks a loading placeholder, and its card is reset to unselected
            // colours so a recycled view keeps no earlier highlight.
            if (assetModel.assetId == "-1") {
                llMain.visibility = View.GONE
                shimmer.visibility = View.VISIBLE
                cvVoice.setStrokeColor(BEColorType.parsedColor(BEColorType.TERTIARY_300.value))
                cvVoice.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TRANSPARENT.value))

            } else {
                llMain.visibility = View.VISIBLE
                shimmer.visibility = View.GONE

                // setting play button icon
                if (assetModel.isAudioBuffering) {
                    progressVoice.visibility = View.VISIBLE
                    ivAudio.visibility = View.GONE
                } else {
                    progressVoice.visibility = View.GONE
                    ivAudio.visibility = View.VISIBLE
                }
                // The play or pause icon is chosen even while the buffering spinner hides it.
                if (assetModel.isAudioPlaying) {
                    ivAudio.setImageResource(R.drawable.ic_audio_pause)
                } else {
                    ivAudio.setImageResource(R.drawable.ic_audio_play)
                }

                // With assetName "Aria" and tag "Calm" the label is "Aria - Calm", and a null or
                // empty tag leaves just "Aria".
                val name =
                    if (!TextUtils.isEmpty(assetModel.metadata?.tag)) "${assetModel.assetName} - ${assetModel.metadata?.tag ?: ""}" else assetModel.assetName
                tvVoiceName.text = name
                if (!assetModel.isSelected) {
                    cvVoice.setStrokeColor(BEColorType.parsedColor(BEColorType.TERTIARY_300.value))
                    cvVoice.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TRANSPARENT.value))
                } else {
                    cvVoice.setStrokeColor(BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value))
                    cvVoice.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.PRIMARY_100.value))
                }
            }
        }

    }
}
