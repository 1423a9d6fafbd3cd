package com.obvanix.sdk.channel.platform.bean;

/** QQ 会员信息（由 InstanceCore 保存） */
public class QqVipInfo {
}
