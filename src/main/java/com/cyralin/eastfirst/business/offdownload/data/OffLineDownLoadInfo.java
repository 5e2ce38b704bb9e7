package com.cyralin.eastfirst.business.offdownload.data;

/**
 * The progress of an offline download as its listeners get it: the channel being saved,
 * "channel/channels" in percent, "article/articles" in progress, and whether all finished well.
 */
public class OffLineDownLoadInfo {
    private boolean downLoadAllFinisnedSuccess;
    private String channelName;
    private String percent;
    private String progress;

    public boolean isDownLoadAllFinisnedSuccess() {
        return downLoadAllFinisnedSuccess;
    }

    public void setDownLoadAllFinisnedSuccess(boolean success) {
        this.downLoadAllFinisnedSuccess = success;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
