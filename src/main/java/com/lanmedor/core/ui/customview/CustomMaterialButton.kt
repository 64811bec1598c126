package com.lanmedor.core.ui.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** Material button of the host app's screens. */
class CustomMaterialButton : MaterialButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Enables or disables the view; a disabled one is drawn half transparent. */
    fun setEnableDisable(enabled: Boolean) {
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.5f
    }
}
