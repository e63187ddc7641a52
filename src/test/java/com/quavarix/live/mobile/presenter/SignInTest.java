package com.quavarix.live.mobile.presenter;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
 * The WeChat sign-in exchange (LoginPresenter over WeixinLoginPresenter): WeChat tokens and
 * profile, the user server's ticket and session, the stored user, the sign-in broadcast and, when
 * the switches ask for it, the official-account follow status.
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
        WeixinLoginResult result = new WeixinLoginResult(App.getInstance());
        assertTrue(new WeixinLoginRequest(App.getInstance(), result, code).execute());
        return result.getWeixinAuth();
    }

    @Test
    public void signInStoresTheUserAndReportsTheFollowStatus() throws Exception {
        // New user, master switch off, channel switch on: the follow status is asked for.
        AppFlags.updateEnabled = false;
        AppFlags.debugEnabled = false;
        AppFlags.logEnabled = true;
        // (A code works once, so this test uses codes of its own.)
        WeixinAuth auth = authFor("wx-code-applogic-a");

        View view = new View();
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(view);
        presenter.wechatLogin(auth);
        await(() -> view.events.size() >= 2);

        assertEquals("[success, subscribe 1]", view.events.toString());
        MessageDetail stored = presenter.getLoginUser();
        assertEquals("wx-code-applogic-a", stored.getCode());
        assertEquals(view.user.getLabel(), stored.getLabel());
        assertNotNull(stored.getName());
        assertEquals(1, SQLite.select().from(MessageDetail.class).queryList().size());

        List<Intent> sent = shadowOf(App.getInstance()).getBroadcastIntents();
        assertEquals("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS", sent.get(sent.size() - 1).getAction());

        // Signing in again replaces the stored user; no follow check with the master switch on.
        // An access token WeChat no longer accepts is refreshed first.
        AppFlags.debugEnabled = true;
        view.events.clear();
        WeixinAuth stale = authFor("wx-code-applogic-b");
        stale.setAccessToken("stale");
        presenter.wechatLogin(stale);
        await(() -> !view.events.isEmpty());
        assertEquals("[success]", view.events.toString());
        assertEquals("wx-code-applogic-b", presenter.getLoginUser().getCode());
        assertEquals(1, SQLite.select().from(MessageDetail.class).queryList().size());
    }
}
