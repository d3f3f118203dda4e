package com.ixterio.worker.lifecycle;

/**
 * Told of its owner's lifecycle: 0 the owner is destroyed, 1 it comes to the front, 2 it goes to
 * the back.
 */
public interface LifecycleListener {
    void onLifecycleEvent(int type);
}
