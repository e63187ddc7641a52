/*
 * Counts downloads per (download_url, md5) pair, with the time of the latest one, so repeated
 * downloads of the same material can be capped. recordDownload adds 1 to the existing count or
 * inserts a row at 1. isDownloadLimitReached reports true once the count is 3 or more.
 * deleteExpired removes pairs whose last download is older than 30 days, which resets their count
 * to zero.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * ClassName: DownloadRecordDao
 * Description:    下载记录dao
 */
public class DownloadRecordDao extends BaseDao {


	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE t_mipt_ad_de_record(" 
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "download_url TEXT NOT NULL,"
					+ "md5 TEXT NOT NULL,"
					+ "download_time LONG NOT NULL,"
					+ "download_count INTEGER NOT NULL"
					+ ")";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		try {
			String sql = "DROP TABLE IF EXISTS t_mipt_ad_de_record";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 描述 ：记录一次下载，已有记录时累加下载次数
	 */
	public void recordDownload(SQLiteDatabase db, String materialUrl, String md5, long time) {
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("download_url");
			sb.append("=?");
			sb.append(" AND ");
			sb.append("md5");
			sb.append("=?");
			// The lookup uses both URL and md5, so the same URL with a new md5 starts over at a
			// count of 1.
			cursor = db.query("t_mipt_ad_de_record", new String[]{"download_count"}, sb.toString(), new String[]{materialUrl, md5}, null, null, null);
			int count = 1;
			// If the pair is found, only the first matching row's count is used. Example: a stored
			// count of 2 becomes 3.
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				count = cursor.getInt(cursor.getColumnIndex("download_count")) + 1;
			}
			ContentValues cv = new ContentValues();
            cv.put("download_url", materialUrl);
            cv.put("md5", md5);
            // The time is rewritten on every download, so the 30-day expiry is counted from the
            // most recent download.
            cv.put("download_time", time);
            cv.put("download_count", count);
            // A count above 1 means a row was found, so that row is updated in place. Otherwise a
            // new row is inserted.
            if (count > 1) {
            	db.update("t_mipt_ad_de_record", cv, sb.toString(), new String[]{materialUrl, md5});
			} else {
				db.insert("t_mipt_ad_de_record", "download_url", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
    /**
     * 描述 ：根据判断下载次数限制
     */
    public boolean isDownloadLimitReached(SQLiteDatabase db, String materialUrl, String md5) {
        Cursor cursor = null;
        try {
        	StringBuilder sb = new StringBuilder();
        	sb.append("download_url");
        	sb.append("=?");
        	sb.append(" AND ");
        	sb.append("md5");
        	sb.append("=?");
            cursor = db.query("t_mipt_ad_de_record", new String[]{"download_count"}, sb.toString(), new String[]{materialUrl, md5}, null, null, null);
            int count = 0;
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                count = cursor.getInt(cursor.getColumnIndex("download_count"));
            }
            // Example: stored counts of 0, 1 or 2, or no row at all, return false. A count of 3 or
            // more returns true.
            if (count < 3) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // Reached only after an exception, so a failed lookup does not block the download.
        return false;
    }

    /**
     * 描述 ：清除过期的下载记录
     */
    public void deleteExpired(SQLiteDatabase db, long time) {
        // 30 days in milliseconds is 2,592,000,000, which is larger than the int maximum. The l
        // suffix keeps the product a long.
        long expiredTime = time - 30l * 24 * 60 * 60 * 1000;
        try {
            StringBuilder where = new StringBuilder();
            where.append("download_time");
            where.append("<?");
            db.delete("t_mipt_ad_de_record", where.toString(), new String[]{String.valueOf(expiredTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
