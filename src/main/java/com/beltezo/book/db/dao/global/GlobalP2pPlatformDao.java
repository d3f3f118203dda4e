/*
 * Declares delete-all, bulk insert, list-all, count and lookup by name for P2pPlatform records.
 * Bulk insert reports an int rather than a boolean.
 */
package com.beltezo.book.db.dao.global;

import com.beltezo.book.db.model.invest.P2pPlatform;

import java.util.List;

public interface GlobalP2pPlatformDao {

    boolean deleteAll();

    int insertPlatforms(List<P2pPlatform> platformList);

    List<P2pPlatform> getAllPlatforms();

    int count();

    P2pPlatform getPlatformByName(String platformName);
}
