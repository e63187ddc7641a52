/*
 * Builds the intent the WeChat app would send back after an auth request and feeds it to
 * WXEntryActivity, then follows a sign-in through the main screen, the stored MessageDetail row,
 * the sign-out screen and the server session. weixinResponse fills the SDK's response bundle and
 * its message extras, including a checksum computed with the SDK's own routine. A cancelled
 * response has to close the entry screen at once, start nothing and store no user.
 */
package com.solvomex.assistant;

import static com.quavarix.live.mobile.TestUtil.await;
import static com.quavarix.live.mobile.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.solvomex.assistant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * WeChat sign-in through WXEntryActivity, the user centre's name, and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantSignInTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    /** The intent the WeChat app starts WXEntryActivity with after a SendAuth request. */
    private static Intent weixinResponse(int errCode, String code) {
        // The response fields are written into extras with toBundle, the form the SDK reads back
        // on the receiving side.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same content string is both sent and checksummed, so the two must stay equal.
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        // These extras carry the SDK's message fields: token key, content, SDK version and sending
        // package.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The checksum the WeChat app signs its messages with (the open SDK's own routine).
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    @Test
    public void signInStoresTheUserTheUserCentreShowsTheNameAndSignOutClearsIt() throws Exception {
        // The code value also comes back as the user name, which is why the same string is
        // expected in the header, the database and the logout screen.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                weixinResponse(BaseResp.ErrCode.ERR_OK, "wx-code-assistant-1")).setup().get();
        // The entry screen finishes itself once sign-in completes, and by then it has started the
        // next activity.
        await(entry::isFinishing);
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The main screen is asked to open on the user centre by fragment name.
        assertEquals("AssistantUserCenterFragment", next.getStringExtra("fragmentName"));

        AssistantMainActivity main = Robolectric.buildActivity(AssistantMainActivity.class, next).setup().get();
        await(() -> "wx-code-assistant-1".equals(text(main.getWindow().getDecorView(), R.id.tv_main_text)));
        // Page 2 is the user centre tab.
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.assistant_viewpager)).getCurrentItem());
        // The stored user row holds the name from the sign-in.
        MessageDetail user = SQLite.select().from(MessageDetail.class).querySingle();
        assertEquals("wx-code-assistant-1", user.getUserName());

        // Signed in, the header opens the sign-out screen.
        main.findViewById(R.id.head_layout).performClick();
        // The header click starts the logout screen with an intent that is replayed here.
        Intent logout = shadowOf(main).getNextStartedActivity();
        AssistantLogoutActivity activity = Robolectric.buildActivity(AssistantLogoutActivity.class, logout).setup().get();
        assertEquals("wx-code-assistant-1", text(activity.getWindow().getDecorView(), R.id.logout_user_name));
        activity.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation in a dialog; pressing its OK button carries out the
        // sign-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        // The user row is deleted.
        assertNull(SQLite.select().from(MessageDetail.class).querySingle());
        // The session is closed on the user server too.
        assertEquals(2, ApiManager.getInstance().getApiService().listFavorites(user.getUserToken()).execute().body().getStatus());
        // The main screen still open behind returns to the sign-in text.
        await(() -> "微信登录".equals(text(main.getWindow().getDecorView(), R.id.tv_main_text)));
    }

    @Test
    public void aCancelInTheWeixinResponseClosesWithoutSigningIn() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                weixinResponse(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // Checked without waiting: a cancel finishes the screen during setup.
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(SQLite.select().from(MessageDetail.class).querySingle());
    }
}
