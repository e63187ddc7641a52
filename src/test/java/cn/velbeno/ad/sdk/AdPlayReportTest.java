/*
 * Robolectric tests of the ad SDK's play-reporting path. In each test, AdTestSupport's answers map
 * a host-and-path key to a canned response, and find looks up a recorded request by method and
 * url. drainQueue lets queued tasks finish before the assertions run. The retry test plays two ads
 * while every endpoint fails, checks the rows kept in AdDatabase, then clears the failures and
 * runs ReportTask to see them sent and deleted.
 */
package cn.velbeno.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.helper.AdProvider;
import cn.velbeno.ad.sdk.helper.TaskHelper;
import cn.velbeno.ad.sdk.helper.TaskQueueIds;
import cn.velbeno.ad.sdk.task.ReportTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A play is recorded, its reports are sent and the records removed, or kept and sent again by ReportTask. */
@RunWith(RobolectricTestRunner.class)
public class AdPlayReportTest {
    private AdTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new AdTestSupport();
        // Binds the support code to the Robolectric application before every test.
        AdTestSupport.useApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * Builds an own-source ad (source type 0) whose ids embed the given id. For example, "20a"
     * gives material m20a, schedule s20a and order o20a, with one monitor url held in a JSON
     * array.
     */
    private static AdInfo ownAd(String id) {
        AdInfo ad = new AdInfo();
        ad.setAdSourceType(0);
        ad.setMaterialId("m" + id);
        ad.setScheduleId("s" + id);
        ad.setOrderNo("o" + id);
        ad.setAdType("1");
        ad.setSpaceCode("appBoot");
        ad.setProCode("440000");
        ad.setCityCode("440300");
        ad.setMonitorUrl("[\"http://monitor.example/imp?m=" + id + "\"]");
        return ad;
    }

    @Test
    public void playIsReportedAndRemoved() throws Exception {
        // Playing records the ad and queues its reports; drainQueue waits for those reports before
        // the checks.
        AdProvider.playAd(ownAd("20a"));
        AdTestSupport.drainQueue();

        // The upload is a GET whose query carries both ids. Once the sends succeed, the ad row and
        // the monitor row are both gone, and the queries report that as null rather than as an
        // empty list.
        String upload = support.find("GET report-server.example/schedule/api/uploadData");
        assertTrue(upload, upload.contains("materialId=m20a") && upload.contains("scheduleId=s20a"));
        assertNotNull(support.find("GET monitor.example/imp?m=20a"));
        assertNull(AdDatabase.getInstance().queryAdItems());
        assertNull(AdDatabase.getInstance().queryMonitorRecords());
    }

    @Test
    public void aTaskThatThrowsLeavesTheTasksQueuedBehindIt() throws Exception {
        // The first task waits on this latch, so the second task is surely queued behind it before
        // the first one throws.
        final CountDownLatch queued = new CountDownLatch(1);
        final CountDownLatch ran = new CountDownLatch(1);
        TaskHelper.TaskQueue queue = TaskHelper.getQueue(TaskQueueIds.AD_QUEUE);
        queue.enqueue(() -> {
            try {
                queued.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            throw new IllegalStateException("report failed");
        });
        queue.enqueue(ran::countDown);
        // Released only after both tasks are queued. ran reaching zero within five seconds shows
        // the exception did not stop the queue.
        queued.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void failedReportsAreKeptAndRetried() throws Exception {
        // Every endpoint either play can reach answers with HTTP 500, so nothing gets through
        // during play and everything must be stored for a retry.
        MockResponse down = new MockResponse().setResponseCode(500);
        for (String path : new String[]{"report-server.example/schedule/api/uploadData", "monitor.example/imp",
                "api-server.example/schedule/api/uploadBaiduDataBatch", "baidu.example/click", "baidu.example/imp"}) {
            support.answers.put(path, down);
        }
        // A second ad with source type 1, with its own material, click and impression urls.
        AdInfo baidu = new AdInfo();
        baidu.setAdSourceType(1);
        baidu.setMaterialId("bm20");
        baidu.setScheduleId("req20");
        baidu.setSpaceCode("appScreenSaver");
        baidu.setMaterialUrl("http://baidu.example/img20.png");
        baidu.setReportUrl("http://baidu.example/click<981>");
        baidu.setMonitorUrl("http://baidu.example/imp<981>");
        baidu.setProCode("440000");
        baidu.setCityCode("440300");
        AdProvider.playAd(ownAd("20b"));
        AdProvider.playAd(baidu);
        AdTestSupport.drainQueue();

        AdDatabase database = AdDatabase.getInstance();
        // After the failed sends the database holds one ad row for the own ad, one monitor record,
        // two monitor events, and one play record for the source-1 ad keyed by its material url.
        assertEquals("m20b", database.queryAdItems().get(0).getMaterialId());
        assertEquals(1, database.queryMonitorRecords().size());
        assertEquals(2, database.queryMonitorEvents().size());
        assertEquals("http://baidu.example/img20.png", database.queryBaiduPlayRecords().get(0).getUrl());

        // With the answers cleared, the retry requests are expected to succeed. Clearing the
        // requests means find sees only what ReportTask sends.
        support.answers.clear();
        support.requests.clear();
        // Runs synchronously on the test thread.
        new ReportTask().run();

        // The retry sends stored own-ad rows as one POST batch to the upload host in a dataList
        // field. The source-1 play goes to its own batch endpoint, and its click url is fetched
        // again.
        String batch = support.find("POST upload.example/schedule/api/uploadDataBatch");
        assertTrue(batch, batch.contains("dataList=") && batch.contains("\"materialId\":\"m20b\""));
        String baiduBatch = support.find("POST api-server.example/schedule/api/uploadBaiduDataBatch");
        assertTrue(baiduBatch, baiduBatch.contains("img20.png"));
        assertNotNull(support.find("GET baidu.example/click"));
        // All four stores end empty once the retry has succeeded.
        assertNull(database.queryAdItems());
        assertNull(database.queryMonitorRecords());
        assertNull(database.queryMonitorEvents());
        assertNull(database.queryBaiduPlayRecords());
    }
}
