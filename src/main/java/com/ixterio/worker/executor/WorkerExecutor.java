package com.ixterio.worker.executor;

public final class WorkerExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private WorkerExecutor() {
    }
}
