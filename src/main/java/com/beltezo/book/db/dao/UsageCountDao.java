/*
 * Declares checking, incrementing and resetting a usage count keyed by both a long id and an int
 * type.
 */
package com.beltezo.book.db.dao;

/**
 * 模板使用次数
 */
public interface UsageCountDao {
    boolean checkUsageCount(long id, int type);

    void incrementUsageCount(long id, int type);

    void resetUsageCount(long id, int type);
}
