package com.quavarix.live.mobile.bean;

/**
 * WeChat's reply to the access token check (/sns/auth): its errcode, 0 when the token is valid.
 */
public class WeixinAuthCheckResult extends IntValue {
}
