/*
 * A boolean flag guarded by the object's monitor: signal sets it and wakes waiters, awaitSignal
 * blocks until it is set, and takeSignal reads and clears it.
 */
package unnamed;

/**
 * @描述:信号量，可用于标志一个布尔量的状态，通常可用于线程间通信
 */
public final class Signal2
{

    public boolean signaled;

    /**
     * 阻塞等待，直到信号被发送为止
     */
    public synchronized void awaitSignal() throws InterruptedException
    {
        while (!signaled)
        {
            wait();
        }
    }

    /**
     * Returns the previous state and clears it atomically, so a later awaitSignal blocks until the
     * next signal.
     */
    public synchronized boolean takeSignal()
    {
        boolean state = signaled;
        signaled = false;
        return state;
    }

    /**
     *  发送信号并唤醒等待的线程
     *  1、在信号已为true的情况下返回false，否则发送信号并返回true
     */
    public synchronized boolean signal()
    {
        if (signaled)
        {
            return false;
        }

        signaled = true;
        notifyAll();

        return true;
    }
}
