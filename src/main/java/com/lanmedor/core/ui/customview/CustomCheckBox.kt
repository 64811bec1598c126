package com.lanmedor.core.ui.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import com.lanmedor.core.core.enums.BEColorType

/** Check box of the host app's screens. */
class CustomCheckBox : AppCompatCheckBox {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Tints the box with the primary colour when checked and the tertiary colour otherwise. */
    fun setTintColor(checked: Boolean) {
        val type = if (checked) BEColorType.PRIMARY_MAIN else BEColorType.TERTIARY_MAIN
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(BEColorType.parsedColor(type.value)))
    }
}
