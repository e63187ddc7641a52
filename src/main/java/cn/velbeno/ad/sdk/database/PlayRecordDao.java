/*
 * Stores one row per ad play: material URL, play time, space code, pro_code and city code. The
 * rows are read back as AdReportParams in batches. insertRecord adds a row for each play.
 * queryRecords returns up to the 100 oldest rows by _id. deleteRecord removes the rows with a
 * given URL and play time. deleteExpired drops rows older than 30 days.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velbeno.ad.sdk.bean.AdReportParams;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: PlayRecordDao
 * Description:    播放记录（监播数据）dao
 */
public class PlayRecordDao extends BaseDao {

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE ");
			sql.append("t_mipt_baidu_ad_play_record");
			sql.append("(");
			sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			sql.append("material_url");
			sql.append(" TEXT NOT NULL,");
			sql.append("space_code");
			sql.append(" TEXT NOT NULL,");
			sql.append("pro_code");
			sql.append(" TEXT NOT NULL,");
			sql.append("city_code");
			sql.append(" TEXT NOT NULL,");
			sql.append("play_time");
			sql.append(" LONG NOT NULL");
			sql.append(")");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("DROP TABLE IF EXISTS ");
			sql.append("t_mipt_baidu_ad_play_record");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 描述 ：插入一条播放记录，代表一次播放
     */
    public void insertRecord(SQLiteDatabase db, String materialUrl, long playTime, String spaceCode, String proCode, String cityCode) {
    	// All four text columns are NOT NULL, so a null or empty value returns here silently and
    	// no row is written.
    	if (materialUrl == null || materialUrl.length() == 0 || spaceCode == null || spaceCode.length() == 0 || proCode == null || proCode.length() == 0 || cityCode == null || cityCode.length() == 0) {
    		return;
    	}
        try {
            ContentValues cv = new ContentValues();
            cv.put("material_url", materialUrl);
            cv.put("play_time", playTime);
            cv.put("space_code", spaceCode);
            cv.put("pro_code", proCode);
            cv.put("city_code", cityCode);
            // A null null-column hack is enough because cv always holds five values.
            db.insert("t_mipt_baidu_ad_play_record", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 ：删除一条播放记录
     */
    public void deleteRecord(SQLiteDatabase db, String materialUrl, long time) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("material_url");
            sb.append("=?");
            sb.append(" AND ");
            sb.append("play_time");
            sb.append("=?");
            // The time is bound as text and must equal the stored play_time. Every row with that
            // URL and time is removed, so two plays of one URL in the same millisecond are deleted
            // together.
            db.delete("t_mipt_baidu_ad_play_record", sb.toString(), new String[]{materialUrl, String.valueOf(time)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 ：清除过期的播放记录
     */
    public void deleteExpired(SQLiteDatabase db, long time) {
        // The same 30-day window as the other tables: 2,592,000,000 ms before the given time.
        long expiredTime = time - 30l * 24 * 60 * 60 * 1000;
        try {
            StringBuilder where = new StringBuilder();
            where.append("play_time");
            where.append("<?");
            db.delete("t_mipt_baidu_ad_play_record", where.toString(), new String[]{String.valueOf(expiredTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 ：查询播放记录
     */
    public List<AdReportParams> queryRecords(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The LIMIT is carried inside the orderBy string, so at most 100 rows come back,
            // oldest first. Rows beyond that are only reached after earlier ones are deleted.
            cursor = db.query("t_mipt_baidu_ad_play_record", null, null, null, null, null, "_id asc limit 100");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    List<AdReportParams> records = new ArrayList<AdReportParams>();
                    do {
                    	AdReportParams record = new AdReportParams();
                    	record.setUrl(cursor.getString(cursor.getColumnIndex("material_url")));
                    	record.setTime(cursor.getLong(cursor.getColumnIndex("play_time")));
                    	record.setSpaceCode(cursor.getString(cursor.getColumnIndex("space_code")));
                    	// pro_code is read back as the region id and city_code as the city id.
                    	record.setRegionId(cursor.getString(cursor.getColumnIndex("pro_code")));
                    	record.setCityId(cursor.getString(cursor.getColumnIndex("city_code")));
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
        // Returns null, not an empty list, when there are no rows or the query fails.
        return null;
    }
}
