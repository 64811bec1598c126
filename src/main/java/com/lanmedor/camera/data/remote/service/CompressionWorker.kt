package com.lanmedor.camera.data.remote.service

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.lanmedor.camera.data.eventbus.CompressionCompletedPreviewEvent
import com.lanmedor.camera.data.viewmodel.GenuinFFMpegManager
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CountDownLatch

/**
 * Runs the FFmpeg command of its input data ("command"; "path" is the output file, "whichSession"
 * names the job) and posts CompressionCompletedPreviewEvent with the outcome. The output data
 * carries the FFmpegKit "sessionId". Stopping the work cancels the ffmpeg run, and a cancelled
 * run posts no event.
 */
class CompressionWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    @Volatile
    private var sessionId: Long = -1

    override fun doWork(): Result {
        val command = inputData.getString("command")
        val path = inputData.getString("path")
        val whichSession = inputData.getString("whichSession")
        if (command.isNullOrBlank()) {
            EventBus.getDefault().post(CompressionCompletedPreviewEvent(false, whichSession))
            return Result.failure()
        }

        val finished = CountDownLatch(1)
        val session = FFmpegKit.executeAsync(command) { finished.countDown() }
        sessionId = session.sessionId
        if (isStopped) FFmpegKit.cancel(sessionId)
        finished.await()

        val outputData = Data.Builder().putLong("sessionId", sessionId).build()
        if (ReturnCode.isCancel(session.returnCode) || isStopped) {
            return Result.failure(outputData)
        }
        val success = ReturnCode.isSuccess(session.returnCode)
        if (!success) {
            Log.w("CompressionWorker", session.output)
        }
        if (path != null) {
            GenuinFFMpegManager.getInstance()?.addValueToHashmap(path, success)
        }
        EventBus.getDefault().post(CompressionCompletedPreviewEvent(success, whichSession))
        return if (success) Result.success(outputData) else Result.failure(outputData)
    }

    override fun onStopped() {
        if (sessionId != -1L) FFmpegKit.cancel(sessionId)
        super.onStopped()
    }
}
