/*
 * Pre-processes a response on the worker thread according to its NetworkAction. Only PRODUCT_LIST
 * is turned into an object; every other action returns the raw response string.
 */
package com.obvanix.sdk.channel.platform.network.impl;

import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.tools.DesUtil;

/**
 * entends from {@link ResultParser}
 * <p/>
 */
public class ResultParserImpl implements ResultParser {

    @Override
    public Object parserResultInWorkThread(Object type, String url, String responseString) {
        NetworkAction actionTag = (NetworkAction) type;
        Object result = responseString ;
        switch (actionTag) {
            case PRODUCT_LIST:
                // The body first goes through DesUtil.getPdxvReceiveString, and that string is
                // then turned into a GoodsList via GoodsList.toJsonBean.
                String res = DesUtil.getPdxvReceiveString(responseString);
                result = new GoodsList(GoodsList.toJsonBean(res));
                break;
            default:
                //在子线中执行的预处理结果，例如解析JSON为bean
                break;
        }
        return result;
    }
}
