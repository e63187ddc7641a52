package com.quavarix.live.mobile.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.result.WeixinLoginResult;
import com.quavarix.live.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat sign-in code exchanged for the user's OAuth token (what WXEntryActivity sends), against
 * the WeChat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinLoginRequestTest {

    private Application app;

    @Before
    public void setUp() {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void codeIsExchangedForTheUsersToken() {
        WeixinLoginResult result = new WeixinLoginResult(app);
        assertTrue(new WeixinLoginRequest(app, result, "wx-code-alice").execute());
        WeixinAuth auth = result.getWeixinAuth();
        assertEquals("oAlice0001", auth.getOpenId());
        assertEquals("uAlice0001", auth.getUnionId());
        assertFalse(TextUtils.isEmpty(auth.getAccessToken()));
        assertFalse(TextUtils.isEmpty(auth.getRefreshToken()));
    }
}
