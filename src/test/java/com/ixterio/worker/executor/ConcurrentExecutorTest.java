package com.ixterio.worker.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConcurrentExecutorTest {

    @Test
    public void waitingTasksRunByPriorityAndCanBeRemovedOrMoved() throws Exception {
        ConcurrentExecutor executor = new ConcurrentExecutor(1, 4);
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<String> order = new CopyOnWriteArrayList<>();
        executor.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        Runnable low = () -> { order.add("low"); done.countDown(); };
        Runnable dropped = () -> order.add("dropped");
        Runnable raised = () -> { order.add("raised"); done.countDown(); };
        executor.execute(low, -1, "low");
        executor.execute(dropped, 0, "dropped");
        executor.execute(raised, -1, "raised");
        executor.execute(() -> { order.add("high"); done.countDown(); }, 1, "high");

        assertTrue(executor.isFull());
        try {
            executor.execute(() -> { });
            throw new AssertionError("a full queue must refuse");
        } catch (RejectedExecutionException expected) {
        }
        assertTrue(executor.remove(dropped, 0));
        assertEquals(0, executor.changePriority(raised, -1, 1));
        gate.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("high", "raised", "low"), order);
    }
}
