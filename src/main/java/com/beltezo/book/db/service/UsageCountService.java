/*
 * Records, resets and checks usage for one entity id at a time.
 */
package com.beltezo.book.db.service;

public interface UsageCountService {
    void recordUsage(long entityId);

    void resetUsage(long entityId);

    boolean hasUsage(long entityId);
}
