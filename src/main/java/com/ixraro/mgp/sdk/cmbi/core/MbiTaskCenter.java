/*
 * Runs MBI work on one single-thread executor, so uploads and other queued tasks run one at a time
 * in the order they are queued. A separate scheduler adds the current UploadTask to that queue
 * once a minute, starting one minute after construction. shutdown stops both executors.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import com.ixraro.mgp.sdk.cmbi.task.UploadTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MbiTaskCenter {

    private final ScheduledExecutorService scheduledExecutorService;
    private final ScheduledExecutorService mainExecutorService;

    private UploadTask uploadTask;

    /**
     * 60 * 1000 ms gives one minute, used both as the first delay and as the period.
     */
    private final static int UPLOAD_TIME = 60 * 1000;


    /**
     * 初始化方法
     */
    public MbiTaskCenter() {
        this.scheduledExecutorService = Executors.newScheduledThreadPool(1);
        this.mainExecutorService = Executors.newSingleThreadScheduledExecutor();
        // addTaskRunnable is already set at this point, since field initializers run before the
        // constructor body.
        scheduledExecutorService.scheduleAtFixedRate(addTaskRunnable, UPLOAD_TIME, UPLOAD_TIME, TimeUnit.MILLISECONDS);
    }

    /**
     * 定时给mainExecutorService添加上传任务
     */
    private final Runnable addTaskRunnable = new Runnable() {

        @Override
        public void run() {
            // Ticks that run before setUploadTask do nothing.
            if (null != uploadTask) {
                mainExecutorService.execute(uploadTask);
            }
        }
    };

    /**
     * 添加任务到mainExecutorService中待执行
     */
    public void execute(Runnable runnable) {
        // Work submitted after shutdown is dropped without any error.
        if (!mainExecutorService.isShutdown()) {
            mainExecutorService.execute(runnable);
        }
    }

    /**
     * 初始化UploadTask
     */
    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    /**
     * 关闭各种服务
     */
    public void shutdown() {
        // Standard shutdown: tasks already queued still run, but no new ticks or work are
        // accepted.
        this.scheduledExecutorService.shutdown();
        this.mainExecutorService.shutdown();
    }
}
