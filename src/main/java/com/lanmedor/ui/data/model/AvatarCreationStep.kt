package com.lanmedor.ui.data.model

import com.lanmedor.ui.core.enums.AvatarStepStatus
import java.io.Serializable

/** One row of the avatar creation checklist. */
class AvatarCreationStep @JvmOverloads constructor(
    val id: Int,
    val title: String?,
    val desc: String?,
    var status: AvatarStepStatus,
    var isAudioPlaying: Boolean = false
) : Serializable
