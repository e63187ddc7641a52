/*
 * Keeps ad materials in the SQLite table t_mipt_ad_material and hands them back as AdInfo lists.
 * syncSchedules rewrites one space's schedule rows from a server schedule list and keeps the
 * PlayLimitTable and ExtendDao records in step. insertDefaultMaterials stores fallback rows at
 * play_level 5000, and updateFilePath later fills in each row's local file and md5. Each query
 * method builds a shared where clause, then readMaterials drops rows whose file is missing or
 * fails its md5 check and applies per-schedule limits and a count or duration cap. Many methods
 * print or swallow exceptions and return null or false, and every cursor is closed in a finally
 * block.
 */
package cn.velbeno.ad.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.velbeno.ad.sdk.bean.AdChannelConfig;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.AdMaterial;
import cn.velbeno.ad.sdk.bean.AdQuery;
import cn.velbeno.ad.sdk.bean.AdSchedule;
import cn.velbeno.ad.sdk.helper.AdUtil;
import com.velbeno.clientcommon.util.Md5Hash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless DAO: every method works on the database handle passed in, and createTable and
 * dropTable override table hooks inherited from BaseDao.
 */
public class MaterialDao extends BaseDao {

    /**
     * 构建查询条件
     */
    private StringBuilder buildWhereClause(SQLiteDatabase dbReadable, ExtendDao extendDao, AdQuery adQuery) {
        // Returns null when ruleType is non-zero but no schedule ids are found, and callers then
        // return null rather than an empty list. The clause has six "?" placeholders, in this
        // order: limit_state, play_level, space_code, start_time, end_time, last_play_date. Every
        // caller must pass its arguments in that order.
        StringBuilder whereClause = new StringBuilder();
        // A ruleType of 0 means no schedule-id filter, so the clause starts straight at
        // limit_state.
        if (adQuery.getRuleType() != 0) {
            // The schedule ids come from ExtendDao for the query's rule id, rule type and space
            // code.
            List<String> scheduleIds = extendDao.queryScheduleIdList(dbReadable, adQuery.getRuleId(), adQuery.getRuleType(), adQuery.getSpaceCode());
            if (scheduleIds != null && scheduleIds.size() > 0) {
                whereClause.append("schedule_id").append(" in(");
                for (String scheduleId : scheduleIds) {
                    // Ids are written into the SQL as quoted literals rather than placeholders,
                    // with each single quote doubled, so an id ab'c becomes 'ab''c' and cannot end
                    // the literal early.
                    whereClause.append("'").append(String.valueOf(scheduleId).replace("'", "''")).append("'").append(",");
                }
                // Drops the trailing comma, so ids A and B give "schedule_id in('A','B') AND ".
                whereClause.delete(whereClause.length() - 1, whereClause.length());
                whereClause.append(") AND ");
            } else {
                return null;
            }
        }

        whereClause.append("limit_state").append("=?");
        whereClause.append(" AND ").append("play_level").append("=?");
        whereClause.append(" AND ").append("space_code").append("=?");
        // Both time bounds are bound to the query's start timestamp and are strict. A row with
        // start_time 100 and end_time 200 matches timestamps 101 through 199 only, not 100 or 200.
        whereClause.append(" AND ").append("start_time").append("<?");
        whereClause.append(" AND ").append("end_time").append(">?");
        // A row qualifies if it is still under play_limit, or if it was last played on a different
        // day than the query's day. The stored count therefore only blocks a row on the day
        // it was recorded.
        whereClause.append(" AND (").append("play_limit").append(">").append("play_count");
        whereClause.append(" OR ").append("last_play_date").append("<>?").append(")");
        return whereClause;
    }


    /**
     * 读取广告资源
     */
    private List<AdInfo> readMaterials(SQLiteDatabase dbReadable, Cursor cursor, PlayLimitTable playLimitTable, ExtendDao extendDao, AdQuery adQuery) {
        // Callers have already moved the cursor to its first row, so the do-while reads the
        // current row before advancing.
        List<AdInfo> adInfoList = new ArrayList<>();
        String filePath, md5, scheduleId;
        File file;
        AdInfo adInfo;
        // For appVideoFront this is a duration budget. For example, with a budget of 30 and
        // durations 15, 10, 20: 15 is taken (15 left), 10 is taken (5 left), and 20 is skipped.
        // The scan then goes on looking for a clip of 5 or less.
        int timeLimit = adQuery.getDurationBudget();
        do {
            filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            // Rows with no file_path have not been downloaded yet and are passed over with no
            // AdInfo built.
            if (filePath != null) {
                file = new File(filePath);
                if (!file.exists()) {
                    // Inside a do-while, continue jumps to the cursor.moveToNext() condition, so
                    // every skipped row still advances the cursor.
                    continue;
                }
                adInfo = new AdInfo();
                adInfo.setAdSourceType(0);
                md5 = cursor.getString(cursor.getColumnIndex("md5"));
                scheduleId = cursor.getString(cursor.getColumnIndex("schedule_id"));
                String errMsg = null;
                if (md5 != null) {
                    // The file on disk is hashed on each query and compared with the md5 stored by
                    // updateFilePath.
                    if (TextUtils.equals(Md5Hash.md5File(file), md5)) {
                        if (playLimitTable != null) {
                            // A schedule for which isLimitReached returns true is left out of the
                            // result. No check is made when playLimitTable is null, as with
                            // default content.
                            if (playLimitTable.isLimitReached(dbReadable, scheduleId, adQuery.getStartTimestamp())) {
                                continue;
                            }
                        }
                    } else {
                        // Only the file is removed and the row keeps its file_path, so on later
                        // queries file.exists() fails and the row is skipped at the earlier check.
                        file.delete();
                        errMsg = "md5 error";
                    }
                } else {
                    // A row with a file but no stored md5 is logged and skipped, and its file is
                    // kept.
                    errMsg = "md5==null";
                }
                if (errMsg != null) {
                    Log.e("queryMaterials", errMsg);
                    continue;
                }
                adInfo.setFilePath(filePath);
                adInfo.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                adInfo.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                adInfo.setMaterialId(cursor.getString(cursor.getColumnIndex("material_id")));
                String spaceCode = cursor.getString(cursor.getColumnIndex("space_code"));
                adInfo.setSpaceCode(spaceCode);
                adInfo.setOrderNo(cursor.getString(cursor.getColumnIndex("order_no")));
                adInfo.setScheduleId(scheduleId);
                adInfo.setMaterialType(cursor.getInt(cursor.getColumnIndex("material_type")));
                adInfo.setLevel(cursor.getInt(cursor.getColumnIndex("play_level")));
                adInfo.setAdType(cursor.getString(cursor.getColumnIndex("ad_type")));
                adInfo.setProCode(cursor.getString(cursor.getColumnIndex("pro_code")));
                adInfo.setCityCode(cursor.getString(cursor.getColumnIndex("city_code")));
                adInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                adInfo.setMonitorUrl(cursor.getString(cursor.getColumnIndex("monitor_url")));
                adInfo.setAction(cursor.getString(cursor.getColumnIndex("action")));
                adInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));

                // The stored play_count is only reported if it was recorded on the query's day.
                // Otherwise the count is reported as 0.
                int count = TextUtils.equals(cursor.getString(cursor.getColumnIndex("last_play_date")), adQuery.getDay()) ? cursor.getInt(cursor.getColumnIndex("play_count")) : 0;
                adInfo.setPlayCount(count);

                // Only paster ads get a time rule. The default-content query passes a null
                // extendDao, so its rows never get one.
                if ("appVideoPasterAd".equals(spaceCode) && extendDao != null) {
                    AdChannelConfig.TimeRule timeRule = extendDao.queryTimeRange(dbReadable, scheduleId, adQuery.getRuleId(), adQuery.getRuleType());
                    if (timeRule != null) {
                        adInfo.setEndTime(timeRule.getEndTime());
                        adInfo.setFrontTime(timeRule.getFrontTime());
                    }
                }

                // 前贴片按总时长限制，其余按数量限制
                if (TextUtils.equals("appVideoFront", adInfo.getSpaceCode())) {
                    if (timeLimit >= adInfo.getDuration()) {
                        adInfoList.add(adInfo);
                        timeLimit -= adInfo.getDuration();
                        // The scan stops once the budget is used up. With a budget of 25, clips of
                        // 15 and 10 end it after the second row.
                        if (timeLimit <= 0) {
                            return adInfoList;
                        }
                    } else {
                        // A clip longer than the remaining budget is skipped, and the scan goes on
                        // with the next row.
                        continue;
                    }
                } else {
                    adInfoList.add(adInfo);
                    // getRemainingCount() caps the number of results. If it is 0 or less, the method
                    // returns after the first row it accepts.
                    if (adInfoList.size() >= adQuery.getRemainingCount()) {
                        return adInfoList;
                    }
                }
            }
        } while (cursor.moveToNext());

        // Reached when the cursor runs out, so the list may be empty, unlike the callers, which
        // return null when the cursor has no rows.
        return adInfoList;
    }

    /**
     * 判断是否与上次同步schedule_id下资源有区别
     */
    private boolean isMaterialChanged(SQLiteDatabase dbReadable, AdSchedule adSchedule) {
        // Compares the stored rows of one schedule with the incoming schedule through text
        // fingerprints, and treats any doubt as a change.
        Cursor cursor = null;
        try {
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("schedule_id").append("=?");
            StringBuilder newAssetIds = new StringBuilder();
            StringBuilder oldAssetIds = new StringBuilder();
            cursor = dbReadable.query("t_mipt_ad_material", new String[]{"material_id", "start_time", "end_time", "play_level"}, whereClause.toString(),
                    new String[]{adSchedule.getScheduleId()}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each stored row becomes "material_id,start_time,end_time,play_level;".
                        // For example, m1 from 100 to 200 at level 1 gives "m1,100,200,1;".
                        oldAssetIds.append(cursor.getString(cursor.getColumnIndex("material_id"))).append(",")
                                .append(cursor.getLong(cursor.getColumnIndex("start_time"))).append(",")
                                .append(cursor.getLong(cursor.getColumnIndex("end_time"))).append(",")
                                .append(cursor.getInt(cursor.getColumnIndex("play_level"))).append(";");
                    } while (cursor.moveToNext());
                } else {
                    // A schedule with no stored rows counts as changed, so syncSchedules writes it
                    // fresh.
                    return true;
                }
            } else {
                return true;
            }

            List<AdMaterial> assetList = adSchedule.getMaterialList();
            for (AdMaterial asset : assetList) {
                // The incoming side uses the schedule's own times and deliverySpeed for every
                // material, matching how syncSchedules writes play_level. The string comparison
                // depends on order, so the same materials listed in a different order count as
                // changed.
                newAssetIds.append(asset.getMaterialId()).append(",")
                        .append(adSchedule.getStartTime()).append(",")
                        .append(adSchedule.getEndTime()).append(",")
                        .append(adSchedule.getDeliverySpeed()).append(";");
            }
            return !oldAssetIds.toString().equals(newAssetIds.toString());
        } catch (Exception e) {
            // Any failure reports a change, which makes the caller delete and rewrite the
            // schedule.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新schedule_id的limit_state，记录不存在时返回false
     */
    private boolean updateLimitState(SQLiteDatabase dbReadable, AdSchedule adSchedule) {
        Cursor cursor = null;
        try {
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("schedule_id").append("=?");
            // Checks that the schedule has rows before updating, so that a missing schedule can be
            // reported as false.
            cursor = dbReadable.query("t_mipt_ad_material", new String[]{"schedule_id"}, whereClause.toString(),
                    new String[]{adSchedule.getScheduleId()}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("limit_state", adSchedule.getLimitState());
                    // The new limit_state is written to every row of the schedule, whatever its
                    // material. syncSchedules passes its writable database here despite the
                    // parameter name.
                    dbReadable.update("t_mipt_ad_material", values, whereClause.toString(), new String[]{adSchedule.getScheduleId()});
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // A failure reads the same as a missing schedule, and the caller then rewrites it.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }


    /**
     * 查询广告
     */
    public List<AdInfo> queryMaterials(SQLiteDatabase dbReadable, PlayLimitTable playLimitTable, ExtendDao extendDao, AdQuery adQuery) {
        Cursor cursor = null;
        try {
            String orderBy = null;
            // Only the screen-saver space is ordered, by schedule_id. Other spaces get rows in
            // whatever order SQLite returns them.
            if (TextUtils.equals(adQuery.getSpaceCode(), "appScreenSaver")) {
                orderBy = new StringBuilder().append("schedule_id").
                        append(" ").append("ASC").toString();
            }
            StringBuilder whereClause = buildWhereClause(dbReadable, extendDao, adQuery);
            if (whereClause == null) {
                // The rule filter found no schedule ids, so there is nothing to return.
                return null;
            }
            // The arguments follow the clause's six placeholders: limit_state 0, play_level 0,
            // space code, start timestamp twice, then the query's day.
            cursor = dbReadable.query("t_mipt_ad_material", null, whereClause.toString(),
                    new String[]{String.valueOf(0), String.valueOf(0),
                            adQuery.getSpaceCode(), String.valueOf(adQuery.getStartTimestamp()), String.valueOf(adQuery.getStartTimestamp()), adQuery.getDay()}, null, null, orderBy);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return readMaterials(dbReadable, cursor, playLimitTable, extendDao, adQuery);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means no matching rows or a failure. An empty list from readMaterials means rows
        // matched but none were usable.
        return null;
    }

    /**
     * 兜底内容
     */
    public List<AdInfo> queryDefaultMaterials(SQLiteDatabase dbReadable, AdQuery adQuery) {
        Cursor cursor = null;
        try {
            StringBuilder whereClause = new StringBuilder();
            // Fallback rows are matched by play_level 5000 and space only. They have no time
            // window or limit_state filter, so their start and end of 0 do not exclude them.
            whereClause.append("play_level").append("=?");
            whereClause.append(" AND ").append("space_code").append("=?");
            // Lowest ad_order first. Fallback rows are inserted with ad_order 0, and
            // updatePlayCount returns early for their empty ids, so nothing shown here changes
            // that value.
            String orderBy = "ad_order" + " " + "ASC";
            cursor = dbReadable.query("t_mipt_ad_material", null, whereClause.toString(),
                    new String[]{String.valueOf(5000), adQuery.getSpaceCode()}, null, null, orderBy);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // With a null PlayLimitTable and ExtendDao, readMaterials makes no
                    // per-schedule limit check and looks up no time rules, but it still applies
                    // the file, md5 and count or duration caps.
                    return readMaterials(dbReadable, cursor, null, null, adQuery);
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
     * The statement has no IF NOT EXISTS, so running it on an existing table throws, and the
     * exception is printed and ignored.
     */
    @Override
    public void createTable(SQLiteDatabase dbWritable) {
        try {
            // md5 and file_path are the only content columns left nullable, since they are filled
            // in after download by updateFilePath. The LONG columns get NUMERIC affinity under
            // SQLite's type-name rules.
            dbWritable.execSQL(new StringBuilder().append("CREATE TABLE ").append("t_mipt_ad_material").append("(")
                    .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",")

                    .append("material_id").append(" TEXT NOT NULL").append(",")

                    .append("width").append(" INTEGER NOT NULL").append(",")

                    .append("height").append(" INTEGER NOT NULL").append(",")

                    .append("duration").append(" INTEGER NOT NULL").append(",")

                    .append("download_url").append(" TEXT NOT NULL").append(",")

                    .append("md5").append(" TEXT").append(",")

                    .append("file_path").append(" TEXT").append(",")

                    .append("start_time").append(" LONG NOT NULL").append(",")

                    .append("end_time").append(" LONG NOT NULL").append(",")

                    .append("play_level").append(" INTEGER NOT NULL").append(",")

                    .append("play_limit").append(" INTEGER NOT NULL").append(",")

                    .append("order_no").append(" TEXT NOT NULL").append(",")

                    .append("schedule_id").append(" TEXT NOT NULL").append(",")

                    .append("monitor_url").append(" TEXT NOT NULL").append(",")

                    .append("action").append(" TEXT").append(",")

                    .append("play_count").append(" INTEGER NOT NULL").append(",")

                    .append("last_play_date").append(" TEXT NOT NULL").append(",")

                    .append("space_code").append(" TEXT NOT NULL").append(",")

                    .append("material_type").append(" INTEGER NOT NULL").append(",")

                    .append("ad_type").append(" TEXT NOT NULL").append(",")

                    .append("limit_state").append(" INTEGER NOT NULL").append(",")

                    .append("pro_code").append(" TEXT NOT NULL").append(",")

                    .append("city_code").append(" TEXT NOT NULL").append(",")

                    .append("ad_order").append(" LONG NOT NULL").append(",")

                    .append("ip").append(" TEXT").append(",")

                    .append("arg1").append(" TEXT").append(",")

                    .append("arg2").append(" TEXT").append(",")

                    .append("arg3").append(" TEXT")

                    .append(")").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the whole table, including fallback rows. Errors are printed and ignored.
     */
    @Override
    public void dropTable(SQLiteDatabase dbWritable) {
        try {
            dbWritable.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ")
                    .append("t_mipt_ad_material").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass the full current schedule list for one space. Rows for schedules that are new
     * or changed are rewritten, and rows for schedules no longer present are removed. Failures are
     * printed and not rethrown.
     */
    public void syncSchedules(SQLiteDatabase dbWritable, PlayLimitTable playLimitTable, ExtendDao extendDao, List<AdSchedule> scheduleList, String spaceCode, String proCode, String cityCode, String ip) {
        try {
            String whereClause;
            StringBuilder scheduleIds = new StringBuilder();
            // An empty or null list clears every non-fallback row of this space, with their
            // play-limit and extend records.
            if (scheduleList == null || scheduleList.size() == 0) {
                deleteSpaceSchedules(dbWritable, playLimitTable, extendDao, spaceCode);
                return;
            }
            List<AdSchedule> effectSchedues = new ArrayList<>();
            for (AdSchedule adSchedule : scheduleList) {
                // A deliveryLimit of 0 means unlimited and is stored as Integer.MAX_VALUE.
                // Negative limits are left out of the kept list, so their rows are deleted below.
                if (adSchedule.getDeliveryLimit() == 0) {
                    adSchedule.setDeliveryLimit(Integer.MAX_VALUE);
                }
                if (adSchedule.getDeliveryLimit() <= 0) {
                    continue;
                }

                // Schedules for other spaces are ignored here. They are also never touched by the
                // deletes, which are all scoped to this space or to a kept schedule id.
                if (TextUtils.equals(adSchedule.getSpaceCode(), spaceCode)) {
                    List<AdMaterial> assetList = adSchedule.getMaterialList();
                    // A schedule with no materials is not kept, so any rows it already has fall to
                    // the not-in delete.
                    if (assetList != null && assetList.size() != 0) {
                        effectSchedues.add(adSchedule);
                        // Existing schedules get limit_state refreshed. Their rows are rewritten
                        // when updateLimitState reports false (no rows, or a failure) or the
                        // materials, times or level differ. The rewrite replaces their play
                        // limits and time rules, so their play counts start again.
                        if (!updateLimitState(dbWritable, adSchedule) || isMaterialChanged(dbWritable, adSchedule)) {
                            // The builder is reused, so it is emptied before each clause is built.
                            scheduleIds.delete(0, scheduleIds.length());
                            whereClause = scheduleIds.append("schedule_id").append("=?").toString();
                            // The three deletes clear this schedule's material, play-limit and
                            // extend rows before the fresh inserts, so no stale row survives a
                            // rewrite.
                            dbWritable.delete("t_mipt_ad_material", whereClause, new String[]{adSchedule.getScheduleId()});
                            dbWritable.delete("t_mipt_ad_play_limit", whereClause, new String[]{adSchedule.getScheduleId()});
                            dbWritable.delete("t_mipt_ad_extend", whereClause, new String[]{adSchedule.getScheduleId()});
                            ContentValues values = null;
                            // Each material becomes one row, with the schedule's fields copied
                            // onto every row. md5 and file_path are left null, so readMaterials
                            // skips these rows until updateFilePath fills them.
                            for (AdMaterial asset : assetList) {
                                values = new ContentValues();
                                values.put("material_id", asset.getMaterialId());
                                values.put("width", asset.getWidth());
                                values.put("height", asset.getHeight());
                                values.put("download_url", asset.getUrl());
                                values.put("start_time", adSchedule.getStartTime());
                                values.put("end_time", adSchedule.getEndTime());
                                values.put("play_level", adSchedule.getDeliverySpeed());
                                values.put("play_limit", adSchedule.getDeliveryLimit());
                                values.put("order_no", adSchedule.getOrderNo());
                                values.put("schedule_id", adSchedule.getScheduleId());
                                values.put("limit_state", adSchedule.getLimitState());
                                values.put("space_code", spaceCode);
                                values.put("material_type", asset.getMaterialType());
                                values.put("duration", asset.getDuration());
                                // A count of 0 with an empty last_play_date makes the
                                // "last_play_date <> day" test pass, so new rows are eligible on
                                // any day.
                                values.put("play_count", 0);
                                values.put("last_play_date", "");
                                values.put("pro_code", proCode);
                                values.put("city_code", cityCode);
                                values.put("monitor_url", adSchedule.getMonitorUrl());
                                values.put("action", asset.getAction());
                                values.put("ad_type", "1");
                                values.put("ad_order", 0L);
                                values.put("ip", ip);
                                dbWritable.insert("t_mipt_ad_material", null, values);
                            }
                            // Called with no null check, so a null playLimitTable or extendDao
                            // throws here, and the exception is caught below and printed.
                            playLimitTable.insertSchedule(dbWritable, adSchedule);

                            extendDao.insertChannelConfig(dbWritable, adSchedule.getScheduleId(), spaceCode, adSchedule.getAdExtendInfo());

                        }
                    }
                }
            }
            // Deletes this space's schedule rows whose ids are not in the kept list. If no
            // schedule qualified, all of this space's schedule rows are removed.
            if (effectSchedues.size() > 0) {
                scheduleIds.delete(0, scheduleIds.length());
                scheduleIds.append("schedule_id").append(" not in(");
                for (AdSchedule adSchedule : effectSchedues) {
                    // Same quoting as in buildWhereClause: single quotes in each id are doubled
                    // inside the inline literal.
                    scheduleIds.append("'").append(String.valueOf(adSchedule.getScheduleId()).replace("'", "''")).append("'").append(",");
                }
                scheduleIds.delete(scheduleIds.length() - 1, scheduleIds.length());
                // "play_level <> 5000" keeps the fallback rows of this space out of the delete.
                whereClause = scheduleIds.append(") AND ").append("play_level").append("<>?")
                        .append(" AND ").append("space_code").append("=?").toString();
                dbWritable.delete("t_mipt_ad_material", whereClause,
                        new String[]{String.valueOf(5000), spaceCode});
                // Play-limit and extend records are pruned with the same kept-schedule list and
                // space.
                playLimitTable.deleteNotIn(dbWritable, effectSchedues, spaceCode);
                extendDao.deleteOtherSchedules(dbWritable, effectSchedues, spaceCode);
                // The list is local and dropped when the method returns, so this clear changes
                // nothing outside.
                effectSchedues.clear();
            } else {
                deleteSpaceSchedules(dbWritable, playLimitTable, extendDao, spaceCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all schedule rows of a space (default rows, play_level 5000, stay), with their
     * play-limit and extend records.
     */
    private void deleteSpaceSchedules(SQLiteDatabase dbWritable, PlayLimitTable playLimitTable, ExtendDao extendDao, String spaceCode) {
        String whereClause = new StringBuilder().append("play_level").append("<>?")
                .append(" AND ").append("space_code").append("=?").toString();
        dbWritable.delete("t_mipt_ad_material", whereClause,
                new String[]{String.valueOf(5000), spaceCode});
        // No try block here: a failure propagates to syncSchedules, the only caller, which prints
        // it.
        playLimitTable.deleteBySpace(dbWritable, spaceCode);
        extendDao.deleteBySpaceCode(dbWritable, spaceCode);
    }


    /**
     * 更新广告播放次数
     */
    public void updatePlayCount(SQLiteDatabase dbWritable, AdInfo adInfo, String materialId, String scheduleId, String spaceCode) {
        // Every null or empty id makes the method return without writing. This covers all fallback
        // rows, which store empty material and schedule ids.
        if (adInfo == null) {
            return;
        }
        if (materialId == null || materialId.length() == 0 || scheduleId == null || scheduleId.length() == 0) {
            return;
        }
        Cursor cursor = null;
        try {
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("material_id").append("=?");
            whereClause.append(" AND ").append("schedule_id").append("=?");
            whereClause.append(" AND ").append("space_code").append("=?");
            cursor = dbWritable.query("t_mipt_ad_material", new String[]{"play_count", "last_play_date"}, whereClause.toString(),
                    new String[]{materialId, scheduleId, spaceCode}, null, null, null);
            if (cursor == null) {
                return;
            }
            // The count comes from the first matching row, but the update below writes to every
            // row matching the same material, schedule and space.
            if (cursor.moveToFirst()) {
                int playCount = cursor.getInt(cursor.getColumnIndex("play_count"));
                String lastPlayData = cursor.getString(cursor.getColumnIndex("last_play_date"));
                // The play day comes from the AdInfo's play time, not from the current clock.
                String date = AdUtil.formatDay(adInfo.getPlayTime());
                // The count rises on the same day and restarts at 1 on a new day. A count of 3
                // last set on day D becomes 4 for a play on D and 1 for a play on a later day.
                if (playCount == 0 || TextUtils.equals(lastPlayData, date)) {
                    playCount++;
                } else {
                    playCount = 1;
                }

                ContentValues values = new ContentValues();
                values.put("play_count", playCount);
                values.put("last_play_date", date);
                // ad_order packs the day and count into one sortable number, the parsed day times
                // 100000 plus the count. Rows played on earlier days, or fewer times on the same
                // day, sort first under ad_order ASC. A day string that is not numeric throws
                // here, and nothing is written.
                values.put("ad_order", Long.parseLong(date) * 100000 + playCount);
                dbWritable.update("t_mipt_ad_material", values, whereClause.toString(), new String[]{materialId, scheduleId, spaceCode});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新广告资源下载路径和md5
     */
    public void updateFilePath(SQLiteDatabase dbWritable, String downloadUrl, String filePath, String md5) {
        // Matches on download_url, so every row sharing a URL, across schedules and spaces, gets
        // the same path and md5. There is no try block, so exceptions reach the caller.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("download_url").append("=?");

        ContentValues values = new ContentValues();
        values.put("file_path", filePath);
        values.put("md5", md5);
        dbWritable.update("t_mipt_ad_material", values, whereClause.toString(), new String[]{downloadUrl});
    }

    /**
     * 插入兜底内容
     */
    public void insertDefaultMaterials(SQLiteDatabase dbWritable, List<AdMaterial> assetList) {
        try {
            String whereClause = new StringBuilder().append("play_level").append("=?").toString();
            // Every fallback row of every space is deleted first, so each call replaces the whole
            // set, and a null or empty list simply clears it.
            dbWritable.delete("t_mipt_ad_material", whereClause, new String[]{String.valueOf(5000)});

            if (assetList == null || assetList.size() == 0) {
                return;
            }
            ContentValues values = null;
            for (AdMaterial defaultAsset : assetList) {
                values = new ContentValues();
                // Empty material and schedule ids make updatePlayCount return early, so these rows
                // keep play_count 0 and ad_order 0.
                values.put("material_id", "");
                values.put("width", defaultAsset.getWidth());
                values.put("height", defaultAsset.getHeight());
                values.put("download_url", defaultAsset.getUrl());
                values.put("action", defaultAsset.getAction());
                // The zero time window and play_level 5000 keep these rows out of the schedule
                // queries, which need play_level 0, 1 or 2 and a live window, so only
                // queryDefaultMaterials returns them.
                values.put("start_time", 0L);
                values.put("end_time", 0L);
                values.put("play_level", 5000);
                // With an unlimited play_limit, the "play_limit > play_count" test always passes
                // for these rows.
                values.put("play_limit", Integer.MAX_VALUE);
                values.put("limit_state", 0);
                values.put("order_no", "");
                values.put("schedule_id", "");
                values.put("space_code", defaultAsset.getSpaceCode());
                values.put("material_type", defaultAsset.getMaterialType());
                values.put("play_count", 0);
                values.put("last_play_date", "");
                values.put("duration", defaultAsset.getDuration());
                values.put("ad_type", "1");
                values.put("pro_code", "");
                values.put("city_code", "");
                values.put("monitor_url", "");
                values.put("ad_order", 0L);
                dbWritable.insert("t_mipt_ad_material", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as queryMaterials, but for play_level 1. Spaces other than the screen saver are
     * ordered by ad_order ascending, so rows played less recently or less often come first.
     */
    public List<AdInfo> queryMaterialsByState1(SQLiteDatabase dbReadable, PlayLimitTable playLimitTable, ExtendDao extendDao, AdQuery adQuery) {

        Cursor cursor = null;
        try {
            String orderBy = null;
            if (TextUtils.equals(adQuery.getSpaceCode(), "appScreenSaver")) {
                orderBy = new StringBuilder().append("schedule_id").append(" ").append("ASC").toString();
            } else {
                orderBy = new StringBuilder().append("ad_order").append(" ").append("ASC").toString();
            }

            StringBuilder whereClause = buildWhereClause(dbReadable, extendDao, adQuery);
            if (whereClause == null) {
                return null;
            }
            cursor = dbReadable.query("t_mipt_ad_material", null, whereClause.toString(),
                    new String[]{String.valueOf(0), String.valueOf(1),
                            adQuery.getSpaceCode(), String.valueOf(adQuery.getStartTimestamp()), String.valueOf(adQuery.getStartTimestamp()), adQuery.getDay()}, null, null, orderBy);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return readMaterials(dbReadable, cursor, playLimitTable, extendDao, adQuery);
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
     * Lists each row's local file path, or its download_url when it has not been downloaded,
     * fallback rows included. Rows sharing a file give repeated entries, and an empty table gives
     * null.
     */
    public List<String> getCachedPaths(SQLiteDatabase dbReadable) {
        Cursor cursor = null;
        try {
            cursor = dbReadable.query("t_mipt_ad_material", new String[]{"file_path", "download_url"}, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    List<String> cachedPaths = new ArrayList<>();
                    String path = null;
                    do {
                        path = cursor.getString(cursor.getColumnIndex("file_path"));
                        if (path == null) {
                            // download_url is declared NOT NULL, so this fallback always yields a
                            // value for a stored row.
                            path = cursor.getString(cursor.getColumnIndex("download_url"));
                        }
                        cachedPaths.add(path);
                    } while (cursor.moveToNext());
                    return cachedPaths;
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
     * Same flow as queryMaterialsByState1, with play_level bound to 2 and the same ordering rules.
     */
    public List<AdInfo> queryMaterialsByState2(SQLiteDatabase dbReadable, PlayLimitTable playLimitTable, ExtendDao extendDao, AdQuery adQuery) {

        Cursor cursor = null;
        try {
            String orderBy = null;
            if (TextUtils.equals(adQuery.getSpaceCode(), "appScreenSaver")) {
                orderBy = new StringBuilder().append("schedule_id").append(" ").append("ASC").toString();
            } else {
                orderBy = new StringBuilder().append("ad_order").append(" ").append("ASC").toString();
            }

            StringBuilder whereClause = buildWhereClause(dbReadable, extendDao, adQuery);
            if (whereClause == null) {
                return null;
            }
            // Placeholder order as in buildWhereClause: limit_state 0, play_level 2, space, start
            // timestamp twice, then the day.
            cursor = dbReadable.query("t_mipt_ad_material", null, whereClause.toString(),
                    new String[]{String.valueOf(0), String.valueOf(2),
                            adQuery.getSpaceCode(), String.valueOf(adQuery.getStartTimestamp()), String.valueOf(adQuery.getStartTimestamp()), adQuery.getDay()}, null, null, orderBy);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return readMaterials(dbReadable, cursor, playLimitTable, extendDao, adQuery);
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

}
