/*
 * A progress snapshot filled in through setters. percent and speed have no getters here, so
 * toString is the only place their values are read back.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean;

/**
 * 下载进度：progress 为 0-100，percent 如 "45%"，speed 如 "120KB/s"
 */
public class ZlProgressInfo {
    private int progress;
    private String percent;
    private String speed;

    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public void setPercent(String percent) { this.percent = percent; }
    public void setSpeed(String speed) { this.speed = speed; }

    @Override
    public String toString() {
        // For example: ZlProgressInfo{progress=45, percent='45%', speed='120KB/s'}.
        return "ZlProgressInfo{progress=" + progress + ", percent='" + percent + "', speed='" + speed + "'}";
    }
}
