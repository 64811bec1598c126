/*
 * Stand-in for the PRDownloader library (com.downloader), which no package registry serves.
 * Written from the callers in this project: only the members they use.
 */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
