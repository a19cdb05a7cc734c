/*
 * Supplies one process-wide bounded blocking queue of capacity 100, created only when getInstance
 * first touches the nested holder class.
 */
package com.zennovel.live.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class QueueUtil {
    public static final BlockingQueue getInstance() {
        return ServiceHolder.QUEUE;
    }

    private static class ServiceHolder {
        private static final BlockingQueue QUEUE = new ArrayBlockingQueue(100);
    }
}
