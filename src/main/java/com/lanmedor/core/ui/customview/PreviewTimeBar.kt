package com.lanmedor.core.ui.customview

import android.content.Context
import android.util.AttributeSet
import com.github.rubensousa.previewseekbar.media3.PreviewTimeBar as LibraryPreviewTimeBar

/**
 * Time bar of the video screens. It is the previewseekbar library's media3 time bar, so it works
 * as a PlayerView controller's `@id/exo_progress` and takes a PreviewLoader and scrub listeners.
 */
class PreviewTimeBar : LibraryPreviewTimeBar {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
