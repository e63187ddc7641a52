package com.quavarix.live.mobile.presenter;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.contract.LoginContract;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.request.WeixinLoginRequest;
import com.quavarix.live.mobile.result.WeixinLoginResult;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat sign-in exchange (LoginPresenter over WeixinLoginPresenter) with an access token WeChat
 * no longer accepts and the master switch on (the first sign-in and its follow status: MineFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static class View implements LoginContract.LoginView {
        MessageDetail user;
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoginSuccess(MessageDetail user) {
            this.user = user;
            events.add("success");
        }

        @Override
        public void onLoginError(int code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onSubscribeStatus(String status) {
            events.add("subscribe " + status);
        }
    }

    @Before
    public void setUp() {
        StandIns.start();
    }

    /** What WXEntryActivity does with the code WeChat hands back. */
    private static WeixinAuth authFor(String code) throws Exception {
        // execute() must report true; the auth is read from the result only after that.
        WeixinLoginResult result = new WeixinLoginResult(App.getInstance());
        assertTrue(new WeixinLoginRequest(App.getInstance(), result, code).execute());
        return result.getWeixinAuth();
    }

    @Test
    public void aStaleTokenIsRefreshedAndTheMasterSwitchSkipsTheFollowCheck() throws Exception {
        // Master switch on: no follow check. An access token WeChat no longer accepts is refreshed first.
        AppFlags.oldUser = false;
        // With the master switch on, success is expected alone, with no subscribe event.
        AppFlags.playAllOpen = true;
        AppFlags.playPartOpen = true;
        // An earlier stored user, expected to be replaced by the sign-in.
        MessageDetail earlier = new MessageDetail();
        earlier.setUserName("earlier");
        earlier.save();
        // (A code works once, so this test uses a code of its own.)
        WeixinAuth stale = authFor("wx-code-applogic-b");
        // An access token WeChat rejects, so the exchange has to refresh it before the sign-in
        // goes on.
        stale.setAccessToken("stale");

        View view = new View();
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(view);
        presenter.wechatLogin(stale);
        await(() -> !view.events.isEmpty());
        assertEquals("[success]", view.events.toString());
        // The new user replaces the stored one.
        assertEquals("wx-code-applogic-b", presenter.getLoginUser().getUserName());
        // One row: the earlier user is gone.
        assertEquals(1, SQLite.select().from(MessageDetail.class).queryList().size());
    }
}
