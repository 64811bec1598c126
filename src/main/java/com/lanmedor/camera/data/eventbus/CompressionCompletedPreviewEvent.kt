package com.lanmedor.camera.data.eventbus

/**
 * Posted by CompressionWorker when its ffmpeg command has ended (not when it was cancelled).
 * whichSession is the "whichSession" value the work was started with, e.g. "session_download".
 */
class CompressionCompletedPreviewEvent(
    val isCompleted: Boolean,
    val whichSession: String?
)
