package cn.velbeno.ad.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.AdItem;
import cn.velbeno.ad.sdk.bean.AdMaterial;
import cn.velbeno.ad.sdk.bean.AdQuery;
import cn.velbeno.ad.sdk.bean.AdReportParams;
import cn.velbeno.ad.sdk.bean.AdSchedule;
import cn.velbeno.ad.sdk.bean.BaiduMaterial;
import cn.velbeno.ad.sdk.bean.PlayRecord;
import cn.velbeno.ad.sdk.bean.SearchAdConfig;

import java.util.List;
import java.util.Locale;

/**
 * 广告数据库
 */
public class AdDatabase extends SQLiteOpenHelper {

    /**
     * Single shared connection opened in the constructor; every public method below hands it to
     * the table helpers. It stays null if opening fails.
     */
    private SQLiteDatabase database;
    private MaterialDao scheduleTable;
    private DownloadRecordDao sceneTable;
    private PlayRecordTable adTable;
    private BaiduMaterialDao materialTable;
    private ReportDao monitorTable;
    private JikeTable feedbackTable;
    private PlayRecordDao clickTable;
    private PlayLimitTable sequenceTable;
    private ExtendDao extendTable;


    /**
     * Private so that getInstance() is the only way in, keeping one helper and one connection per
     * process.
     */
    private AdDatabase(Context context) {
        // Bumping the version number (18) triggers onUpgrade, which drops every table, so raise it
        // only when losing all cached ad data is acceptable.
        super(context, "db_mipt_ad", null, 18);
        scheduleTable = new MaterialDao();
        sceneTable = new DownloadRecordDao();
        adTable = new PlayRecordTable();
        materialTable = new BaiduMaterialDao();
        monitorTable = new ReportDao();
        feedbackTable = new JikeTable();
        clickTable = new PlayRecordDao();
        sequenceTable = new PlayLimitTable();
        extendTable = new ExtendDao();
        // Opening eagerly creates or upgrades the schema here. An open failure is only printed, so
        // later calls receive a null database and their own try/catch blocks absorb the errors.
        try {
            database = getWritableDatabase();
            // Sets the collation locale to Chinese for this connection.
            database.setLocale(Locale.CHINA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AdDatabase instance;

    /**
     * Synchronized so that concurrent first calls cannot build two helpers. AdSdk.application must
     * already be set, because it is read only on the first call.
     */
    public synchronized static AdDatabase getInstance() {
        if (instance == null) {
            instance = new AdDatabase(AdSdk.application);
        }
        return instance;
    }

    /**
     * Runs only when the database file is new, and again from onUpgrade after every table is
     * dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        scheduleTable.createTable(db);
        adTable.createTable(db);
        sceneTable.createTable(db);
        materialTable.createTable(db);
        monitorTable.createTable(db);
        feedbackTable.createTable(db);
        clickTable.createTable(db);
        sequenceTable.createTable(db);
        extendTable.createTable(db);
    }

    /**
     * The schema is never migrated. Any version increase discards all rows and rebuilds empty
     * tables, so the cache refills only from later inserts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            scheduleTable.dropTable(db);
            adTable.dropTable(db);
            sceneTable.dropTable(db);
            materialTable.dropTable(db);
            monitorTable.dropTable(db);
            feedbackTable.dropTable(db);
            clickTable.dropTable(db);
            sequenceTable.dropTable(db);
            extendTable.dropTable(db);
            onCreate(db);
        }
    }

    public AdInfo findMaterial(String materialId) {
        return materialTable.queryMaterial(database, materialId);
    }

    public List<AdInfo> queryAds(AdQuery query) {
        return scheduleTable.queryDefaultMaterials(database, query);
    }

    /**
     * Despite the parameter name, the value is passed to each table's deleteExpired.
     * Schedule, material, feedback, sequence and extend rows are left in place.
     */
    public void deleteByScheduleId(long sceneId) {
        sceneTable.deleteExpired(database, sceneId);
        monitorTable.deleteExpired(database, sceneId);
        adTable.deleteExpired(database, sceneId);
        clickTable.deleteExpired(database, sceneId);
    }

    public void insertMaterial(BaiduMaterial item) {
        materialTable.insertMaterial(database, item);
    }

    public void insertAd(AdInfo ad) {
        adTable.insertEvent(database, ad);
    }

    public void insertSpace(String code, long adId) {
        feedbackTable.deleteRecord(database, code, adId);
    }

    public void insertFeedbackDetail(String code, long adId, String detailCode) {
        feedbackTable.insertRecord(database, code, adId, detailCode);
    }

    public void insertClick(String scheduleId, long reqTime, String space, String clkUrl, String sessionId) {
        clickTable.insertRecord(database, scheduleId, reqTime, space, clkUrl, sessionId);
    }

    public void insertScene(String scheduleId, String category, long width) {
        sceneTable.recordDownload(database, scheduleId, category, width);
    }

    public void insertSchedule(String scheduleId, String source, String platform) {
        scheduleTable.updateFilePath(database, scheduleId, source, platform);
    }

    public void insertMonitor(String materialId, String scheduleId, String url, long channel) {
        adTable.deleteRecord(database, materialId, scheduleId, url, channel);
    }

    public void insertSchedules(List<AdMaterial> materials) {
        scheduleTable.insertDefaultMaterials(database, materials);
    }

    public void insertSequence(List<AdSchedule> materials, String detailCode, String detailContent, String detailCover,
                               String categoryCode) {
        // Sequence and extend helpers are passed in so that the schedule table can write and query
        // across those tables on one connection.
        scheduleTable.syncSchedules(database, sequenceTable, extendTable, materials, detailCode, detailContent, detailCover, categoryCode);
    }

    public boolean existsScene(String category, String scheduleId) {
        return sceneTable.isDownloadLimitReached(database, category, scheduleId);
    }

    public int countMaterial(String materialId) {
        return materialTable.countValidMaterials(database, materialId);
    }

    public List<String> queryScheduleIds() {
        return scheduleTable.getCachedPaths(database);
    }

    public List<AdInfo> queryAdsWithSequence(AdQuery query) {
        // Like the other sequence-aware queries, this joins through the sequence and extend
        // helpers on the shared connection.
        return scheduleTable.queryMaterials(database, sequenceTable, extendTable, query);
    }

    /**
     * 保存广告
     */
    public void saveAd(AdInfo ad) {
        // A null ad is ignored, so callers need no null check before saving.
        if (ad == null) {
            return;
        }
        scheduleTable.updatePlayCount(database, ad, ad.getMaterialId(), ad.getScheduleId(), ad.getSpaceCode());
    }

    public void insertSequenceItem(String scheduleId, long channel) {
        sequenceTable.incrementPlayCount(database, scheduleId, channel);
    }

    public void updateMaterial(String materialId, String scheduleId, String detailCode) {
        materialTable.updateFileInfo(database, materialId, scheduleId, detailCode);
    }

    public void insertMonitorEvent(String materialId, String scheduleId, String eventGroupId, long frontTime) {
        monitorTable.insertReport(database, materialId, scheduleId, eventGroupId, frontTime);
    }

    public List<AdItem> queryAdItems() {
        return adTable.queryAll(database);
    }

    public List<AdInfo> queryExtendAds(AdQuery adQuery) {
        return scheduleTable.queryMaterialsByState1(database, sequenceTable, extendTable, adQuery);
    }

    /**
     * Removes the click table's record of this URL and time (sent), not a sequence-table row.
     */
    public void insertSequenceRecord(String scheduleId, long channel) {
        clickTable.deleteRecord(database, scheduleId, channel);
    }

    public void insertMaterialSpace(String space, String detailCode, String scheduleId) {
        materialTable.deleteMaterial(database, space, detailCode, scheduleId);
    }

    public List<String> queryMaterialIds() {
        return materialTable.listCachedPaths(database);
    }

    public List<AdInfo> queryAdsByScene(AdQuery query) {
        return scheduleTable.queryMaterialsByState2(database, sequenceTable, extendTable, query);
    }

    public void deleteMonitorEvent(String materialId, String scheduleId, String detailCode) {
        monitorTable.deleteReport(database, materialId, scheduleId, detailCode);
    }

    public List<SearchAdConfig> queryMonitors() {
        return monitorTable.queryReports(database);
    }

    public List<PlayRecord> queryFeedbacks() {
        return feedbackTable.queryAll(database);
    }

    public List<AdReportParams> queryClicks() {
        return clickTable.queryRecords(database);
    }

}
