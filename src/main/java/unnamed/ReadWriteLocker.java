/*
 * Wraps a ReentrantReadWriteLock so many readers or one writer hold it; each lock call needs the
 * matching unlock on the same thread.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ReadWriteLocker {

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void lockRead() {
        lock.readLock().lock();
    }

    public void lockWrite() {
        lock.writeLock().lock();
    }

    public void unlockRead() {
        lock.readLock().unlock();
    }

    public void unlockWrite() {
        lock.writeLock().unlock();
    }
}
