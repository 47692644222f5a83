package com.ds.sm.utils;

/**
 * The body-test screen's name for the older screens' one thread pool (util.TaskExecutor).
 */
public class TaskExecutor {
    private static TaskExecutor instance;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        com.ds.sm.util.TaskExecutor.getInstance().execute(task);
    }
}
