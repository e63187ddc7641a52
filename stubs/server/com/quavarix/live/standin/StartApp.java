package com.quavarix.live.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavarix.live.mobile.activity.LoadingActivity;
import com.solvomex.assistant.AssistantMainActivity;
import com.solvomex.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start of the app on this machine: Robolectric stands in for the Android device. Starts the
 * stand-in servers, then the app from its launcher, LoadingActivity, and prints what each screen shows
 * as the app goes on: the start-up screen with the upgrade offer (declined here), then the assistant's
 * three tabs. Run by the README's start command; not part of the test suite (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandIns.start();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle(() -> upgradeDialog(loading) != null || shadowOf(loading).peekNextStartedActivity() != null);
        print("LoadingActivity", loading.getWindow().getDecorView());

        DialogFragment upgrade = upgradeDialog(loading);
        if (upgrade != null) {
            settle(() -> upgrade.getView() != null);
            print("UpgradeDialog", upgrade.getDialog().getWindow().getDecorView());
            View cancel = upgrade.getView().findViewById(R.id.btn_cancel);
            System.out.println("(tap: " + ((TextView) cancel).getText() + ")");
            cancel.performClick();
        }
        settle(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(AssistantMainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.assistant_viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            settle(() -> false);
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
            print("AssistantMainActivity, tab " + pager.getAdapter().getPageTitle(i), page);
        }
    }

    private static DialogFragment upgradeDialog(LoadingActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("upgrade");
        return (DialogFragment) fragment;
    }

    /** Lets background work and the main looper run (with the clock) until done, or for at most 3 s. */
    private static void settle(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void print(String screen, View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen);
        if (!printTexts(root)) {
            System.out.println("  (no text)");
        }
    }

    private static boolean printTexts(View view) {
        boolean printed = false;
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' '));
                printed = true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printed |= printTexts(group.getChildAt(i));
            }
        }
        return printed;
    }
}
