/*
 * Connects the login view to WeixinLoginPresenter. wechatLogin starts a login from a WeChat auth
 * result, and the callback relays errors, the loaded user and the follow status back to the view.
 * getLoginUser reads the current user straight from the login model.
 */
package com.quavarix.live.mobile.presenter;

import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.contract.LoginContract.LoginView;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.login.WeixinLoginPresenter;
import com.quavarix.live.mobile.util.LogUtil;

public class LoginPresenter extends BasePresenter<LoginView> {
    private WeixinLoginPresenter loginModel;

    @Override
    protected void init() {
        loginModel = new WeixinLoginPresenter();
        // The callback is registered right after the model is created, so it is in place before
        // wechatLogin can run.
        loginModel.setCallback(loginCallback);
    }

    public void wechatLogin(WeixinAuth user) {
        loginModel.startLogin(user);
    }

    @Override
    protected void dispose() {
    }

    public MessageDetail getLoginUser() {
        return loginModel.getCurrentUser();
    }

    /**
     * Each callback calls getView() directly with no thread switch, so it runs on whichever thread
     * WeixinLoginPresenter invokes it on.
     */
    private WeixinLoginPresenter.LoginCallback loginCallback = new WeixinLoginPresenter.LoginCallback() {
        @Override
        public void onError(final int code, final String message) {
            getView().onLoginError(code, message);
        }

        @Override
        public void onUserLoaded(MessageDetail loginUser) {
            LogUtil.log("用户微信登录成功结果回调,loginUser :" + loginUser);
            getView().onLoginSuccess(loginUser);
        }

        @Override
        public void onFollowStatus(String subscrible) {
            LogUtil.log("用户公众号关注状态接口请求结果回调,subscrible :" + subscrible);
            getView().onSubscribeStatus(subscrible);
        }
    };
}
