/*
 * Drives SourceManager and ScheduleTask under Robolectric and checks what their listeners receive
 * on the main looper. The shared listener records each onSourceReady as "id|force|url" and each
 * onTimeout as "timeout" in ready, so a test asserts on one ordered list of strings. Sources are
 * built from JSON with a fixed interval of 7, which comes back as the force value in the results.
 * Work posted to the main looper is released either by advancing Robolectric's clock with idleFor
 * or, for results that come from background threads, by awaitMain's polling loop.
 */
package com.quavarix.live.mobile.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.LiveSource;
import com.quavarix.live.mobile.bean.ProgramGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Source resolution by url type (SourceManager and its processors) and the day grouping of a
 * schedule (ScheduleTask), run the way the live screen runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {

    /**
     * Ordered record of listener calls; JUnit makes a new instance per test method, so it starts
     * empty in each test.
     */
    private final List<String> ready = new ArrayList<>();

    /**
     * Handed to the SourceManager singleton; each test sets it again so that results land in this
     * instance's list. onLog output is ignored.
     */
    private final SourceManager.SourceManagerListener listener = new SourceManager.SourceManagerListener() {
        @Override
        public void onSourceReady(String sourceId, int force, String url, long elapsed) {
            // Joins the three values with "|" so one string equality checks id, force and url
            // together; elapsed is left out because it varies from run to run.
            ready.add(sourceId + "|" + force + "|" + url);
        }

        @Override
        public void onLog(String log) {
        }

        @Override
        public void onTimeout() {
            // Recorded as a plain marker, so a test can tell from the list size alone whether a
            // timeout fired.
            ready.add("timeout");
        }
    };

    /**
     * Builds a LiveSource from JSON, so no setters are needed; id and url go in unescaped and must
     * not contain quotes. The interval is always 7, and that is the force value the listener
     * reports, e.g. "d1|7|...".
     */
    private static LiveSource source(String id, String url, int urlType) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"url\":\"" + url + "\",\"urlType\":" + urlType
                + ",\"interval\":7}", LiveSource.class);
    }

    /** Runs the main looper until the background tasks have posted their results. */
    private static void awaitMain(int expected, List<?> results) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 s, ending early once results holds the expected
        // count; if time runs out it returns quietly and the assertion that follows fails.
        for (int i = 0; i < 200 && results.size() < expected; i++) {
            // The sleep gives the background thread time to post, and idle() then runs what
            // reached the paused main looper, which runs nothing on its own.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void directSourceIsDecodedAndReportedAfterTheDelay() {
        // A singleton, so its state can carry over between tests; setting the listener first
        // routes this test's results to ready.
        SourceManager manager = SourceManager.getInstance();
        manager.setListener(listener);
        // "aHR0cDovL3MuZXhhbXBsZS9hLm0zdTg=" is the stored (Base64) form of http://s.example/a.m3u8
        manager.load(source("d1", "aHR0cDovL3MuZXhhbXBsZS9hLm0zdTg=", 1), 30L);
        // Empty at this point: the result is due 30 ms later on the main looper, and the paused
        // looper has not moved yet.
        assertEquals(0, ready.size());

        // Advancing by exactly the delay given to load releases the result, which carries the url
        // in decoded form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(Arrays.asList("d1|7|http://s.example/a.m3u8"), ready);

        // The timeout armed for that load was cancelled by the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, ready.size());
    }

    @Test
    public void p2pSourceResolvesInTheBackgroundAndALaterLoadWins() throws Exception {
        SourceManager manager = SourceManager.getInstance();
        manager.setListener(listener);
        // Type 1001 is resolved on a background thread, so with delay 0 nothing is reported yet.
        manager.load(source("p1", "p2ptv://channel-1", 1001), 0L);
        // TvBus (111) resolves at once; the p2p result for p1 arrives later and is dropped.
        manager.load(source("t1", "http://s.example/tv", 111), 0L);
        assertEquals(Arrays.asList("t1|7|http://s.example/tv"), ready);

        // A p2p load with nothing loaded after it, so its background result is the latest one and
        // has to arrive.
        manager.load(source("p2", "p2ptv://channel-2", 1001), 0L);
        // The result comes from another thread, so the looper is polled until the second entry
        // appears instead of being advanced once.
        awaitMain(2, ready);
        // The p2p url is reported exactly as given, after the TvBus entry.
        assertEquals(Arrays.asList("t1|7|http://s.example/tv", "p2|7|p2ptv://channel-2"), ready);
    }

    @Test
    public void scheduleIsGroupedByDayAroundToday() throws Exception {
        // Dates come from the current clock in the same yyyy-MM-dd form as the start times, so the
        // expected grouping holds on any day the test runs.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        String today = day.format(now);
        String yesterday = day.format(now - 24L * 3600 * 1000);
        // Six days ahead, further out than either expected group.
        String farAway = day.format(now + 6 * 24L * 3600 * 1000);
        String json = "[{\"name\":\"Y\",\"startTime\":\"" + yesterday + " 10:00:00\"},"
                + "{\"name\":\"T1\",\"startTime\":\"" + today + " 08:00:00\"},"
                + "{\"name\":\"T2\",\"startTime\":\"" + today + " 20:00:00\"},"
                + "{\"name\":\"F\",\"startTime\":\"" + farAway + " 09:00:00\"}]";
        List<LiveProgram> programs = Arrays.asList(new Gson().fromJson(json, LiveProgram[].class));

        final List<List<ProgramGroup>> result = new ArrayList<>();
        // Results are collected by the listener below; execute runs the task on TaskExecutor and
        // the result is read after awaitMain.
        ScheduleTask task = new ScheduleTask(null, programs);
        task.setListener(new ScheduleTask.ScheduleListener() {
            @Override
            public void complete(List<ProgramGroup> schedules) {
                result.add(schedules);
            }
        });
        TaskExecutor.getInstance().execute(task);
        awaitMain(1, result);

        List<ProgramGroup> groups = result.get(0);
        // Two groups: yesterday's holding only Y, and today's holding T1 and T2; F, six days out,
        // is in neither.
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).getPrograms().size());
        assertEquals("Y", groups.get(0).getPrograms().get(0).getName());
        // The second group carries the name "今天".
        assertEquals("今天", groups.get(1).getGroupName());
        assertEquals(2, groups.get(1).getPrograms().size());

        // No programs: the listener gets null, not an empty list.
        result.clear();
        ScheduleTask empty = new ScheduleTask(null, new ArrayList<LiveProgram>());
        empty.setListener(schedules -> result.add(schedules));
        TaskExecutor.getInstance().execute(empty);
        awaitMain(1, result);
        assertNull(result.get(0));
    }
}
