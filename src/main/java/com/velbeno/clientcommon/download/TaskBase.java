/*
 * Shared state for one piece of a download: the owning task, a name, an optional target file, and
 * the byte counts downloaded and total. Every constructor chains into the three-argument one, so
 * fields not passed stay null, and the counters start at 0 until set.
 */
package com.velbeno.clientcommon.download;

import java.io.File;

class TaskBase {
    protected DownloadTask task;
    protected String name;
    protected File file;
    protected long downloaded;
    protected long total;

    public TaskBase() {
        this(null, null);
    }

    public TaskBase(DownloadTask task, String name) {
        this(task, name, null);
    }

    public TaskBase(DownloadTask task, String name, File file) {
        super();

        this.task = task;
        this.name = name;
        this.file = file;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

}
