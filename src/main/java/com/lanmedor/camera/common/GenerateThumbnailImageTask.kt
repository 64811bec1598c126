package com.lanmedor.camera.common

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import kotlin.math.min

/**
 * Takes the frame of a video file nearest to a position and scales it to fit width x height
 * (aspect ratio kept). The callback gets the bitmap (null when no frame could be read) and the
 * position in milliseconds. run() does the work on the calling thread.
 *
 * @param file the video path and a flag the callers pass as false (a local file)
 */
class GenerateThumbnailImageTask(
    context: Context?,
    private val positionMs: Long,
    private val width: Int,
    private val height: Int,
    private val file: Pair<String, Boolean>,
    private val callback: (Bitmap?, Long) -> Unit
) : Runnable {

    override fun run() {
        var thumbnail: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.first)
            val frame = retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (frame != null && frame.width > 0 && frame.height > 0 && width > 0 && height > 0) {
                val scale = min(width.toFloat() / frame.width, height.toFloat() / frame.height)
                thumbnail = Bitmap.createScaledBitmap(
                    frame,
                    (frame.width * scale).toInt().coerceAtLeast(1),
                    (frame.height * scale).toInt().coerceAtLeast(1),
                    true
                )
            } else {
                thumbnail = frame
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        callback(thumbnail, positionMs)
    }
}
