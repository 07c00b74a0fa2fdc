/*
 * Immutable value handed to DownloadSpeedResultCallback.onFinish once a speed test ends; the
 * constructor sets each figure once and the getters only read it.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data;

/**
 * The result of a download speed test: the file, whether it downloaded, the time it took (ms) and
 * its size (bytes).
 */
public class DownloadSpeedResult {
    private final String fileUrl;
    private final boolean downloadSuccess;
    private final long downloadTime;
    private final long fileSize;

    public DownloadSpeedResult(String fileUrl, boolean downloadSuccess, long downloadTime, long fileSize) {
        this.fileUrl = fileUrl;
        this.downloadSuccess = downloadSuccess;
        // A speed in bytes per ms is fileSize / downloadTime: 2,000,000 bytes over 4,000 ms gives
        // 500. Check downloadSuccess and a non-zero time first, because dividing a long by zero
        // throws ArithmeticException.
        this.downloadTime = downloadTime;
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getFileSize() {
        return fileSize;
    }
}
