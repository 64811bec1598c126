/*
 * Draws short vertical connector lines under the visible rows of a RecyclerView, as in a list of
 * steps. Each draw pass, onDraw rebuilds three parallel lists from the current children: start
 * points, end points and a colour flag. drawLines then strokes every connector except the one
 * under the last child. A connector is drawn in the primary colour when the next row is an
 * ActiveViewHolder, and in the tertiary colour otherwise.
 */
package com.lanmedor.ai.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.lanmedor.ai.ui.adapter.CreateAvatarAdapter
import com.lanmedor.core.R
import com.lanmedor.core.core.enums.BEColorType

class AvatarStepsDecor(private val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Kept parallel with toPoints and isPrimaryStrokeList, so index i in all three refers to the
     * i-th visible child of the latest onDraw pass.
     */
    private val fromPoints: MutableList<PointF> = ArrayList()
    private val toPoints: MutableList<PointF> = ArrayList()
    /**
     * Pixel sizes are resolved once at construction: 20dp is the connector's length and 40dp is
     * its horizontal offset from the child's left edge.
     */
    private val twentyDpToPx = context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
    private val fortyDpToPx = context.resources.getDimensionPixelSize(R.dimen.dimen_40dp)
    private val isPrimaryStrokeList: MutableList<Boolean> = ArrayList()
    private val defaultPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dimen_1dp).toFloat()
        color = BEColorType.parsedColor(BEColorType.TERTIARY_300.value)
    }

    private val primaryPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dimen_1dp).toFloat()
        color = BEColorType.parsedColor(BEColorType.PRIMARY_MAIN.value)
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, recyclerView, state)
        canvas.drawColor(context.resources.getColor(R.color.transparent, null))
        // Cleared on every pass because children scroll and get recycled; without this, points
        // from the previous frame would be drawn again.
        fromPoints.clear()
        toPoints.clear()
        isPrimaryStrokeList.clear()
        recyclerView.children.forEach {
            val holder = recyclerView.findContainingViewHolder(it)
            // The connector leading into the active step is drawn with the primary colour
            if(holder is CreateAvatarAdapter.ActiveViewHolder && isPrimaryStrokeList.isNotEmpty() )
               // Flips the flag of the child just before this one, which was added as false on its
               // own iteration; the non-empty check stops an active first child from indexing -1.
               isPrimaryStrokeList[isPrimaryStrokeList.size - 1] = true
            val fromPoint = PointF()
            // Example: with 20dp = 40px and 40dp = 80px, a child with left 0 and bottom 200 gets a
            // line from (80, 160) to (80, 200).
            fromPoint.y = (it.bottom - twentyDpToPx).toFloat()
            fromPoint.x = (it.left+fortyDpToPx).toFloat()
            val toPoint = PointF()
            toPoint.y = (it.bottom).toFloat()
            toPoint.x = (it.left+fortyDpToPx).toFloat()
            fromPoints.add(fromPoint)
            toPoints.add(toPoint)
            isPrimaryStrokeList.add(false)
        }
        drawLines(canvas)

    }

    private fun drawLines(canvas: Canvas) {
        for (i in fromPoints.indices) {
            // The last step has no connector below it
            if(i != fromPoints.size - 1) {
                val (fromX, fromY) = fromPoints[i].x to fromPoints[i].y
                val (toX, toY) = toPoints[i].x to toPoints[i].y
                if (isPrimaryStrokeList[i]) {
                    canvas.drawLine(fromX, fromY, toX, toY, primaryPaint)
                }else {
                    canvas.drawLine(fromX, fromY, toX, toY, defaultPaint)
                }
            }
        }
    }
}
