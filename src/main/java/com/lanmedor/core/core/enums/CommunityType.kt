package com.lanmedor.core.core.enums

/** Community kinds; [value] is the number the backend sends as a community's "type". */
enum class CommunityType(val value: Int) {
    PRIVATE_COMMUNITY(2)
}
