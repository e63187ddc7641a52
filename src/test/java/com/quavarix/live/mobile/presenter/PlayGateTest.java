/*
 * Runs PlayCheckPresenter.checkPlayPermission against a MockWebServer built for each case, with
 * both API hosts pointed at it and put back after every test. The dispatcher answers the switch
 * list, the device old/new call and the follow-status call by path prefix, and gives any other
 * path a bare status 0. The presenter reports through StartUpChecksTest.View; check waits for its
 * adLoaded flag and then returns the Bundle whose can_play and need_show_guide_dialog keys hold
 * the verdict.
 */
package com.quavarix.live.mobile.presenter;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.util.ApiUrls;
import com.quavarix.live.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The play gate of PlayCheckPresenter.checkPlayPermission: old user or master switch plays;
 * otherwise the channel switch asks for a signed-in user who follows the official account.
 * Each case gets its own server, answering the switches, old-user and follow-status calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGateTest {

    /**
     * These hosts are static fields, so they are saved before each test and restored by tearDown;
     * otherwise later tests would call a server that has been shut down.
     */
    private String liveHost;
    private String userHost;

    @Before
    public void setUp() {
        StandIns.start();
        liveHost = ApiUrls.liveHost;
        userHost = ApiUrls.userHost;
    }

    @After
    public void tearDown() {
        ApiUrls.liveHost = liveHost;
        ApiUrls.userHost = userHost;
    }

    /**
     * Builds the switch list with the two typeCodes the dispatcher serves; each argument is "on"
     * or "off".
     */
    private static String switches(String all, String part) {
        return "{\"status\":0,\"switchList\":[{\"typeCode\":\"paly_all_open\",\"openStatus\":\"" + all
                + "\"},{\"typeCode\":\"paly_part_open\",\"openStatus\":\"" + part + "\"}]}";
    }

    /**
     * When signedIn is true, a user with token session-1 is saved, and the follow-status route
     * only matches a query carrying that token.
     */
    private Bundle check(final String switchJson, final String device, final String subscribe, boolean signedIn)
            throws Exception {
        if (signedIn) {
            MessageDetail user = new MessageDetail();
            user.setUid("u-1");
            user.setUserToken("session-1");
            user.save();
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matched by prefix, so query strings after these paths do not change the route.
                if (path.startsWith("/switch/api/listSwitch")) {
                    return new MockResponse().setBody(switchJson);
                } else if (path.startsWith("/liveApi/api/v2/livedevice")) {
                    return new MockResponse().setBody("{\"status\":0,\"data\":\"" + device + "\"}");
                } else if (path.startsWith("/liveUser/client/getSubscribe?token=session-1")) {
                    return new MockResponse().setBody("{\"status\":0,\"subscribe\":\"" + subscribe + "\"}");
                }
                // Any other call gets a plain success, so unrelated requests made during the check
                // do not fail.
                return new MockResponse().setBody("{\"status\":0}");
            }
        });
        server.start();
        try {
            ApiUrls.liveHost = server.url("/").toString();
            // Both hosts point at the same server, so calls to either host reach this dispatcher.
            ApiUrls.userHost = ApiUrls.liveHost;
            StartUpChecksTest.View view = new StartUpChecksTest.View();
            PlayCheckPresenter presenter = new PlayCheckPresenter();
            presenter.attachView(view);
            presenter.checkPlayPermission();
            // The bundle is read only after adLoaded is set.
            await(() -> view.adLoaded);
            return view.bundle;
        } finally {
            // Shut down in finally so that a failing check does not leave the server running.
            server.shutdown();
        }
    }

    @Test
    public void oldUserPlaysWithEverySwitchOff() throws Exception {
        // An old device plays with both switches off and no one signed in.
        Bundle bundle = check(switches("off", "off"), "old", "0", false);
        assertTrue(bundle.getBoolean("can_play"));
    }

    @Test
    public void newUserWithSwitchesOffCannotPlay() throws Exception {
        // The default of true makes the assertion fail if can_play is missing, rather than pass on
        // an absent key.
        assertFalse(check(switches("off", "off"), "new", "1", true).getBoolean("can_play", true));
    }

    @Test
    public void followerPlaysAndAnUnfollowerIsGuided() throws Exception {
        // Part switch on and subscribe "1": the signed-in follower plays.
        assertTrue(check(switches("off", "on"), "new", "1", true).getBoolean("can_play"));

        // Same switches, but subscribe "2": play is refused.
        Bundle unfollowed = check(switches("off", "on"), "new", "2", true);
        assertFalse(unfollowed.getBoolean("can_play", true));
        assertTrue(unfollowed.getBoolean("need_show_guide_dialog"));
        // Exactly two keys: can_play and the guide flag.
        assertEquals(2, unfollowed.size());
    }
}
