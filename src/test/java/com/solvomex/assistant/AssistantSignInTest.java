package com.solvomex.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavarix.live.mobile.db.MessageDetail;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * WeChat sign-in and sign-out of the assistant's user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantSignInTest {

    @Before
    public void setUp() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        SQLite.delete(MessageDetail.class).execute();
    }

    @Test
    public void signOutDeletesTheUserAndTellsTheScreens() {
        MessageDetail user = new MessageDetail();
        user.setName("uid-1");
        user.setCode("Xiao Ming");
        user.setLabel("token-1");
        user.save();

        ActivityController<AssistantLogoutActivity> controller = Robolectric.buildActivity(AssistantLogoutActivity.class).setup();
        AssistantLogoutActivity activity = controller.get();
        assertEquals("Xiao Ming", ((TextView) activity.findViewById(R.id.logout_user_name)).getText().toString());

        activity.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.solvomex.assistant.R.id.btn_ok).performClick();

        assertNull(SQLite.select().from(MessageDetail.class).querySingle());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS", sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }
}
