package com.lanmedor.ai.ui.activity

import com.lanmedor.core.ui.activity.AppCompatEmbedActivity

/**
 * Declares no members; all behaviour comes from AppCompatEmbedActivity.
 */
class XCameraActivity: AppCompatEmbedActivity()
