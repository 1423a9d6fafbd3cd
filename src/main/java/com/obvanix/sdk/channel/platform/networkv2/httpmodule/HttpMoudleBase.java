/*
 * Holds the decoded reply of the stalone service, filled in through its setters.
 */
package com.obvanix.sdk.channel.platform.networkv2.httpmodule;

/**
 * Decrypted answer of the stalone service: code (0 = ok), data, msg and the request id.
 */
public class HttpMoudleBase {

    private int code;
    private Object data;
    private String msg;
    /**
     * The request id sent back with the reply, kept so a reply can be matched to its request.
     */
    private String rid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
