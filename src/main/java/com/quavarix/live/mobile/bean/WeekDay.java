/*
 * Pairs a date string with a weekday label chosen from a seven-entry array; markAsToday can
 * replace that label with a fixed one.
 */
package com.quavarix.live.mobile.bean;

public class WeekDay {

    private String date;

    private String weekDay;

    private String[] weekDayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public WeekDay(String date, int weekDay) {
        this.date = date;
        setWeekDayIndex(weekDay);
    }

    private void setWeekDayIndex(int weekDay) {
        // Index must be 0 to 6, with 0 selecting the array's first entry; any other value throws
        // ArrayIndexOutOfBoundsException from the constructor.
        this.weekDay = weekDayNames[weekDay];
    }


    public String getDate() {
        return date;
    }

    /**
     * Passing false leaves the current label unchanged.
     */
    public void markAsToday(boolean isToday) {
        if (isToday) {
            this.weekDay = "今天";
        }
    }

    public String getWeekDay() {
        return weekDay;
    }

    @Override
    public String toString() {

        return "WeekDay [ date=" + date + ", weekDay=" + weekDay + "]";
    }
}
