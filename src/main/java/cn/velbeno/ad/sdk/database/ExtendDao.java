/*
 * Stores per-schedule targeting rules: each row links a schedule in one space to a rule id, a type
 * code that says which list in a channel config the rule came from, and an optional front/end
 * time. insertChannelConfig writes every list of a config with its own code and skips rules
 * already stored for that schedule. Readers then find schedules for a rule id and type within a
 * space, and read one schedule's time range for a rule. deleteBySpaceCode and deleteOtherSchedules
 * trim rows, so callers can drop schedules that are no longer served before adding the current
 * ones.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velbeno.ad.sdk.bean.AdChannelConfig;
import cn.velbeno.ad.sdk.bean.AdChannelConfig.TimeRule;
import cn.velbeno.ad.sdk.bean.AdSchedule;

import java.util.ArrayList;
import java.util.List;

public class ExtendDao extends BaseDao{

    private static final String TABLE_NAME = "t_mipt_ad_extend";

    public void createTable(SQLiteDatabase database) {
        try {
            // video_id holds the rule id, type holds the code given in insertChannelConfig, and
            // the two time columns may be null, unlike the others.
            database.execSQL("CREATE TABLE t_mipt_ad_extend(_id INTEGER PRIMARY KEY AUTOINCREMENT,schedule_id TEXT NOT NULL,video_id TEXT NOT NULL,type INTEGER NOT NULL,space_code TEXT NOT NULL,front_time INTEGER,end_time INTEGER)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        public void dropTable(SQLiteDatabase database) {
            try {
                database.execSQL("DROP TABLE IF EXISTS t_mipt_ad_extend");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes every rule for one space code, whatever its schedule.
         */
        public void deleteBySpaceCode(SQLiteDatabase database, String spaceCode) {
            try {
                String where = "space_code=?";
                database.delete(TABLE_NAME, where, new String[]{spaceCode});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * A null or empty list inserts nothing; each rule is inserted separately, so one failing
     * insert does not stop the rest.
     */
    private void insertExtendList(SQLiteDatabase database, String scheduleId, String spaceCode, List<TimeRule> extendItems, int type) {
        if (extendItems != null && extendItems.size() > 0) {
            for (TimeRule extend : extendItems) {
                insertExtend(database, scheduleId, spaceCode, extend, type);
            }
        }
    }

        /**
         * Inserts are idempotent. A row with the same schedule_id, video_id and type is kept, and
         * its times and space_code are not updated.
         */
        private void insertExtend(SQLiteDatabase database, String scheduleId, String spaceCode, TimeRule timeRule, int type) {
            Cursor c = null;
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("schedule_id").append("=?");
                sb.append(" AND ").append("video_id").append("=?");
                sb.append(" AND ").append("type").append("=?");
                // Only _id is fetched, since the row count alone decides whether to insert;
                // space_code is not part of the key.
                c = database.query(TABLE_NAME, new String[]{"_id"}, sb.toString(),
                        new String[]{scheduleId, timeRule.getRuleId(), String.valueOf(type)}, null, null, null);
                //缓存中存在,则返回不需要添加
                if (c != null && c.getCount() > 0) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("schedule_id", scheduleId);
                values.put("video_id", timeRule.getRuleId());
                values.put("type", type);
                values.put("space_code", spaceCode);
                values.put("front_time", timeRule.getFrontTime());
                values.put("end_time", timeRule.getEndTime());
                database.insert(TABLE_NAME, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        /**
         * Keeps only rows whose schedule is in the given list for this space; for example,
         * schedules A and B with space S give "schedule_id not in(?,?) AND space_code=?" with
         * arguments A, B, S.
         */
        public void deleteOtherSchedules(SQLiteDatabase database, List<AdSchedule> schedules, String spaceCode) {
            try {
                StringBuilder sb = new StringBuilder();
                List<String> args = new ArrayList<String>();
                sb.append("schedule_id");
                sb.append(" not in(");
                for (AdSchedule schedule : schedules) {
                    // ids are bound as arguments rather than written into the SQL
                    sb.append("?").append(",");
                    args.add(String.valueOf(schedule.getScheduleId()));
                }
                if (!args.isEmpty()) {
                    // Removes the trailing comma left by the loop; with an empty list nothing is
                    // removed, the clause becomes "not in()", SQLite treats that as true, and
                    // every row of the space is deleted.
                    sb.delete(sb.length() - 1, sb.length());
                }
                sb.append(")");
                sb.append(" AND ").append("space_code=?");
                args.add(spaceCode);
                database.delete(TABLE_NAME, sb.toString(), args.toArray(new String[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Type codes: detail 1, channel 2, category 3, source 4, tab 5, sourceChannelCategory 6,
     * sourceChannel 7, channelCategory 8; readers must pass the same code to find these rows.
     */
    public void insertChannelConfig(SQLiteDatabase database, String scheduleId, String spaceCode, AdChannelConfig extend) {
        if (extend == null) {
            return;
        }
        insertExtendList(database, scheduleId, spaceCode, extend.getCategory(), 3);
        insertExtendList(database, scheduleId, spaceCode, extend.getChannel(), 2);
        insertExtendList(database, scheduleId, spaceCode, extend.getSource(), 4);
        insertExtendList(database, scheduleId, spaceCode, extend.getTab(), 5);
        insertExtendList(database, scheduleId, spaceCode, extend.getDetail(), 1);
        insertExtendList(database, scheduleId, spaceCode, extend.getSourceChannelCategory(), 6);
        insertExtendList(database, scheduleId, spaceCode, extend.getSourceChannel(), 7);
        insertExtendList(database, scheduleId, spaceCode, extend.getChannelCategory(), 8);
    }

    /**
     * Returns the schedule ids that have a rule of this type for this id within one space. Null
     * is returned for a null id, for type 0 or when nothing matches, so callers must handle null
     * as well as a list.
     */
    public List<String> queryScheduleIdList(SQLiteDatabase database, String id, int type, String spaceCode) {
        Cursor c = null;
        List<String> items = null;
        try {
            if (id == null || type == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("video_id").append("=?");
            sb.append(" AND ").append("type").append("=?");
            sb.append(" AND ").append("space_code").append("=?");
            // The list is created only after the guard and before the query, so an exception
            // thrown after this point returns the rows read so far, which may be none.
            items = new ArrayList<String>();
            c = database.query(TABLE_NAME, new String[]{"schedule_id"},
                    sb.toString(),
                    new String[]{id,  String.valueOf(type),spaceCode}, null, null, null);
            if (c == null) {
                return null;
            }
            if (!c.moveToFirst()) {
                return null;
            }
            do {
                // A schedule id appears once for each matching row; since inserts skip duplicates
                // by schedule, rule id and type, each schedule appears at most once for a given
                // rule and type.
                String pid = c.getString(c.getColumnIndex("schedule_id"));
                items.add(pid);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /**
     * Filters by rule id, type and schedule but not by space, and reads only the first matching
     * row; it returns null when no row matches or the query throws.
     */
    public TimeRule queryTimeRange(SQLiteDatabase database, String scheduleId, String id, int type ) {
        Cursor c = null;
        TimeRule timeRule;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("video_id").append("=?");
            sb.append(" AND ").append("type").append("=?");
            sb.append(" AND ").append("schedule_id").append("=?");
            c = database.query(TABLE_NAME, new String[]{"front_time","end_time"},
                    sb.toString(),
                    new String[]{id,  String.valueOf(type),scheduleId}, null, null, null);
            if (c == null) {
                return null;
            }
            if (!c.moveToFirst()) {
                return null;
            }
            timeRule = new TimeRule();
            // Both times are read as int, and a null column comes back as 0.
            timeRule.setEndTime(c.getInt(c.getColumnIndex("end_time")));
            timeRule.setFrontTime(c.getInt(c.getColumnIndex("front_time")));
            return timeRule;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
