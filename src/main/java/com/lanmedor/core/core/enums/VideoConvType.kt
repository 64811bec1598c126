package com.lanmedor.core.core.enums

/** Where a converted video is posted; [value] travels as the worker's "convType" input. */
enum class VideoConvType(val value: Int) {
    LOOP(1)
}
