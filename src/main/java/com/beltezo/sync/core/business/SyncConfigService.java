/*
 * Declares getters and setters for the sync token, last sync time and sync version.
 */
package com.beltezo.sync.core.business;

/**
 *  同步配置service
 */
public interface SyncConfigService {

    void setSyncToken(String syncToken);

    long getLastSyncTime();

    long getSyncVersion();

    String getSyncToken();

    void setLastSyncTime(long version);
}
