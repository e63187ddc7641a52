/*
 * Converts between epoch milliseconds, Date and "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" strings in
 * the default time zone, builds a five-day WeekDay strip, and keeps an estimate of server time.
 * getNetworkTime reads the HTTP Date header from the listed URLs. saveServerTime persists that
 * time, its offset from the device clock and the boot-relative elapsed time, and
 * currentTimeMillisSynced and getCurrentServerTime read them back. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.quavarix.live.mobile.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.WeekDay;
import com.velbeno.clientcommon.prefs.PrefsManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class TimeUtils {

    /**
     * getNetworkTime tries these in array order; the repeated last entry gives that endpoint three
     * attempts.
     */
    private static final String[] timeServerUrls = {
            "https://www.baidu.com/",
            "https://www.taobao.com",
            "http://ip.taobao.com/service/getIpInfo2.php?ip=myip",
            "http://ip.taobao.com/service/getIpInfo2.php?ip=myip",
            "http://ip.taobao.com/service/getIpInfo2.php?ip=myip"
    };

    private static long fetchServerDate(String url) {
        try {
            URL urlObj = new URL(url);
            // URLConnection.getDate returns the Date response header in milliseconds, or 0 when
            // the header is missing, so 0 signals failure here just as in the catch branches.
            URLConnection uc = urlObj.openConnection();
            uc.connect();
            return uc.getDate();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 格式：yyyy-MM-dd
     */
    public static String formatDate(String datetime) {
        // Returns "" when the input does not parse, e.g. a bare yyyy-MM-dd string without a time
        // part.
        Date date = parseDateTime(datetime);
        if (date == null) return "";
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * 格式：HH:mm
     */
    public static String formatHourMinuteOf(String datetime) {
        Date date = parseDateTime(datetime);
        if (date == null) return "";
        return formatHourMinute(date);
    }

    /**
     * 格式：HH:mm
     */
    public static String formatHourMinute(Date date) {
        DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * 返回millis所在日期前后各两天共五天，星期从周日开始计算，即：周日为0。日期做了yyyy-MM-dd格式化
     */
    public static List<WeekDay> getWeekDays(long millis) {
        List<WeekDay> dayList = new ArrayList<>();
        // Offsets -2 to 2 produce five entries in order, with the given day in the middle at index
        // 2. Each pass rebuilds the calendar from millis and adds the offset, so month and year
        // boundaries roll over correctly; if millis falls on a Wednesday, the entries carry week
        // indices 1 to 5, Monday through Friday.
        for (int i = -2; i <= 2; i++) {
            Date today = new Date(millis);
            Calendar cal = new GregorianCalendar();
            cal.setTime(today);
            cal.add(Calendar.DAY_OF_MONTH, i);
            Date day = cal.getTime();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(day);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            WeekDay weekDay = new WeekDay(date, dayOfWeek - 1); // Sunday is 1 in Calendar fields, use 0 in WeekDay
            if (i == 0) {
                weekDay.markAsToday(true);
            }
            dayList.add(weekDay);
        }
        return dayList;
    }

    /**
     * 解析格式：yyyy-MM-dd HH:mm:ss
     */
    public static Date parseDateTime(String datetime) {
        // parse(String) reads from the start of the text and may ignore trailing characters;
        // unparseable input is logged and yields null, so callers must check for null.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 解析格式：yyyy-MM-dd
     */
    public static long parseDateMillis(String datetime) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        // Returns 0 on unparseable input, which cannot be told apart from the epoch itself.
        long mills = 0;
        try {
            date = format.parse(datetime);
            mills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * 解析格式：yyyy-MM-dd HH:mm:ss
     */
    public static long parseDateTimeMillis(String dateTime) {
        // Empty or null input returns 0 before parsing; other unparseable text also returns 0
        // through the catch.
        if (TextUtils.isEmpty(dateTime)) return 0;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        long mills = 0;
        try {
            date = format.parse(dateTime);
            mills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * Performs blocking HTTP requests one after another, so on Android it has to run off the main
     * thread.
     */
    public static long getNetworkTime() {
        long currentTime = 0;
        // The bound 5 matches the length of timeServerUrls; the first nonzero header time ends the
        // loop.
        for (int i = 0; i < 5; i++) {
            currentTime = fetchServerDate(timeServerUrls[i]);
            if (currentTime != 0) {
                break;
            }
        }
        // When every URL fails, the device clock is returned, so the result is never 0 but may be
        // unsynchronized.
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    /**
     * 格式：yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long millis) {
        Date date = new Date(millis);
        // Uses the default locale and time zone, so the string shows local time.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    // value types used by PrefsManager: 3 = Long, 4 = Boolean

    public static void setTimeSyncState(boolean synced) {
        // saveServerTime sets this to true only after its three time values are written.
        PrefsManager.getInstance(App.getInstance()).put(4, "time_sync_state", Boolean.valueOf(synced));
    }

    public static boolean isTimeSynced() {
        return (Boolean) PrefsManager.getInstance(App.getInstance()).get(4, "time_sync_state", false);
    }

    public static void saveServerTime(long timeMills) {
        // Non-positive times are ignored, leaving any earlier sync values and the flag unchanged.
        if (timeMills <= 0) return;
        long elapsedRealtimeMills = SystemClock.elapsedRealtime(); // used to compensate for result of System.currentTimeMillis()
        PrefsManager sp = PrefsManager.getInstance(App.getInstance());
        sp.put(3, "server_time", Long.valueOf(timeMills));
        // Offset of the server clock over the device clock: a server time of 1,000,500 ms against
        // a local 1,000,000 ms stores 500, which getCurrentServerTime later adds to the local
        // clock.
        long serverTimeInterval = timeMills - System.currentTimeMillis();
        sp.put(3, "Interval_ServerTime", Long.valueOf(serverTimeInterval));
        sp.put(3, "elapsed_real_time_sync", Long.valueOf(elapsedRealtimeMills)); // after boot time
        setTimeSyncState(true);
    }

    public static long getServerTimeInterval() {
        // Defaults to 0 before any sync, so getCurrentServerTime then equals the device clock.
        return (Long) PrefsManager.getInstance(App.getInstance()).get(3, "Interval_ServerTime", 0L);
    }

    public static long getCurrentServerTime() {
        // Relies on the device clock staying where it was at sync time; if the user changes it,
        // this result shifts by the same amount.
        return getServerTimeInterval() + System.currentTimeMillis();
    }

    public static long currentTimeMillisSynced() {
        long wallClockTime = System.currentTimeMillis();
        if (isTimeSynced()) {
            PrefsManager sp = PrefsManager.getInstance(App.getInstance());
            long serverTimeMills = (Long) sp.get(3, "server_time", 0L);
            long elapsedRealtimeMills = (Long) sp.get(3, "elapsed_real_time_sync", 0L);
            long now = SystemClock.elapsedRealtime();
            // Elapsed realtime counts from boot and ignores wall-clock changes, so the time since
            // sync is measured apart from the device clock; e.g. a sync at elapsed 10,000 and a
            // current elapsed 70,000 give the stored server time plus 60,000.
            long duration = now - elapsedRealtimeMills;
            if (duration >= 0) {
                wallClockTime = serverTimeMills + duration;
            } else {
                wallClockTime += getServerTimeInterval();
            }
        }
        return wallClockTime;
    }

    public TimeUtils() {
    }

}
