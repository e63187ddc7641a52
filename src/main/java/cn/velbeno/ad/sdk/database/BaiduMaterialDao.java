/*
 * Keeps cached ad material rows in one SQLite table, keyed by slot (ad_slotid), material id
 * (ad_key) and schedule id (search_key), and checks the downloaded files against their stored md5.
 * insertMaterial writes a row without file_path. updateFileInfo later fills file_path and md5 by
 * matching download_url. queryMaterial and countValidMaterials skip rows that have no path, no
 * file or no md5, and they delete any file whose hash does not match. Every method uses the open
 * database the caller passes in and never opens or closes it.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.BaiduMaterial;
import com.velbeno.clientcommon.util.Md5Hash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: BaiduMaterialDao
 * Description:    百度广告缓存dao
 */
public class BaiduMaterialDao extends BaseDao {


	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// The column names differ from the bean fields: ad_key holds the material id,
			// search_key the schedule id and ad_slotid the space code, as insertMaterial writes
			// them. There is no IF NOT EXISTS, so running this on an existing table throws, and
			// the catch below only prints that error.
			String sql = "CREATE TABLE t_mipt_ad_baidu_material(" 
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "ad_key TEXT NOT NULL,"
					+ "search_key TEXT NOT NULL,"
					+ "width INTEGER NOT NULL,"
					+ "height INTEGER NOT NULL,"
					+ "duration INTEGER NOT NULL,"
					+ "download_url TEXT NOT NULL,"
					+ "md5 TEXT,"
					+ "file_path TEXT,"
					+ "monitor_url TEXT,"
					+ "report_url TEXT NOT NULL,"
					+ "action TEXT,"
					+ "material_type INTEGER NOT NULL,"
					+ "ad_slotid TEXT NOT NULL,"
					+ "arg1 TEXT,"
					+ "arg2 TEXT,"
					+ "arg3 TEXT"
					+ ")";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		try {
			String sql = "DROP TABLE IF EXISTS t_mipt_ad_baidu_material";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 描述 ：插入素材到表
     */
    public void insertMaterial(SQLiteDatabase db, BaiduMaterial material) {
        // file_path is never set here, so a new row stays null in that column until updateFileInfo
        // runs. Until then queryMaterial and countValidMaterials pass over it.
        ContentValues cv = new ContentValues();
        
        cv.put("ad_key", material.getMaterialId());
        cv.put("search_key", material.getScheduleId());
        cv.put("width", material.getWidth());
        cv.put("height", material.getHeight());
        cv.put("download_url", material.getUrl());
        cv.put("md5", material.getMd5());
        cv.put("duration", material.getDuration());
        cv.put("monitor_url", material.getMonitorUrl());
        cv.put("report_url", material.getReportUrl());
        cv.put("action", material.getAction());
        cv.put("material_type", material.getMaterialType());
        cv.put("ad_slotid", material.getSpaceCode());
        // The returned row id is ignored. The "ad_key" null-column hack only applies to empty
        // values, and cv always holds twelve entries.
        db.insert("t_mipt_ad_baidu_material", "ad_key", cv);
    }

    /**
     * 描述 ：删除素材
     */
    public void deleteMaterial(SQLiteDatabase db, String spaceCode, String materialId, String scheduleId) {
        // All three columns must match, so this removes every row with that slot, material id and
        // schedule id, duplicates included. Any cached file on disk is left in place.
        StringBuilder where = new StringBuilder();
        where.append("ad_slotid").append("=? AND ").append("ad_key").append("=? AND ").append("search_key").append("=?");
        String whereArgs[] = {spaceCode, materialId, scheduleId};
        db.delete("t_mipt_ad_baidu_material", where.toString(), whereArgs);
    }

    /**
     * 描述 ：查询素材
     */
    public AdInfo queryMaterial(SQLiteDatabase db, String spaceCode) {
        // Returns the first row for this slot whose local file exists and whose stored md5 equals
        // the file's md5. Returns null when no row verifies or any exception occurs.
        Cursor cursor = null;
        try {
            // No order is given, so the "first" verified row is whichever one SQLite returns first
            // for this slot.
            cursor = db.query("t_mipt_ad_baidu_material", null, "ad_slotid" +
                    "=?", new String[]{spaceCode}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                	// adInfo is still null if the loop ends without a verified row, so a slot
                	// whose rows all fail the checks also returns null at the end of the loop.
                	AdInfo adInfo = null;
                    do {
                        String path = cursor.getString(cursor.getColumnIndex("file_path"));
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                //处理md5校验
                                String schemeMd5 = cursor.getString(cursor.getColumnIndex("md5"));
                                if (schemeMd5 == null) {
                                    Log.e("queryMaterials", "md5==null");
                                } else if (TextUtils.equals(Md5Hash.md5File(file), schemeMd5)) {
                                    adInfo = new AdInfo();
                                    adInfo.setAdSourceType(1);
                                	// Only these two slot codes are mapped to a space code name.
                                	// Any other slot leaves the space code unset on the result.
                                	if (spaceCode.equals("JiODXBvIO")) {
										adInfo.setSpaceCode("appBoot");
									} else if (spaceCode.equals("JS4NsAWtj")) {
										adInfo.setSpaceCode("appScreenSaver");
									}
                                    adInfo.setFilePath(path);
                                    adInfo.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                                    adInfo.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                                    adInfo.setMaterialId(cursor.getString(cursor.getColumnIndex("ad_key")));
                                    adInfo.setMaterialType(cursor.getInt(cursor.getColumnIndex("material_type")));
                                    adInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                                    adInfo.setAction(cursor.getString(cursor.getColumnIndex("action")));
                                    adInfo.setMonitorUrl(cursor.getString(cursor.getColumnIndex("monitor_url")));
                                    adInfo.setReportUrl(cursor.getString(cursor.getColumnIndex("report_url")));
                                    adInfo.setScheduleId(cursor.getString(cursor.getColumnIndex("search_key")));
                                    adInfo.setMaterialUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                                    // Stops at the first verified row, so later rows are neither
                                    // hashed nor cleaned up on this call.
                                    break;
                                } else {
                                    // Only the file is removed and its row stays. On the next call
                                    // the file no longer exists, so the row is skipped without
                                    // hashing.
                                    file.delete();
                                    Log.e("queryMaterials", "md5 error");
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                    return adInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 描述 ：查询缓存的path
     */
    public List<String> listCachedPaths(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
        	// Reads every row in the table regardless of slot, fetching just the two columns it
        	// needs.
        	cursor = db.query("t_mipt_ad_baidu_material", new String[]{"file_path", "download_url"}, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                	List<String> paths = new ArrayList<String>();
                    do {
                        String path = cursor.getString(cursor.getColumnIndex("file_path"));
                        // A row whose file has not been recorded yet contributes its download URL
                        // instead. The list can therefore mix local paths and remote URLs, with
                        // one entry per row.
                        if (path == null) {
                            path = cursor.getString(cursor.getColumnIndex("download_url"));
                        }
                        paths.add(path);
                    } while (cursor.moveToNext());
                    return paths;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null, not an empty list, when the table has no rows or the query fails.
        return null;
    }

    /**
     * 描述 ：查询表中的素材数量
     */
    public int countValidMaterials(SQLiteDatabase db, String spaceCode) {
        Cursor cursor = null;
        try {
            // Uses the same checks as queryMaterial but never stops early, so it hashes every
            // existing file for the slot. Example: three rows, one with no path, one matching and
            // one mismatched, give a count of 1 and delete the mismatched file.
            cursor = db.query("t_mipt_ad_baidu_material", null, "ad_slotid" + "=?", new String[]{spaceCode}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                	int count = 0;
                    do {
                        String path = cursor.getString(cursor.getColumnIndex("file_path"));
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                //处理md5校验
                                String schemeMd5 = cursor.getString(cursor.getColumnIndex("md5"));
                                if (schemeMd5 == null) {
                                    Log.e("queryMaterials", "md5==null");
                                } else if (TextUtils.equals(Md5Hash.md5File(file), schemeMd5)) {
                                	count++;
                                } else {
                                    file.delete();
                                    Log.e("queryMaterials", "md5 error");
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns 0 both for a slot with no rows and for any exception.
        return 0;
    }
    
    /**
     * Matches on download_url only, so every row sharing that URL, such as the same material in
     * two slots, gets the same path and md5. There is no try/catch here, so database errors reach
     * the caller.
     */
    public void updateFileInfo(SQLiteDatabase db, String materialUrl, String filePath, String md5) {
        StringBuilder where = new StringBuilder();
        where.append("download_url").append("=?");
        
        ContentValues values = new ContentValues();
        values.put("file_path", filePath);
        values.put("md5", md5);
        db.update("t_mipt_ad_baidu_material", values, where.toString(), new String[] {materialUrl});
    }
}
