package com.ds.sm.util;

/**
 * The older "Mine" pages' name for TaskExecutor: getInstance() hands out the same pool.
 */
public class ThreadPoolManager extends TaskExecutor {
}
