/*
 * Stand-in for the PRDownloader library (com.downloader), which no package registry serves.
 * Written from the callers in this project: only the members they use. Downloads run for real over
 * HTTP with OkHttp; listeners are called on the main thread.
 */
package com.downloader;

public final class PRDownloader {
    private PRDownloader() {
    }

    /** Starts describing a download of url into dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id; its listeners are not called after this. */
    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequest.RUNNING.remove(downloadId);
        if (request != null) request.cancel();
    }
}
