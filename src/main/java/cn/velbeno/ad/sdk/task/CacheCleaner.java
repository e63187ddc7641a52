/*
 * Expires old database records, then trims two cache directories by deleting their oldest files
 * that the database no longer references until each directory holds at most 100 MB. deleteExpired
 * runs first, so the path lists queried afterward no longer protect the expired rows' files.
 * CacheFile supplies the oldest-first order for deletion.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.helper.CacheUtil;
import cn.velbeno.ad.sdk.helper.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheCleaner implements Runnable {
    private final Context context = AdSdk.application;

    /**
     * Returns without deleting anything when the subdirectory path is null, missing, not a
     * directory or empty. A null or empty urls list marks every file as deletable.
     */
    private void trimCacheDir(String cacheDir, List<String> urls){
        String dirPath = CacheUtil.getSubDir(context, cacheDir);
        if (dirPath == null) {
            return;
        }
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        // totalSize counts every file, referenced ones too. Example: with 150 MB total and 60 MB
        // referenced, the oldest unreferenced files go until 100 MB or less remains. If 120 MB is
        // referenced, every unreferenced file is deleted and the directory still stays above the
        // limit.
        long totalSize = 0;
        List<CacheFile> cacheFileList = new ArrayList();
        for (File file1 : files) {
            totalSize += file1.length();

            String filePath = file1.getAbsolutePath();
            boolean needClear = true;
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    // A file ending in _temp is compared by its path without that suffix, so a
                    // partial download of a referenced URL is kept too.
                    if (filePath.endsWith("_temp")) {
                        filePath = filePath.substring(0, filePath.length() - "_temp".length());
                    }
                    String path = url;
                    // Entries starting with http are URLs and are mapped to their cache file path
                    // in this directory; other entries are compared as paths directly.
                    if (url.startsWith("http")) {
                        path = CacheUtil.getFilePath(context, cacheDir, url);
                    }
                    if (TextUtils.equals(filePath, path)) {
                        needClear = false;
                        break;
                    }
                }
            }

            if (needClear) {
                CacheFile cacheFile = new CacheFile(file1, file1.lastModified());
                cacheFileList.add(cacheFile);
            }
        }

        // oldest files are deleted first until the directory is at most 100 MB
        Collections.sort(cacheFileList);
        for (CacheFile cacheFile : cacheFileList) {
            if (totalSize > 104857600) {
                long length = cacheFile.file.length();
                // Size is subtracted only when delete succeeds, so a file that cannot be deleted
                // does not count toward reaching the limit.
                if (cacheFile.file.delete()) {
                    totalSize -= length;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void run() {

        // Records more than 30 days older than the server time saved with the last schedule list
        // are deleted before trimming.
        long lastScheduleTime = ConfigUtil.getLastScheduleTime(context);
        AdDatabase.getInstance().deleteExpired(lastScheduleTime);

        trimCacheDir("mipt_ad", AdDatabase.getInstance().queryScheduleCachePaths());
        trimCacheDir("mipt_ad_bd", AdDatabase.getInstance().queryBaiduCachePaths());
    }

    /**
     * Orders files by lastModified ascending, so sorting puts the oldest first.
     */
    static class CacheFile implements Comparable {
        File file;
        long lastModified;

        public CacheFile(File file, long lastModified) {
            this.file = file;
            this.lastModified = lastModified;
        }

        public int compareModified(@NonNull CacheFile o) {
            return lastModified > o.lastModified ? 1 : (lastModified < o.lastModified ? -1 : 0);
        }

        @Override
        public int compareTo(@NonNull Object o) {
            return compareModified((CacheFile) o);
        }
    }
}
