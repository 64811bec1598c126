package com.lanmedor.ui.ui.customview.audiorecordview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Live recording level: each [update] adds one bar for the given amplitude (0..32767, a 16-bit
 * PCM peak) at the right edge; older bars move left and drop off when the view is full.
 */
class AudioRecordView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val density = resources.displayMetrics.density
    private val chunkWidth = 3 * density
    private val chunkSpace = 2 * density
    private val minChunkHeight = 2 * density
    private val chunks = ArrayList<Float>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeCap = Paint.Cap.ROUND
        strokeWidth = chunkWidth
    }

    fun setChunkColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun update(amplitude: Int) {
        chunks.add(amplitude.coerceIn(0, MAX_AMPLITUDE) / MAX_AMPLITUDE.toFloat())
        val maxChunks = (width / (chunkWidth + chunkSpace)).toInt().coerceAtLeast(1)
        while (chunks.size > maxChunks) chunks.removeAt(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val usable = height - paddingTop - paddingBottom - chunkWidth
        var x = width - paddingRight - chunkWidth / 2
        for (i in chunks.indices.reversed()) {
            val half = maxOf(minChunkHeight, chunks[i] * usable) / 2
            canvas.drawLine(x, centerY - half, x, centerY + half, paint)
            x -= chunkWidth + chunkSpace
            if (x < paddingLeft) break
        }
    }

    private companion object {
        const val MAX_AMPLITUDE = 32767
    }
}
