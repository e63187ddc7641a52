package com.velbeno.clientcommon.http;

/**
 * HTTP回调
 */
public interface HttpCallback {
    /**
     * 请求开始
     *
     * @param taskId 任务id
     */
    void onRequestStart(int taskId);

    /**
     * 请求成功
     *
     * @param taskId 任务id
     * @param result 结果JavaBean
     */
    void onRequestSuccess(int taskId, BaseResult result);

    /**
     * 请求失败
     *
     * @param taskId 任务id
     * @param result 结果JavaBean
     */
    void onRequestFail(int taskId, BaseResult result);

    /**
     * 结果无效
     *
     * @param taskId 任务id
     */
    default void onError(int taskId) {
    }

    /**
     * Used by HttpRequest2 when no listener is given, so delivering a result needs no null check.
     */
    static class EmptyCallback implements HttpCallback {
        @Override
        public void onError(int taskId) {

        }

        @Override
        public void onRequestStart(int taskId) {

        }

        @Override
        public void onRequestSuccess(int taskId, BaseResult result) {

        }

        @Override
        public void onRequestFail(int taskId, BaseResult result) {

        }
    }
}
