/*
 * Base for background jobs. run stamps the start time, calls execute on whatever thread runs it,
 * then posts onFinished to the main thread through TaskExecutor. compareTo puts higher priority
 * first and, for equal priority, the later start time first.
 */
package com.quavarix.live.mobile.loader;

public abstract class PriorityTask implements Comparable, Runnable {

    private int priority;
    private long startTime;

    /**
     * Example: priorities 5 and 3 give -1, so 5 sorts first; equal priorities with start times
     * 2000 and 1000 give -1, so the newer one sorts first. startTime is set only in run, so tasks
     * that have not run yet all compare by priority alone.
     */
    public int comparePriority(PriorityTask another) {
        if (priority > another.priority) {
            return -1;
        } else if (priority < another.priority) {
            return 1;
        }

        if (startTime > another.startTime) {
            return -1;
        } else if (startTime < another.startTime) {
            return 1;
        }

        return 0;
    }

    public abstract void execute();

    protected void setPriority(int priority) {
        this.priority = priority;
    }

    protected void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    protected abstract void onFinished();

    @Override
    public int compareTo(Object another) {
        return comparePriority((PriorityTask) another);
    }

    @Override
    public void run() {
        markStartTime();
        execute();

        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                onFinished();
            }
        });
    }
}
