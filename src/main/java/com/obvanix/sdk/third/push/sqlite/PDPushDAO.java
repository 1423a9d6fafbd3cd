/*
 * Plain mutable bean for one local push record, holding an int id, a title, the content and a time
 * value. Fields stay at 0 or null until their setters run.
 */
package com.obvanix.sdk.third.push.sqlite;

/**
 * pdpush 表的一条本地推送：标题、内容、推送时间（毫秒）
 */
public class PDPushDAO {
    private int id;
    private String title;
    private String content;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
