/*
 * Splits programs into one group per day of the week TimeUtils.getWeekDays builds from the current
 * time. A program belongs to a day when the millis parsed from its formatted start date equal that
 * day's. Days with no programs are left out, and schedules stays null when programs is empty. The
 * listener gets the result on the main thread.
 */
package com.quavarix.live.mobile.loader;

import android.content.Context;

import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.ProgramGroup;
import com.quavarix.live.mobile.bean.WeekDay;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups programs by day.
 */
public class ScheduleTask extends PriorityTask {
    private Context context;
    private ScheduleListener listener;
    private List<ProgramGroup> schedules;
    private List<LiveProgram> programs;

    public ScheduleTask(Context context, List<LiveProgram> programs) {
        this.context = context;
        this.programs = programs;
    }

    @Override
    public void execute() {
        if (ListUtils.isEmpty(programs)) return;

        // Build program data by day.
        schedules = new ArrayList<>();
        // Each day scans every program, so work grows as days times programs; programs keep their
        // input order within a day, and a program outside these days joins no group.
        List<WeekDay> weekDays = TimeUtils.getWeekDays(System.currentTimeMillis());
        for (WeekDay weekDay : weekDays) {
            String date = weekDay.getDate();

            ProgramGroup tempGroup = new ProgramGroup();
            List<LiveProgram> currentPrograms = new ArrayList<>();
            long currentTime = TimeUtils.parseDateMillis(date);
            for (LiveProgram program : programs) {
                long programTime = TimeUtils.parseDateMillis(
                        TimeUtils.formatDate(program.getStartTime()));
                if (currentTime == programTime) {
                    currentPrograms.add(program);
                }
            }

            // Days without programs add no group, so there can be fewer groups than week days.
            if (currentPrograms.isEmpty()) continue;

            tempGroup.setGroupName(weekDay.getWeekDay());
            tempGroup.setPrograms(currentPrograms);
            schedules.add(tempGroup);
        }
    }

    /**
     * Complete callback.
     */
    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinished() {
        // Drops the context reference held since construction once the task has finished.
        context = null;

        if (listener != null) {
            listener.complete(schedules);
        }
    }

    public interface ScheduleListener {
        void complete(List<ProgramGroup> schedules);
    }
}
