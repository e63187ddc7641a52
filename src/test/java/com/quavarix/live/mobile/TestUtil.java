package com.quavarix.live.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that runs on background threads and reports on the main thread.
 */
public final class TestUtil {
    /**
     * Static helpers only; the class has no instances.
     */
    private TestUtil() {
    }

    /**
     * Waits for background work, letting the main looper's clock run with real time, so that delayed
     * messages (the source manager's load delay, the player's timers) come due as they would on a device.
     */
    public static void await(BooleanSupplier done) {
        // Gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Each round sleeps 10 ms of real time, then advances the main looper by the same
                // 10 ms. The looper's clock keeps pace with the wall clock, and results posted
                // from background threads get run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static List<String> categoryIds(List<Category> categories) {
        List<String> ids = new ArrayList<>();
        for (Category category : categories) {
            ids.add(category.getId());
        }
        return ids;
    }

    public static List<String> channelIds(List<Channel> channels) {
        List<String> ids = new ArrayList<>();
        for (Channel channel : channels) {
            ids.add(channel.getChannelId());
        }
        return ids;
    }
}
