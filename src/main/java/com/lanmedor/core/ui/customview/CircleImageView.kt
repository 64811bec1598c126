/*
 * Clips an image view's drawing to a circle over a filled circle background. Each onDraw derives
 * the circle from the current size, fills it with backgroundPaint, then clips the canvas to that
 * same circle before the superclass draws the image, and restores the canvas afterwards.
 */
package com.lanmedor.core.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/** Image view drawn inside a circle, over an optional circle background colour. */
class CircleImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val circlePath = Path()
    /**
     * Transparent until setCircleBackgroundColorResource is called, so by default only the clipped
     * image shows.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    fun setCircleBackgroundColorResource(@ColorRes colorRes: Int) {
        backgroundPaint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The smaller side sets the radius: a 200 by 100 view gives centre (100, 50) and radius
        // 50.
        val radius = minOf(width, height) / 2f
        circlePath.reset()
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW)
        canvas.drawCircle(cx, cy, radius, backgroundPaint)
        val save = canvas.save()
        canvas.clipPath(circlePath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
