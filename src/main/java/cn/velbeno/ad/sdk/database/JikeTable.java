/*
 * Keeps rows of URL, play time and optional IP in the SQLite table t_mipt_ad_jike. The table is
 * created once, records are added one at a time, read back in batches of at most 300 in insertion
 * order, and removed individually by their URL and play-time pair. Every method catches its own
 * exceptions and prints them rather than throwing, so callers see failures only as a null list or
 * an unchanged table.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velbeno.ad.sdk.bean.PlayRecord;

import java.util.ArrayList;
import java.util.List;

public class JikeTable extends BaseDao {

    /**
     * 建表
     */
    public void createTable(SQLiteDatabase database) {
        // The CREATE statement has no IF NOT EXISTS, so calling this when the table already exists
        // throws, and the catch below swallows it.
        try {
            StringBuilder createTable = new StringBuilder();
            createTable.append("CREATE TABLE ").append("t_mipt_ad_jike").append("(");
            createTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            createTable.append("play_time LONG NOT NULL,");
            createTable.append("ip TEXT,");

            createTable.append("url TEXT NOT NULL");
            createTable.append(")");
            database.execSQL(createTable.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条上报数据
     */
    public void deleteRecord(SQLiteDatabase database, String url, long playTime) {
        try {
            StringBuilder where = new StringBuilder();
            where.append("url").append("=?");
            where.append(" AND ").append("play_time").append("=?");
            // Every row matching both url and play_time is deleted, so duplicate pairs go
            // together; playTime is bound as its decimal string.
            database.delete("t_mipt_ad_jike", where.toString(),
                    new String[]{url, String.valueOf(playTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条上报数据
     *
     * @param database 数据库操作类
     * @param url 上报地址
     */
    public void insertRecord(SQLiteDatabase database, String url, long playTime, String ip) {
        // The url column is NOT NULL, so a null url is dropped here; ip has no such constraint and
        // may be null.
        if (url == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("play_time", playTime);
            values.put("ip", ip);
            database.insert("t_mipt_ad_jike", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表
     */
    public void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + "t_mipt_ad_jike");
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
    public List<PlayRecord> queryAll(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // The limit is smuggled into the orderBy argument, producing "_id asc limit 300", so
            // the oldest 300 inserted rows come back first.
            cursor = database.query("t_mipt_ad_jike", null, null, null,
                    null, null, "_id asc limit " + 300);
            if (cursor == null) {
                return null;
            }
            // An empty table yields null rather than an empty list, so callers must null-check.
            if (!cursor.moveToFirst()) {
                return null;
            }
            List<PlayRecord> list = new ArrayList<PlayRecord>();
            PlayRecord record;
            do {
                record = new PlayRecord();
                record.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                record.setPlayTime(cursor.getLong(cursor.getColumnIndex("play_time")));
                record.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                list.add(record);
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early returns and the exception branch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
