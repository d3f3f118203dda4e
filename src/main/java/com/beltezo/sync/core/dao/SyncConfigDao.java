/*
 * Contract for reading and writing the bound sync account and the sync book IDs.
 */
package com.beltezo.sync.core.dao;

public interface SyncConfigDao {

    void setSyncAccountBind(String syncAccountBind);

    long getSyncAccountBookIdBind();

    long getSyncAccountBookId();

    String getSyncAccountBind();

    void setSyncAccountBookId(long syncAccountBookId);

}
