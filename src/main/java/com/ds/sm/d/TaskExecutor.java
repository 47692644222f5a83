package com.ds.sm.d;

/**
 * The register wizard's name for util.TaskExecutor: getInstance() hands out the same pool.
 */
public class TaskExecutor extends com.ds.sm.util.TaskExecutor {
}
