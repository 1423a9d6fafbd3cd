/*
 * Mutable holder for one account-server answer: an integer status and info code, a message and an
 * untyped data payload.
 */
package com.obvanix.utils.network;

/**
 * Answer of the account server: status (1 = ok), info (result code), msg and data.
 */
public class HttpMoudleBase {

    private int status;
    private int info;
    private String msg;
    /**
     * Typed as Object, so callers must check and cast whatever the answer carried.
     */
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
