package com.lanmedor.camera.data.viewmodel

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps, per output path, whether its ffmpeg encode has finished: false when an encode is started,
 * true once CompressionWorker has written the file.
 */
class GenuinFFMpegManager private constructor() {
    private val encodeDone = ConcurrentHashMap<String, Boolean>()

    fun addValueToHashmap(key: String, value: Boolean) {
        encodeDone[key] = value
    }

    companion object {
        private val manager = GenuinFFMpegManager()

        @JvmStatic
        fun getInstance(): GenuinFFMpegManager? = manager
    }
}
