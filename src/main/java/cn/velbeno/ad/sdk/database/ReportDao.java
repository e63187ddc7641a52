/*
 * Stores report entries, each with a material id, schedule id, URL and time, until they are sent.
 * insertReport adds an entry. queryReports returns up to the 10 oldest by _id as SearchAdConfig.
 * deleteReport removes an entry by its three text values. deleteExpired drops entries older than
 * 30 days by play_time.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velbeno.ad.sdk.bean.SearchAdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: ReportDao
 * Description:    上报dao
 */
public class ReportDao extends BaseDao {

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// ad_key stores the material id and search_key stores the schedule id, as written by
			// insertReport.
			String sql = "CREATE TABLE t_mipt_baidu_ad_report(" 
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "ad_key TEXT NOT NULL,"
					+ "play_time LONG NOT NULL,"
					+ "search_key TEXT NOT NULL,"
					+ "url TEXT NOT NULL"
					+ ")";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		try {
			String sql = "DROP TABLE IF EXISTS t_mipt_baidu_ad_report";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 描述 ：插入
     */
    public void insertReport(SQLiteDatabase db, String materialId, String scheduleId, String url, long time) {
    	// All three text columns are NOT NULL, so a null or empty argument returns here and no row
    	// is written.
    	if (materialId == null || materialId.length() == 0 || scheduleId == null || scheduleId.length() == 0 || url == null || url.length() == 0) {
    		return;
    	}
        try {
            ContentValues cv = new ContentValues();
            cv.put("ad_key", materialId);
            cv.put("search_key", scheduleId);
            cv.put("url", url);
            cv.put("play_time", time);
            // A null null-column hack is enough because cv always holds four values.
            db.insert("t_mipt_baidu_ad_report", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 ：删除
     */
    public void deleteReport(SQLiteDatabase db, String materialId, String scheduleId, String url) {
        // Arguments bind in order to ad_key, search_key and url, as insertReport stored them.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("ad_key");
            sb.append("=?");
            sb.append(" AND ");
            sb.append("search_key");
            sb.append("=?");
            sb.append(" AND ");
            sb.append("url");
            sb.append("=?");
            // Every row matching all three values is removed, so duplicate inserts of the same
            // report disappear together.
            db.delete("t_mipt_baidu_ad_report", sb.toString(), new String[]{materialId, scheduleId, url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 ：清除过期的记录
     */
    public void deleteExpired(SQLiteDatabase db, long time) {
        // 30 days is 2,592,000,000 ms. The l suffix keeps this arithmetic in long so it does not
        // overflow.
        long expiredTime = time - 30l * 24 * 60 * 60 * 1000;
        try {
            StringBuilder where = new StringBuilder();
            where.append("play_time");
            where.append("<?");
            db.delete("t_mipt_baidu_ad_report", where.toString(), new String[]{String.valueOf(expiredTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 ：查询
     */
    public List<SearchAdConfig> queryReports(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The LIMIT sits in the orderBy string, so at most 10 entries are returned, oldest
            // first.
            cursor = db.query("t_mipt_baidu_ad_report", null, null, null, null, null, "_id asc limit 10");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    List<SearchAdConfig> records = new ArrayList<SearchAdConfig>();
                    do {
                    	SearchAdConfig record = new SearchAdConfig();
                    	// play_time is not read back, so the returned objects carry no time.
                    	record.setAdKey(cursor.getString(cursor.getColumnIndex("ad_key")));
                    	record.setSearchKey(cursor.getString(cursor.getColumnIndex("search_key")));
                    	record.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    	records.add(record);
                    } while (cursor.moveToNext());
                    return records;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null, not an empty list, when the table is empty or the query fails.
        return null;
    }
}
