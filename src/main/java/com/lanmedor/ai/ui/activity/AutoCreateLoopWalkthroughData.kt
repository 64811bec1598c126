/*
 * Holds one walkthrough page: its id, drawable, title and description.
 */
package com.lanmedor.ai.ui.activity

import androidx.annotation.DrawableRes

data class AutoCreateLoopWalkthroughData(
	val id: Int,
	@DrawableRes val image: Int,
	val title1: String, val description: String
)
