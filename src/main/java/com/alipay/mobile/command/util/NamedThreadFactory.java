/*
 * Creates non-daemon, normal-priority threads named after a pool and numbered from 1, e.g.
 * "cmd-1", "cmd-2".
 */
package com.alipay.mobile.command.util;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名工厂
 * 
 */
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadGroup threadGroup;

    /**
     * Atomic, so concurrent calls never reuse a number.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String namePrefix;

    private final String poolName;

    public NamedThreadFactory(String name) {
        SecurityManager sm = System.getSecurityManager();
        threadGroup = (sm != null) ? sm.getThreadGroup() : Thread.currentThread()
            .getThreadGroup();
        // A null or empty name gives ThreadPool-1; " cmd " trims to cmd, while an all-space name
        // passes the check and trims to empty, giving names like -1.
        poolName = TextUtils.isEmpty(name) ? "ThreadPool" : name.trim();
        namePrefix = poolName + "-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        int id = threadNumber.getAndIncrement();
        // A stack size of 0 means no particular size is requested.
        Thread thread = new Thread(this.threadGroup, runnable, namePrefix + id, 0);

        // A new thread inherits daemon status and priority from its creator, so both are reset
        // here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        return thread;
    }
}
