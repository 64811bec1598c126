package com.lanmedor.core.core.enums

/** Which AI tooltip is shown; AIUtility keeps one "shown" counter per type (video covers every other type). */
enum class AutoTooltipType {
    AUTO_CREATE_COMMUNITY,
    AUTO_CREATE_LOOP,
    AUTO_CREATE_VIDEO
}
