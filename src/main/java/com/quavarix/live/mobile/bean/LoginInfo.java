/*
 * Plain holder that gathers a login's pieces: Weixin authorization and user profile, the token,
 * the user info and a MessageDetail session. It has no Gson annotations and no validation; each
 * field stays null until its setter is called, and the getters return the stored references.
 */
package com.quavarix.live.mobile.bean;

import com.quavarix.live.mobile.db.MessageDetail;

public class LoginInfo {

    private WeixinAuth auth;

    private WeixinUser user;

    private TokenInfo token;

    private UserInfo userInfo;

    private MessageDetail session;

    public WeixinAuth getAuth() {
        return auth;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAuth(WeixinAuth auth) {
        this.auth = auth;
    }

    public void setUser(WeixinUser user) {
        this.user = user;
    }

    public void setToken(TokenInfo token) {
        this.token = token;
    }

    public void setSession(MessageDetail session) {
        this.session = session;
    }

    public WeixinUser getUser() {
        return user;
    }

    public TokenInfo getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MessageDetail getSession() {
        return session;
    }
}
