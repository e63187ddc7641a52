/*
 * Shows UpgradeDialog in a bare FragmentActivity and records each listener callback in calls. In
 * mode 0 the cancel button and the back key do nothing and the dialog stays up. In mode 1 both
 * report cancel and back dismisses the dialog. show sets the listener and mode after show() and
 * then idles the main looper, so the dialog and its view exist before a test calls getView or
 * getDialog.
 */
package com.quavarix.live.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.solvomex.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Forced (mode 0) against optional (mode 1) upgrade: what cancel and the back key do. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in both
     * tests.
     */
    private final List<String> calls = new ArrayList<>();

    private UpgradeDialog show(int mode) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpgradeDialog dialog = UpgradeDialog.newInstance("1.1", "new things");
        dialog.show(activity.getSupportFragmentManager(), "upgrade");
        dialog.setListener(new UpgradeDialog.UpgradeListener() {
            @Override
            public void onUpgrade() {
                calls.add("upgrade");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.setMode(mode);
        // Without idling, the fragment transaction started by show() has not run and getView would
        // return null.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static boolean pressBack(UpgradeDialog dialog) {
        // Sends only the key-down event; true means the dialog handled the key.
        return dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void forcedUpgradeCannotBeCancelled() {
        UpgradeDialog dialog = show(0);
        View cancel = dialog.getView().findViewById(R.id.btn_cancel);
        cancel.performClick();
        // Back is consumed in mode 0 as well, yet no callback fires and the dialog keeps showing.
        assertTrue(pressBack(dialog));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(calls.isEmpty());

        dialog.getView().findViewById(R.id.btn_upgrade).performClick();
        // Upgrading switches the dialog to a download bar whose value is pushed in from outside
        // through updateProgress.
        dialog.updateProgress(40);
        assertEquals(40, ((ProgressBar) dialog.getView().findViewById(R.id.program_download)).getProgress());
        assertEquals("[upgrade]", calls.toString());
    }

    @Test
    public void optionalUpgradeCancelsByButtonAndBack() {
        UpgradeDialog dialog = show(1);
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        assertEquals("[cancel]", calls.toString());

        assertTrue(pressBack(dialog));
        // The dismissal lands only after the looper runs, so the test idles before checking that
        // the dialog is hidden.
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel, cancel]", calls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
