/*
 * Subclasses LinearLayout without new behaviour; each constructor passes its arguments to the
 * superclass so the view can be created in code or inflated.
 */
package com.lanmedor.core.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Linear layout of the host app's screens. */
class CustomLinearLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
