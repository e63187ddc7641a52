package com.quavarix.live.mobile.contract;

import com.quavarix.live.mobile.db.MessageDetail;

/**
 * Declares nothing itself; it only groups LoginView.
 */
public interface LoginContract {

    /**
     * A screen with WeChat sign-in, as LoginPresenter drives it.
     */
    interface LoginView {
        /**
         * The signed-in user comes as a MessageDetail.
         */
        void onLoginSuccess(MessageDetail user);

        void onLoginError(int code, String msg);

        /**
         * The user's official-account status: "0" not following, "1" following, "2" unfollowed.
         */
        void onSubscribeStatus(String status);
    }
}
