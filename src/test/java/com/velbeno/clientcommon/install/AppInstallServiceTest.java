package com.velbeno.clientcommon.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * AppInstallService started with an APK path. Here the app holds no install privilege, the
 * OEM firmware is absent and no adb shell answers, so the service goes down to the plain install,
 * broadcasting each attempt it prepares.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstallServiceTest {

    /** Writes a 4 KB file as the APK and starts AppInstallService with it. */
    private static File startInstall(Application app, String fileName, String packageName) throws Exception {
        File apk = new File(app.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[4096]);
        }
        Intent start = new Intent(app, AppInstallService.class)
                .putExtra("packageName", packageName)
                .putExtra("extra_app_path", apk.getAbsolutePath());
        Robolectric.buildService(AppInstallService.class, start).create().startCommand(0, 1);
        return apk;
    }

    @Test
    public void installRequestFallsThroughToThePlainInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = startInstall(app, "demo.apk", "com.example.demo");

        // the plain install commits a PackageInstaller session whose result goes to InstallResultReceiver
        Intent status = null;
        long end = System.currentTimeMillis() + 20000;
        while (status == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if (i.getComponent() != null
                        && InstallResultReceiver.class.getName().equals(i.getComponent().getClassName())) {
                    status = i;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no install result sent to InstallResultReceiver", status);
        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());

        // the cache (adb) attempt, then the plain SDK install
        List<Integer> prepared = new ArrayList<>();
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ("com.velbeno.store.intent.APP_INSTALL_PREPARE".equals(i.getAction())) {
                assertEquals(apk.getAbsolutePath(), i.getStringExtra("extra_apk_path"));
                assertEquals(app.getPackageName(), i.getPackage());
                prepared.add(i.getIntExtra("extra_installing_type", -1));
            }
        }
        assertEquals(List.of(102, 100), prepared);

        // the "installing in background" toast of the cache attempt
        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        assertEquals(app.getString(com.velbeno.clientcommon.R.string.clicom_install_background),
                text.getText().toString());
    }

    @Test
    public void silentInstallCommitsOneSessionAndReportsItsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.INSTALL_PACKAGES");
        startInstall(app, "silent.apk", "com.example.silent");

        // the install ends with its finished broadcast, or with the plain install's prepare (type 100)
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        while (!seen.contains("finished 101 1") && !seen.contains("prepare 100") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            seen.clear();
            for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.velbeno.store.intent.APP_INSTALL_PREPARE".equals(i.getAction())) {
                    seen.add("prepare " + i.getIntExtra("extra_installing_type", -1));
                } else if ("com.velbeno.store.intent.APP_INSTALL_FINISHED".equals(i.getAction())) {
                    seen.add("finished " + i.getIntExtra("extra_installing_type", -1)
                            + " " + i.getIntExtra("extra_install_result", -1));
                }
            }
        }
        assertEquals(List.of("prepare 101", "finished 101 1"), seen);
        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());
    }
}
