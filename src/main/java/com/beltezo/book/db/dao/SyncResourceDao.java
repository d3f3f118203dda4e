/*
 * Declares saving SyncResource records, reading them by a type string, and setting a sync-state
 * string keyed by sheet name plus resource id.
 */
package com.beltezo.book.db.dao;

import unnamed.SyncResource;

import java.util.List;

/**
 * 同步资源信息表
 */
public interface SyncResourceDao {
    boolean saveSyncResource(SyncResource resource);

    void updateSyncState(String sheetName, long resourceId, String syncState);

    List<SyncResource> getSyncResourcesByType(String type);
}
