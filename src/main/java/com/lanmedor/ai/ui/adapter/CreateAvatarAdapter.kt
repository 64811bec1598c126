package com.lanmedor.ai.ui.adapter

import android.app.Activity
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanmedor.ai.databinding.RowAvatarStepBinding
import com.lanmedor.core.core.enums.BEColorType
import com.lanmedor.ui.R
import com.lanmedor.ui.core.enums.AvatarStepStatus
import com.lanmedor.ui.data.model.AvatarCreationStep
import com.lanmedor.ui.data.model.AvatarModel

import java.util.ArrayList

/**
 * RecyclerView adapter that renders the avatar creation checklist (persona, face, voice steps).
 *
 * Each row can show one of three content areas, chosen by its position:
 * - **Persona preview** – shows the name and headline from [currentAvatar.persona] once the step is no longer ongoing.
 * - **Face preview** – shows an upload prompt before upload, or the uploaded display picture after upload.
 * - **Voice preview** – shows a select button before selection, or the voice name with an
 *   audio-play button after selection.
 *
 * Two view types are used to visually distinguish reached steps from pending future steps:
 * - [VIEW_TYPE_PENDING] – muted rows showing only title and description (not yet reached).
 * - [VIEW_TYPE_ACTIVE] – the current step (ONGOING) or completed steps (DONE), with a numbered badge or tick.
 *
 * Both view types are rendered from the same XML row layout, selected via
 * [getItemViewType]. Active rows show the preview section for their position; pending rows hide all of them.
 *
 * @param context The hosting [Activity], used for image loading.
 * @param currentAvatar The [AvatarModel] providing persona, face, and voice data.
 * @param steps The list of [AvatarCreationStep] items to display.
 * @param onClick Lambda invoked when the user taps a step row or its action button (upload/select/audio).
 */
class CreateAvatarAdapter(private val context: Activity, private var currentAvatar : AvatarModel, private val steps: ArrayList<AvatarCreationStep>, private val onClick: ((position: Int, isAudio: Boolean) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any status other than PENDING counts as active, so ONGOING and DONE rows share one holder
     * type and one bind branch.
     */
    override fun getItemViewType(position: Int): Int {
        return if (steps[position].status == AvatarStepStatus.PENDING)
            VIEW_TYPE_PENDING else VIEW_TYPE_ACTIVE
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types inflate the same row layout. Only the bind branch and the click wiring
        // differ.
        val binding = RowAvatarStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return if(viewType == VIEW_TYPE_PENDING)
            PendingViewHolder(binding)
        else
            ActiveViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return steps.size
    }

    /**
     * Holders are recycled, so every branch sets each visibility and color it uses. A value left
     * unset would keep whatever the previous row had.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val step = steps[position]
        if(holder is ActiveViewHolder) {
            holder.binding.tvId.text = step.id.toString()
            holder.binding.tvTitle.text = step.title
            holder.binding.tvDesc.text = step.desc
            // This gives the audio icon a per-row tag, for example "iv_audio 2" for the voice row.
            holder.binding.voicePreview.ivAudio.tag = "iv_audio " + position
            holder.binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
            holder.binding.tvId.setTextColor(BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value))
            // ONGOING and DONE rows can reuse each other's holder. Both branches therefore set the
            // card background, badge colors, and tick/number visibility.
            if (step.status == AvatarStepStatus.ONGOING) {
                holder.binding.cvMain.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.PRIMARY_100.value))
                holder.binding.cvId.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
                holder.binding.cvId.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.WHITE.value))
                holder.binding.tvId.visibility = View.VISIBLE
                holder.binding.ivTick.visibility = View.GONE
            } else if(step.status == AvatarStepStatus.DONE) {
                holder.binding.cvMain.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.WHITE.value))
                holder.binding.cvId.strokeColor = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
                holder.binding.cvId.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value))
                holder.binding.tvId.visibility = View.GONE
                holder.binding.ivTick.visibility = View.VISIBLE
            }
            holder.binding.tvTitle.setTextColor(BEColorType.parsedColor(BEColorType.SECONDARY_MAIN.value))
            holder.binding.tvDesc.setTextColor(BEColorType.parsedColor(BEColorType.SECONDARY_300.value))
            holder.binding.ivArrow.imageTintList = ColorStateList.valueOf(BEColorType.parsedColor(BEColorType.SECONDARY_MAIN.value))
            // Previews are tied to fixed positions: 0 is persona, 1 is face, 2 is voice. A row at
            // position 3 or later shows none of them.
            if(position == 0) {
                if (step.status == AvatarStepStatus.ONGOING) {
                    holder.binding.personaPreview.root.visibility = View.GONE
                } else {
                    // A null persona sets null text, which leaves both fields empty.
                    holder.binding.personaPreview.tvName.text = currentAvatar.persona?.name
                    holder.binding.personaPreview.tvDescription.text = currentAvatar.persona?.headline
                    holder.binding.personaPreview.root.visibility = View.VISIBLE
                }
            } else {
                holder.binding.personaPreview.root.visibility = View.GONE
            }
            if(position == 1) {
                holder.binding.facePreview.root.visibility = View.VISIBLE
                if (step.status == AvatarStepStatus.ONGOING) {
                    holder.binding.facePreview.llFaceBeforeUpload.visibility = View.VISIBLE
                    holder.binding.facePreview.llFaceAfterUpload.visibility = View.GONE
                } else {
                    holder.binding.facePreview.llFaceBeforeUpload.visibility = View.GONE
                    holder.binding.facePreview.llFaceAfterUpload.visibility = View.VISIBLE
                    // The same URL is passed for both image arguments. A missing face or URL
                    // becomes an empty string.
                    holder.binding.facePreview.dpFaceAfter.setDpWithImage(context,false, currentAvatar.face?.dpPublicUrl?:"" , currentAvatar.face?.dpPublicUrl?:"",false)
                }
            } else {
                holder.binding.facePreview.root.visibility = View.GONE
            }
            if(position == 2) {
                holder.binding.voicePreview.root.visibility = View.VISIBLE
                if (step.status == AvatarStepStatus.ONGOING) {
                    holder.binding.voicePreview.llAudioBeforeUpload.visibility = View.VISIBLE
                    holder.binding.voicePreview.llAudioAfterUpload.visibility = View.GONE
                } else {
                    holder.binding.voicePreview.llAudioBeforeUpload.visibility = View.GONE
                    holder.binding.voicePreview.llAudioAfterUpload.visibility = View.VISIBLE
                    holder.binding.voicePreview.cvVoice.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_100.value)
                    holder.binding.voicePreview.cvVoice.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TERTIARY_100.value))
                    // The play/pause icon follows the step's isAudioPlaying flag. The row must be
                    // rebound for a change to show.
                    if(step.isAudioPlaying)
                        holder.binding.voicePreview.ivAudio.setImageResource(R.drawable.ic_audio_pause)
                    else
                        holder.binding.voicePreview.ivAudio.setImageResource(R.drawable.ic_audio_play)
                    // For assetName "Calm" and tag "Warm" this gives "Calm - Warm". An empty or
                    // null tag gives just "Calm". A null assetName becomes "".
                    val name = if(!TextUtils.isEmpty(currentAvatar.voice?.metadata?.tag)) "${currentAvatar.voice?.assetName?:""} - ${currentAvatar.voice?.metadata?.tag?:""}" else "${currentAvatar.voice?.assetName?:""}"
                    holder.binding.voicePreview.tvVoiceName.text = name
                }
            } else {
                holder.binding.voicePreview.root.visibility = View.GONE
            }
        } else if(holder is PendingViewHolder) {
            holder.binding.tvId.text = step.id.toString()
            holder.binding.tvTitle.text = step.title
            holder.binding.tvDesc.text = step.desc
            // The fixed suffix "pos" carries no number, so it never equals an active row's
            // "iv_audio N" tag.
            holder.binding.voicePreview.ivAudio.tag = "iv_audio pos"
            holder.binding.tvId.setTextColor(BEColorType.parsedColor(BEColorType.TERTIARY_MAIN.value))
            holder.binding.cvId.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
            holder.binding.cvId.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TERTIARY_200.value))
            holder.binding.tvId.visibility = View.VISIBLE
            holder.binding.ivTick.visibility = View.GONE
            holder.binding.cvMain.strokeColor = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
            holder.binding.cvMain.setCardBackgroundColor(BEColorType.parsedColor(BEColorType.TERTIARY_100.value))
            // Pending rows hide all three previews whatever their position.
            holder.binding.personaPreview.root.visibility = View.GONE
            holder.binding.facePreview.root.visibility = View.GONE
            holder.binding.voicePreview.root.visibility = View.GONE
            holder.binding.tvTitle.setTextColor(BEColorType.parsedColor(BEColorType.TERTIARY_MAIN.value))
            holder.binding.tvDesc.setTextColor(BEColorType.parsedColor(BEColorType.TERTIARY_MAIN.value))
            holder.binding.ivArrow.imageTintList = ColorStateList.valueOf(BEColorType.parsedColor(BEColorType.TERTIARY_300.value))
        }
    }

    /**
     * These values are compared only within this adapter. getItemViewType returns them and
     * onCreateViewHolder branches on them.
     */
    companion object {
        /** View-type constant for pending (not-yet-reached) steps—rendered as a muted row. */
        const val VIEW_TYPE_PENDING = 0

        /** View-type constant for active (ONGOING) and completed (DONE) steps—rendered with preview content. */
        const val VIEW_TYPE_ACTIVE = 1
    }

    /** ViewHolder for pending (future) steps that have not yet been reached by the user. */
    inner class PendingViewHolder(val binding : RowAvatarStepBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * ViewHolder for active (ONGOING) and completed (DONE) steps.
     *
     * Wires click listeners at init time using [absoluteAdapterPosition]. The isAudio flag
     * distinguishes audio-play taps from row/select/upload taps.
     */
    inner class ActiveViewHolder(val binding : RowAvatarStepBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are attached once per holder. The position is read at tap time, so rebinding
         * to another row needs no new listener. absoluteAdapterPosition is
         * RecyclerView.NO_POSITION (-1) when the holder has no position at that moment, and that
         * value reaches onClick unchanged.
         */
        init {
            binding.facePreview.btnUpload.setEnableDisable(true)
            binding.voicePreview.btnSelect.setEnableDisable(true)
            // Tapping the row body, upload, or select all report isAudio = false. The caller tells
            // them apart only by position.
            binding.rlMain.setOnClickListener {
                onClick(absoluteAdapterPosition, false)
            }
            binding.facePreview.btnUpload.setOnClickListener {
                onClick(absoluteAdapterPosition, false)
            }
            binding.voicePreview.btnSelect.setOnClickListener {
                onClick(absoluteAdapterPosition, false)
            }
            // Only the audio card reports isAudio = true.
            binding.voicePreview.cvAudio.setOnClickListener {
                onClick(absoluteAdapterPosition, true)
            }
        }
    }
}
