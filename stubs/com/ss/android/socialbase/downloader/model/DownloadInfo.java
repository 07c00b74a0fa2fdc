package com.ss.android.socialbase.downloader.model;

/** Stand-in for the maker's downloader library's download state (not served). */
public class DownloadInfo {
    private final int id;
    private final String url;
    private volatile long curBytes;
    private volatile long totalBytes;

    public DownloadInfo(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setBytes(long cur, long total) {
        curBytes = cur;
        totalBytes = total;
    }
}
