/*
 * Logs individual ad plays in t_mipt_ad_play_record, one row per play carrying material, schedule,
 * order, space, region and ad type. insertEvent turns an AdInfo into a row, queryAll reads up to
 * 300 of the oldest rows back as AdItem objects, deleteRecord removes rows by material, schedule,
 * space and play time, and deleteExpired drops rows older than 30 days before a given time.
 * Exceptions are printed and swallowed, so a failed call leaves the table unchanged.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放表
 */
public class PlayRecordTable extends BaseDao {

    /**
     * 建表
     */
    public void createTable(SQLiteDatabase database) {
        try {
            StringBuilder createTable = new StringBuilder();
            createTable.append("CREATE TABLE ").append("t_mipt_ad_play_record").append("(");
            createTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            createTable.append("material_id TEXT NOT NULL,");
            createTable.append("schedule_id TEXT NOT NULL,");
            createTable.append("order_no TEXT NOT NULL,");
            createTable.append("space_code TEXT NOT NULL,");
            createTable.append("play_time LONG NOT NULL,");
            createTable.append("pro_code TEXT NOT NULL,");
            createTable.append("city_code TEXT NOT NULL,");
            // Every data column is NOT NULL, so a null order number, type, space or region makes
            // insert fail; SQLiteDatabase.insert then returns -1 instead of throwing, and that
            // result is ignored.
            createTable.append("ad_type TEXT NOT NULL");
            createTable.append(")");
            database.execSQL(createTable.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除过期数据, 给定时间30天以前的播放记录都要删除
     */
    public void deleteExpired(SQLiteDatabase database, long time) {
        // 30*24*60*60 is 2,592,000 as an int, and the final 1000L widens it to the long
        // 2,592,000,000, which would overflow int; a time of 3,000,000,000 gives a cutoff of
        // 408,000,000.
        time -= 30 * 24 * 60 * 60 * 1000L;// 减去30天
        try {
            // The strict comparison keeps a row whose play_time equals the cutoff exactly.
            database.delete("t_mipt_ad_play_record", "play_time" + "<?",
                    new String[]{String.valueOf(time)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入播放记录
     */
    public void insertEvent(SQLiteDatabase database, AdInfo info) {
        if (info == null) {
            return;
        }
        String materialId = info.getMaterialId();
        String scheduleId = info.getScheduleId();
        String spaceCode = info.getSpaceCode();
        // Only material and schedule IDs are checked for emptiness; an empty string for the other
        // fields still satisfies NOT NULL and is stored.
        if (materialId == null || materialId.length() == 0) {
            return;
        }
        if (scheduleId == null || scheduleId.length() == 0) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("material_id", materialId); // 素材ID
            values.put("schedule_id", scheduleId); // 排期ID
            values.put("order_no", info.getOrderNo()); // 订单号
            values.put("ad_type", info.getAdType()); // 广告类型
            values.put("space_code", spaceCode); // 点位
            values.put("play_time", info.getPlayTime());// 播放时间
            values.put("pro_code", info.getProCode()); // 省
            values.put("city_code", info.getCityCode()); // 市
            database.insert("t_mipt_ad_play_record", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条上报数据
     */
    public void deleteRecord(SQLiteDatabase database, String materialId, String scheduleId,
                      String spaceCode, long playTime) {
        try {
            StringBuilder where = new StringBuilder();
            where.append("material_id").append("=?");
            where.append(" AND ").append("schedule_id").append("=?");
            where.append(" AND ").append("space_code").append("=?");
            where.append(" AND ").append("play_time").append("=?");
            // All four values must match, and every row that matches is removed, duplicates
            // included.
            database.delete("t_mipt_ad_play_record", where.toString(), new String[]{
                    materialId, scheduleId, spaceCode, String.valueOf(playTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表
     */
    public void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + "t_mipt_ad_play_record");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有数据(最多300条)
     *
     * @param database 数据库规则类
     * @return 列表
     */
    public List<AdItem> queryAll(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // The row cap rides in the orderBy argument, giving "_id asc limit 300", and an empty
            // table returns null rather than an empty list.
            cursor = database.query("t_mipt_ad_play_record", null, null, null,
                    null, null, "_id asc limit " + 300);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            List<AdItem> list = new ArrayList<AdItem>();
            AdItem info;
            do {
                info = new AdItem();
                info.setMaterialId(cursor.getString(cursor.getColumnIndex("material_id")));
                info.setScheduleId(cursor.getString(cursor.getColumnIndex("schedule_id")));
                info.setSpaceCode(cursor.getString(cursor.getColumnIndex("space_code")));
                info.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));
                // Column and setter names differ: ad_type feeds setType, play_time setTime,
                // pro_code setRegionId and city_code setCityId.
                info.setType(cursor.getString(cursor.getColumnIndex("ad_type")));
                info.setTime(cursor.getLong(cursor.getColumnIndex("play_time")));
                info.setRegionId(cursor.getString(cursor.getColumnIndex("pro_code")));
                info.setCityId(cursor.getString(cursor.getColumnIndex("city_code")));
                list.add(info);
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null returns and the exception branch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
