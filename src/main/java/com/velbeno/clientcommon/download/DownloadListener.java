/*
 * Callback contract for one download's lifecycle. Every event carries the url, so a single
 * listener can follow several downloads; onProgress gives bytes written so far and the expected
 * total.
 */
package com.velbeno.clientcommon.download;

import java.io.File;

/**
 * 下载状态回调，都在主线程调用
 */
public interface DownloadListener {
    void onStart(String url);

    void onProgress(String url, long downloaded, long total);

    void onComplete(String url, File file);

    void onPause(String url);

    /**
     * 重试后仍失败
     */
    void onFailed(String url);

    /**
     * 出错后开始重试
     */
    void onRetrying(String url);

    /**
     * 下载被停止（排队中或下载中）
     */
    void onStopped(String url);

    /**
     * 取消后未下完的临时文件已删除
     */
    void onDelete(String url);
}
