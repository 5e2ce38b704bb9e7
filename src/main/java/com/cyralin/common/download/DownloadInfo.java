/*
 * Plain mutable record of one download: its url, a status code and byte counts. Status and counts
 * start at 0, and the class holds no logic.
 */
package com.cyralin.common.download;

public class DownloadInfo {
    private String url;
    /**
     * Its codes are not interpreted here; callers decide what each value means.
     */
    private int status;
    private long downloadedBytes;
    private long totalBytes;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
