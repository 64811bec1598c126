/*
 * Wraps a request's body so that each chunk OkHttp writes reports the bytes sent so far, the total
 * and whether they match; BaseAPIService adds it to a per-call client for presigned PUT uploads.
 */
package com.lanmedor.core.data.remote.webservices

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/** OkHttp interceptor that reports how much of a request body has been sent. */
class ProgressInterceptor(private val listener: ProgressListener) : Interceptor {

    interface ProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request without a body, such as a GET, goes through unchanged.
        val body = request.body ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().method(request.method, CountingBody(body)).build())
    }

    private inner class CountingBody(private val delegate: RequestBody) : RequestBody() {
        override fun contentType(): MediaType? = delegate.contentType()

        override fun contentLength(): Long = delegate.contentLength()

        override fun writeTo(sink: BufferedSink) {
            // An unknown length is -1, so written never equals total and done stays false.
            val total = contentLength()
            var written = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    // Counting after super.write means a chunk whose write throws is never
                    // reported.
                    super.write(source, byteCount)
                    written += byteCount
                    listener.onProgress(written, total, written == total)
                }
            }.buffer()
            delegate.writeTo(counting)
            // Flushing the buffered wrapper pushes its last bytes through the counting sink, so
            // the final report, with done true, can come from here.
            counting.flush()
        }
    }
}
