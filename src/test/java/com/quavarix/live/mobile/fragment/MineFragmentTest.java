/*
 * Walks the mine tab through sign-in and sign-out on a home screen started without play permission
 * and with only partial play open. It first opens the tab with an intent that names just the
 * fragment. It then runs WeixinLoginRequest for a code and delivers the returned tokens in a
 * second intent that carries the access-token action. The steps run in order because later ones
 * need the signed-in state. In turn the test checks the signed-in name, the lifted live cover and
 * playback, the three screens the tab opens, and the return to the signed-out look after the
 * logout broadcast.
 */
package com.quavarix.live.mobile.fragment;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.activity.HomeActivity;
import com.quavarix.live.mobile.activity.HomeScreen;
import com.quavarix.live.mobile.activity.MessageCenterActivity;
import com.quavarix.live.mobile.activity.MyCollectionActivity;
import com.quavarix.live.mobile.activity.SettingActivity;
import com.quavarix.live.mobile.bean.PlayerState;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.request.WeixinLoginRequest;
import com.quavarix.live.mobile.result.WeixinLoginResult;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.mobile.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab signs in with WeChat tokens, shows the signed-in user and opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsTheUserLiftsThePlayGateAndOpensTheMineScreens() throws Exception {
        AppPrefs.setAgreePrivacy(true);
        // These flags are static, so they are set explicitly before start rather than left to
        // whatever an earlier test assigned.
        AppFlags.oldUser = false;
        AppFlags.playAllOpen = false;
        AppFlags.playPartOpen = true;
        HomeScreen home = HomeScreen.start(false, ConnectivityManager.TYPE_WIFI);
        HomeActivity activity = home.activity;
        await(() -> home.pager().getAdapter() != null);

        // Opening the tab by name alone (no action) shows it signed out.
        Intent tab = new Intent(activity, HomeActivity.class);
        tab.putExtra("fragmentName", "MineFragment");
        home.controller.newIntent(tab);
        // Idling lets the tab switch posted by newIntent run before the tab's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_wx_login), text(activity, R.id.tv_main_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_user_arrow).getVisibility());

        // What WXEntryActivity hands on after WeChat's answer: the tokens for the code.
        WeixinLoginResult result = new WeixinLoginResult(App.getInstance());
        // execute returns true on success, after which the result holds the tokens copied into the
        // intent below.
        assertTrue(new WeixinLoginRequest(App.getInstance(), result, "wx-code-screens-mine").execute());
        WeixinAuth auth = result.getWeixinAuth();
        Intent signIn = new Intent(activity, HomeActivity.class);
        signIn.putExtra("fragmentName", "MineFragment");
        // With this action the tab reads the token extras and signs in; without it the tab only
        // opens, as in the first intent.
        signIn.putExtra("action", "com.quavarix.live.mobile.action.WX_ACESS_TOKEN_SUCCESS");
        signIn.putExtra("unionid", auth.getUnionId());
        signIn.putExtra("openid", auth.getOpenId());
        signIn.putExtra("access_token", auth.getAccessToken());
        signIn.putExtra("refresh_token", auth.getRefreshToken());
        signIn.putExtra("scope", auth.getScope());
        home.controller.newIntent(signIn);

        // The main text ends up showing the code passed to the request, so it works as the signal
        // that sign-in finished.
        await(() -> "wx-code-screens-mine".equals(text(activity, R.id.tv_main_text)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sub_text).getVisibility());
        // The follow status "1" reaches the home screen, which lets the live tab play (once it is shown).
        await(() -> activity.findViewById(R.id.live_cover).getVisibility() == View.GONE);
        // Playback starts only while the live tab is shown, so the test switches to it and waits
        // for PLAY before returning to the mine tab.
        activity.findViewById(R.id.live_btn).performClick();
        await(() -> home.player.getVideoStatus() == PlayerState.PLAY);
        activity.findViewById(R.id.mine_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.fav_layout).performClick();
        // Each click starts one activity, and getNextStartedActivity consumes it, so every
        // assertion sees only its own click.
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.message_layout).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_user_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signing out elsewhere puts the tab back to the signed-out look.
        activity.sendBroadcast(new Intent("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS"));
        // The logout broadcast is handled on the main looper, so it is idled before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_wx_login), text(activity, R.id.tv_main_text));
    }
}
