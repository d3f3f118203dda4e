package com.beltezo.data.db.dao;

/**
 * Reordering the constants changes their ordinal() values.
 */
public enum SortBy {
    /**
     * 按 order 字段排序
     */
    SORT_BY_ORDER,

    /**
     * 按 lastUpdateTime 字段排序
     */
    SORT_BY_LAST_UPDATE_TIME,

    /**
     * 按 usedCount 字段排序
     */
    SORT_BY_USED_COUNT;
}
