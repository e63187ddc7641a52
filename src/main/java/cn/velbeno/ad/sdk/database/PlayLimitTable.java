/*
 * Tracks how many times each ad schedule has played within its limit windows, one row per window
 * with a running count and a maximum. insertSchedule expands a schedule's limit list into rows
 * starting at zero; incrementPlayCount and isLimitReached both find the row whose window strictly
 * contains a given time, one to bump the count and one to compare it with the maximum.
 * deleteBySpace and deleteNotIn prune rows by space code. Exceptions are printed and swallowed,
 * and isLimitReached answers false when nothing matches or a query fails.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velbeno.ad.sdk.bean.AdSchedule;
import cn.velbeno.ad.sdk.bean.PlayLimit;

import java.util.ArrayList;
import java.util.List;

/**
 * 播次限制表
 */
public class PlayLimitTable extends BaseDao {

    /**
     * 建表
     */
    public void createTable(SQLiteDatabase database) {
        try {
            StringBuilder createTable = new StringBuilder();
            createTable.append("CREATE TABLE ").append("t_mipt_ad_play_limit").append("(");
            createTable.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            createTable.append("schedule_id TEXT NOT NULL,");
            createTable.append("play_total_count INTEGER NOT NULL,");
            createTable.append("limit_total_count INTEGER NOT NULL,");
            createTable.append("space_code TEXT NOT NULL,");
            // The start and end columns are compared with strict < and > in the window queries, so
            // a time equal to either bound matches no row.
            createTable.append("limit_start_time LONG NOT NULL,");

            createTable.append("limit_end_time LONG NOT NULL");
            createTable.append(")");
            database.execSQL(createTable.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入排期的每条播次限制
     */
    public void insertSchedule(SQLiteDatabase database, AdSchedule schedule) {
        if (schedule == null) {
            return;
        }
        try {
            List<PlayLimit> limitList = schedule.getLimitInfo();
            // A null or empty limit list inserts nothing, leaving the schedule without rows, so
            // isLimitReached returns false for it.
            if (limitList != null && limitList.size() > 0) {
                for (PlayLimit limit : limitList) {
                    ContentValues values = new ContentValues();
                    values.put("play_total_count", 0); // 初始化播放次数为0
                    values.put("schedule_id", schedule.getScheduleId());
                    values.put("space_code", schedule.getSpaceCode());
                    // A null entry becomes an effectively unlimited row: its maximum is
                    // Integer.MAX_VALUE and its window spans the schedule's own start and end
                    // times.
                    if (limit != null) {
                        values.put("limit_total_count", limit.getLimitCount());
                        values.put("limit_start_time", limit.getLimitStartDate());
                        values.put("limit_end_time", limit.getLimitEndDate());
                    } else {
                        values.put("limit_total_count", Integer.MAX_VALUE);
                        values.put("limit_start_time", schedule.getStartTime());
                        values.put("limit_end_time", schedule.getEndTime());
                    }
                    database.insert("t_mipt_ad_play_limit", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某个点位下的数据
     */
    public void deleteBySpace(SQLiteDatabase database, String spaceCode) {
        try {
            database.delete("t_mipt_ad_play_limit", "space_code" + "=?",
                    new String[]{spaceCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前时间所在限制区间内的播放次数加1
     */
    public void incrementPlayCount(SQLiteDatabase database, String scheduleId, long time) {
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            where.append("schedule_id").append("=?");
            where.append(" AND ").append("limit_start_time").append("<?");
            where.append(" AND ").append("limit_end_time").append(">?");

            // Matches schedule_id = ? AND limit_start_time < ? AND limit_end_time > ?; for a
            // window 1000..2000, time 1500 matches while 1000 or 2000 do not.
            cursor = database.query("t_mipt_ad_play_limit", new String[]{"play_total_count"},
                    where.toString(), new String[]{scheduleId, String.valueOf(time), String.valueOf(time)},
                    null, null, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            // The loop leaves playCount holding the value from whichever matching row the cursor
            // yields last.
            int playCount;
            do {
                playCount = cursor.getInt(cursor.getColumnIndex("play_total_count"));
            } while (cursor.moveToNext());

            ContentValues values = new ContentValues();
            // The update reuses the same filter, so every row whose window contains time is set to
            // that single value plus one; two matching rows with a last-read count of 5 both
            // become 6.
            values.put("play_total_count", playCount + 1);
            database.update("t_mipt_ad_play_limit", values, where.toString(),
                    new String[]{scheduleId, String.valueOf(time), String.valueOf(time)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除不在给定列表当中的排期播次数据
     *
     * @param list 排期列表
     */
    public void deleteNotIn(SQLiteDatabase database, List<AdSchedule> list, String spaceCode) {
        try {
            StringBuilder notIn = new StringBuilder();
            List<String> args = new ArrayList<String>();
            // For two schedules the finished clause reads "schedule_id not in(?,?) AND
            // space_code=?", one placeholder per schedule followed by the space code.
            notIn.append("schedule_id").append(" not in(");
            for (AdSchedule sedule : list) {
                notIn.append("?").append(",");
                args.add(String.valueOf(sedule.getScheduleId()));
            }
            // Strips the trailing comma left by the loop before the list is closed.
            notIn.delete(notIn.length() - 1, notIn.length());
            notIn.append(") AND ").append("space_code").append("=?");
            args.add(spaceCode);
            // Rows belonging to other space codes are never touched, even when their schedule is
            // absent from the list.
            database.delete("t_mipt_ad_play_limit", notIn.toString(), args.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表
     */
    public void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + "t_mipt_ad_play_limit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前排期的播放次数是否已达到播次限制(无记录或出错时返回false)
     */
    public boolean isLimitReached(SQLiteDatabase database, String scheduleId, long time) {
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            where.append("schedule_id").append("=?");
            where.append(" AND ").append("limit_start_time").append("<?");
            where.append(" AND ").append("limit_end_time").append(">?");

            // Uses the same strict window filter as incrementPlayCount, so both methods agree on
            // which row covers a given time.
            cursor = database.query("t_mipt_ad_play_limit", new String[]{
                            "play_total_count",
                            "limit_total_count"},
                    where.toString(), new String[]{scheduleId, String.valueOf(time), String.valueOf(time)},
                    null, null, null);

            if (cursor == null) {
                return false;
            }
            if (!cursor.moveToFirst()) {
                return false;
            }
            // Only the first matching row is examined if several windows overlap the time.
            int playCount = cursor.getInt(cursor.getColumnIndex("play_total_count"));
            int totalCount = cursor.getInt(cursor.getColumnIndex("limit_total_count"));
            // A count of 5 against a limit of 5 gives true, 4 gives false; rows built from a null
            // limit entry never realistically reach Integer.MAX_VALUE.
            return playCount >= totalCount;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
