package com.quavarix.live.mobile.activity;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvomex.assistant.AssistantMainActivity;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.dialog.UpgradeDialog;
import com.quavarix.live.mobile.service.LoadCrackZipService;
import com.quavarix.live.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up runs the checks, offers the server's newer version, and goes on to the assistant screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Both fields are set fresh by setUp for each test.
     */
    private LoadingActivity activity;
    private UpgradeDialog dialog;

    @Before
    public void setUp() {
        StandIns.start();
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // This takes the first started service off the queue, so it is read before anything else
        // starts one.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoadCrackZipService.class.getName(), service.getComponent().getClassName());
        // The dialog only appears after the start-up checks report on the main thread; await keeps
        // the main looper running while it waits.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
        dialog = (UpgradeDialog) activity.getSupportFragmentManager().findFragmentByTag("upgrade");
        // The fragment can be added before its view exists, so the buttons are reached only after
        // this second wait.
        await(() -> dialog.getView() != null);
    }

    @Test
    public void cancellingTheOfferedUpgradeOpensTheAssistant() {
        assertEquals("1.1", ((TextView) dialog.getView().findViewById(R.id.text_version)).getText().toString());
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistantMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void upgradingDownloadsAndInstallsTheNewVersion() {
        dialog.getView().findViewById(R.id.btn_upgrade).performClick();
        // The download runs; at its end the upgrade button is usable again and a PackageInstaller session
        // with the downloaded APK is committed.
        android.content.pm.PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // Polls until a session exists; TestUtil.await fails after 15 s.
        await(() -> !installer.getMySessions().isEmpty());
        ProgressBar progress = dialog.getView().findViewById(R.id.program_download);
        // A full bar shows the download reached its end.
        assertEquals(100, progress.getProgress());
        assertTrue(dialog.getView().findViewById(R.id.btn_upgrade).isClickable());
    }
}
