package cn.velbeno.ad.sdk.helper;

/**
 * Ids of the TaskHelper queues: each id runs its tasks one at a time on its own worker.
 */
public class TaskQueueIds {
    /**
     * Ad and Kankan work use separate ids, so neither waits behind the other.
     */
    public static final int AD_QUEUE = 1;
    public static final int KANKAN_QUEUE = 2;
}
