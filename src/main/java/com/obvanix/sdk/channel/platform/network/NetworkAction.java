package com.obvanix.sdk.channel.platform.network;

/**
 * Each constant names one server call. Adding a constant at the end keeps existing ordinal()
 * values; inserting one in the middle shifts every later ordinal.
 */
public enum NetworkAction {

    /**
     * 获取商品列表
     */
    PRODUCT_LIST,

    /**
     * 服务器登录验证
     */
    VERIFY_LOGIN_RESULT,

    /**
     * 服务器请求订单ID
     */
    CREATE_ORDER_FROM_SERVER,

    /**
     * 服务器支付订单发货
     */
    VERIFY_ORDER,

    /**
     * 订单列表
     */
    ORDER_LIST,

    /**
     * Host
     */
    HOST,

    /**
     * 获取第一屏消息
     */
    GET_FIRST_SCREEN,

    /**
     * 预览包支付异步通知
     */
    PAY_NOTIFY,

    /**
     * 获取预览包应用宝年卡充值最近一次充值成功（成功标识和充值金额）
     */
    PAY_YYBBENFIT,

    /**
     * 验证华为返回的认证信息
     */
    HW_AUTH,

    /**
     * 获取新版本信息
     */
    GET_NEW_VERSION,

    /**
     * 获取对应渠道服务端登录
     * */
    VERIFY_LOGIN_RESULT_REAL,

    /**
     * 获取zBilling服务器连接接口
     * */
    GET_BILLING_CONNECT,

    /**
     * 客服登录
     */
    CUSTOMER_SERVICE_LOGIN,

    /***
     * 获取zBilling key
     * **/
    GET_BILLING_KEY,

    /**
     * 获取platform.property内容
     * */
    PLATFORM_PROPERTY,

    /***
     * 获取启动通道退款信息接口
     * **/
    GET_CHANNELINFO,

    /***
     * 获取推送/公告节点
     * **/
    GET_NOTICENODE,

    /***
     * 获取渠道限额
     * **/
    PAY_LIMIT,

    /**
     * 是否显示激活码输入界面
     */
    CHECK_ACTIVATION,

    /**
     * 是否显示通过激活码验证
     */
    CHECK_ACTIVATION2,

    /**
     * Additional authorization settings
     */
    AAS_FROM_SERVER,
    /**
     * 加入聊天室
     */
    QQ_GROUP,
    /**
     * 数盟上报
     */
    SHUMENG_UPLOAD,
    /***
     * 聊天SDK sub_key
     */
    CHAT_MONITOR_KEY,

}
