/*
 * Keeps one SQLite connection as a lazily built singleton and turns each public call into a call
 * on one table helper, passing that shared connection. The helpers are built in the constructor
 * before the connection opens, because opening it can run onCreate or onUpgrade, and both use
 * every helper. Schema changes are handled by dropping and recreating all tables, so a version
 * increase clears all cached data. Schedule sync and schedule queries go through the material
 * helper, which is also given the play-limit and extend helpers so that it can work across those
 * tables.
 */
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
     * The one connection every public method hands to its helper; it is assigned once, in the
     * constructor, and if opening throws the exception is only printed and this field stays null.
     */
    private SQLiteDatabase database;
    private MaterialDao materialDao;
    private DownloadRecordDao downloadRecordDao;
    private PlayRecordTable playRecordTable;
    private BaiduMaterialDao baiduMaterialDao;
    private ReportDao reportDao;
    private JikeTable jikeTable;
    private PlayRecordDao playRecordDao;
    private PlayLimitTable playLimitTable;
    private ExtendDao extendDao;


    /**
     * The file name is db_mipt_ad and the schema version is 18; raising that number makes the next
     * open run onUpgrade, which rebuilds every table.
     */
    private AdDatabase(Context context) {
        super(context, "db_mipt_ad", null, 18);
        materialDao = new MaterialDao();
        downloadRecordDao = new DownloadRecordDao();
        playRecordTable = new PlayRecordTable();
        baiduMaterialDao = new BaiduMaterialDao();
        reportDao = new ReportDao();
        jikeTable = new JikeTable();
        playRecordDao = new PlayRecordDao();
        playLimitTable = new PlayLimitTable();
        extendDao = new ExtendDao();
        // getWritableDatabase can call onCreate or onUpgrade on first open, and those use the
        // helper fields, so all helpers must be assigned above this point.
        try {
            database = getWritableDatabase();
            // Sets the locale that SQLite uses for LOCALIZED collation on this connection.
            database.setLocale(Locale.CHINA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AdDatabase instance;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; the context
     * is read from AdSdk.application only on the first call, and later calls return the same
     * object.
     */
    public synchronized static AdDatabase getInstance() {
        if (instance == null) {
            instance = new AdDatabase(AdSdk.application);
        }
        return instance;
    }

    /**
     * Runs inside getWritableDatabase while the database field is still unassigned, so each helper
     * is given the db argument rather than the field.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        materialDao.createTable(db);
        playRecordTable.createTable(db);
        downloadRecordDao.createTable(db);
        baiduMaterialDao.createTable(db);
        reportDao.createTable(db);
        jikeTable.createTable(db);
        playRecordDao.createTable(db);
        playLimitTable.createTable(db);
        extendDao.createTable(db);
    }

    /**
     * Any version increase drops every table and then rebuilds through onCreate, so nothing
     * carries over; for example, going from 17 to 18 leaves all tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            materialDao.dropTable(db);
            playRecordTable.dropTable(db);
            downloadRecordDao.dropTable(db);
            baiduMaterialDao.dropTable(db);
            reportDao.dropTable(db);
            jikeTable.dropTable(db);
            playRecordDao.dropTable(db);
            playLimitTable.dropTable(db);
            extendDao.dropTable(db);
            onCreate(db);
        }
    }

    public AdInfo findBaiduMaterial(String spaceCode) {
        return baiduMaterialDao.queryMaterial(database, spaceCode);
    }

    public List<AdInfo> queryDefaultAds(AdQuery query) {
        return materialDao.queryDefaultMaterials(database, query);
    }

    /**
     * Passes the server time to each table's deleteExpired.
     * Material, Baidu material, monitor record, play limit and extend rows are left in place.
     */
    public void deleteExpired(long serverTime) {
        downloadRecordDao.deleteExpired(database, serverTime);
        reportDao.deleteExpired(database, serverTime);
        playRecordTable.deleteExpired(database, serverTime);
        playRecordDao.deleteExpired(database, serverTime);
    }

    public void insertMaterial(BaiduMaterial item) {
        baiduMaterialDao.insertMaterial(database, item);
    }

    public void insertAd(AdInfo ad) {
        playRecordTable.insertEvent(database, ad);
    }

    /**
     * Monitor records are stored in the jike table, keyed by URL and play time, while monitor
     * events are stored in the report table, so these two pairs of methods never touch the same
     * rows.
     */
    public void deleteMonitorRecord(String url, long playTime) {
        jikeTable.deleteRecord(database, url, playTime);
    }

    public void insertMonitorRecord(String url, long playTime, String ip) {
        jikeTable.insertRecord(database, url, playTime, ip);
    }

    public void insertBaiduPlayRecord(String materialUrl, long playTime, String spaceCode, String proCode, String cityCode) {
        playRecordDao.insertRecord(database, materialUrl, playTime, spaceCode, proCode, cityCode);
    }

    public void recordDownload(String url, String md5, long time) {
        downloadRecordDao.recordDownload(database, url, md5, time);
    }

    /**
     * Matches material rows by download URL, so every schedule that uses the same URL gets the
     * same file path and md5.
     */
    public void updateScheduleFile(String downloadUrl, String filePath, String md5) {
        materialDao.updateFilePath(database, downloadUrl, filePath, md5);
    }

    public void deletePlayRecord(String materialId, String scheduleId, String spaceCode, long playTime) {
        playRecordTable.deleteRecord(database, materialId, scheduleId, spaceCode, playTime);
    }

    public void insertDefaultMaterials(List<AdMaterial> materials) {
        materialDao.insertDefaultMaterials(database, materials);
    }

    public void syncSchedules(List<AdSchedule> schedules, String spaceCode, String proCode, String cityCode,
                              String ip) {
        // The play-limit and extend DAOs are passed in so that the material DAO can write and query
        // across those tables on one connection.
        materialDao.syncSchedules(database, playLimitTable, extendDao, schedules, spaceCode, proCode, cityCode, ip);
    }

    public boolean isDownloadLimitReached(String url, String md5) {
        return downloadRecordDao.isDownloadLimitReached(database, url, md5);
    }

    public int countBaiduMaterials(String spaceCode) {
        return baiduMaterialDao.countValidMaterials(database, spaceCode);
    }

    public List<String> queryScheduleCachePaths() {
        return materialDao.getCachedPaths(database);
    }

    public List<AdInfo> queryAdsWithSequence(AdQuery query) {
        // Like the other schedule queries, this goes through the play-limit and extend DAOs on
        // the shared connection.
        return materialDao.queryMaterials(database, playLimitTable, extendDao, query);
    }

    /**
     * 更新广告播放次数
     */
    public void updatePlayCount(AdInfo ad) {
        // A null ad is ignored, so callers need no null check before updating.
        if (ad == null) {
            return;
        }
        materialDao.updatePlayCount(database, ad, ad.getMaterialId(), ad.getScheduleId(), ad.getSpaceCode());
    }

    /**
     * This count is kept in the play-limit table per schedule and time, apart from the
     * per-material count that updatePlayCount changes.
     */
    public void incrementPlayLimitCount(String scheduleId, long time) {
        playLimitTable.incrementPlayCount(database, scheduleId, time);
    }

    public void updateBaiduMaterialFile(String downloadUrl, String filePath, String md5) {
        baiduMaterialDao.updateFileInfo(database, downloadUrl, filePath, md5);
    }

    public void insertMonitorEvent(String materialId, String scheduleId, String url, long playTime) {
        reportDao.insertReport(database, materialId, scheduleId, url, playTime);
    }

    public List<AdItem> queryAdItems() {
        return playRecordTable.queryAll(database);
    }

    public List<AdInfo> queryExtendAds(AdQuery adQuery) {
        // Takes the same helpers as queryAdsWithSequence; only the material helper's query variant
        // differs.
        return materialDao.queryMaterialsByState1(database, playLimitTable, extendDao, adQuery);
    }

    /**
     * Removes the Baidu play record of this URL and play time (sent).
     */
    public void deleteBaiduPlayRecord(String materialUrl, long playTime) {
        playRecordDao.deleteRecord(database, materialUrl, playTime);
    }

    public void deleteBaiduMaterial(String spaceCode, String materialId, String scheduleId) {
        baiduMaterialDao.deleteMaterial(database, spaceCode, materialId, scheduleId);
    }

    public List<String> queryBaiduCachePaths() {
        return baiduMaterialDao.listCachedPaths(database);
    }

    public List<AdInfo> queryAdsByScene(AdQuery query) {
        return materialDao.queryMaterialsByState2(database, playLimitTable, extendDao, query);
    }

    public void deleteMonitorEvent(String materialId, String scheduleId, String url) {
        reportDao.deleteReport(database, materialId, scheduleId, url);
    }

    public List<SearchAdConfig> queryMonitorEvents() {
        return reportDao.queryReports(database);
    }

    public List<PlayRecord> queryMonitorRecords() {
        return jikeTable.queryAll(database);
    }

    public List<AdReportParams> queryBaiduPlayRecords() {
        return playRecordDao.queryRecords(database);
    }

}
