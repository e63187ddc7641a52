/*
 * Hands out task ids from one counter under a class lock; ids start at 1 and wrap from 2147483646
 * back to 1.
 */
package com.velbeno.clientcommon.http;

public class HttpConfig {
    private static int counter = 0;

    public static int nextId() {
        synchronized (HttpConfig.class) {
            // 接近上限时从头计数
            if (counter == 2147483646) {
                counter = 0;
            }

            return ++counter;
        }
    }
}
