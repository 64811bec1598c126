/*
 * Declares four constants in order: PENDING, IN_PROGRESS, COMPLETED and FAILED.
 */
package com.lanmedor.ai.core.enums

enum class VideoGenerateOptions {
    PENDING, IN_PROGRESS, COMPLETED, FAILED
}
