package com.lanmedor.ui.core.enums

/** State of one avatar creation step: done, the one to do now, or not reached yet. */
enum class AvatarStepStatus {
    PENDING,
    ONGOING,
    DONE
}
