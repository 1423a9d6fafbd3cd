/*
 * A read-only record of one download thread's byte range and how many bytes of it are done,
 * together with its URL. All values are set in the constructor and there are no setters.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean;

/**
 * 一个下载线程负责的字节区间（download_thread_tab 的一行）
 */
public class ZlDownloadThreadInfo {
    private int threadId;
    private int startPos;
    private int endPos;
    /**
     * Counts the bytes this thread has already written in its range.
     */
    private int compeleteSize;
    private String url;

    public ZlDownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() { return threadId; }
    public int getStartPos() { return startPos; }
    public int getEndPos() { return endPos; }
    public int getCompeleteSize() { return compeleteSize; }
    public String getUrl() { return url; }
}
