/*
 * Stand-in for the PRDownloader library (com.downloader), which no package registry serves.
 * Written from the callers in this project: only the members they use.
 * One download: OkHttp fetches the URL on a background thread into a temporary file, which is
 * renamed to the target name only when complete, so a partial file never looks finished.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long PROGRESS_INTERVAL_MS = 200;
    /** Downloads started and not yet ended, by id, for PRDownloader.cancel. */
    static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId = NEXT_ID.getAndIncrement();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Accepted for the callers; this stand-in never pauses a download, so it is not called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Accepted for the callers; PRDownloader.cancel stops a download without calling it. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    /** Starts the download on a background thread and returns its id. */
    public int start(OnDownloadListener listener) {
        RUNNING.put(downloadId, this);
        Thread thread = new Thread(() -> run(listener), "prdownloader-" + downloadId);
        thread.setDaemon(true);
        thread.start();
        return downloadId;
    }

    private void run(OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            onMain(onStartOrResumeListener::onStartOrResume);
        }
        File target = new File(dirPath, fileName);
        File temp = new File(target.getPath() + ".temp");
        try {
            Request request = new Request.Builder().url(url).build();
            call = CLIENT.newCall(request);
            if (cancelled) return;
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    postError(listener, new Error("HTTP " + response.code() + " for " + url));
                    return;
                }
                File dir = target.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                long total = body.contentLength();
                long done = 0;
                long lastReport = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long now = SystemClock.uptimeMillis();
                        if (onProgressListener != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            Progress progress = new Progress(done, total);
                            onMain(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
            }
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            onMain(listener::onDownloadComplete);
        } catch (IOException | IllegalArgumentException e) {
            temp.delete();
            postError(listener, new Error(e.toString()));
        } finally {
            RUNNING.remove(downloadId);
        }
    }

    void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    private void postError(OnDownloadListener listener, Error error) {
        onMain(() -> listener.onError(error));
    }

    /** Runs the listener call on the main thread unless the download was cancelled by then. */
    private void onMain(Runnable task) {
        mainHandler.post(() -> {
            if (!cancelled) task.run();
        });
    }
}
