/*
 * Subclasses MaterialCardView and adds nothing of its own; the constructors forward to the
 * superclass, so code, XML inflation and style attributes behave as usual.
 */
package com.lanmedor.core.ui.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/** Material card view of the host app's screens. */
class CustomMaterialCardView : MaterialCardView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
