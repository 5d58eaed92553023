/*
 * Holds the fields of a WeChat payment order, each bound to its JSON key through fastjson
 * annotations; @Keep stops code shrinking from renaming or removing the class and its fields.
 */
package com.mirotra.purchase.wechat;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class WechatOrder {
    // App ID
    @JSONField(name = "appid")
    public String appId;
    // 商家 sdk id
    @JSONField(name = "partnerid")
    public String partnerId;
    // 预支付订单号
    @JSONField(name = "prepayid")
    public String prepayId;
    // 随机串，验证签名
    @JSONField(name = "noncestr")
    public String nonceStr;
    // 时间戳，验证签名
    @JSONField(name = "timestamp")
    public String timeStamp;
    // 签名
    @JSONField(name = "sign")
    public String sign;
    @JSONField(name = "out_trade_no")
    public String orderId;
}
