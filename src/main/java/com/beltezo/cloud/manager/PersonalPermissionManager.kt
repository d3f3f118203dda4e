/*
 * Keeps the current account's permission list in memory, backed by a disk cache entry keyed by
 * account name. A read falls back to that cache only while the in-memory list is empty. A refresh
 * runs a PermissionFetcher whose flow is collected by PermissionCollector, and each emitted list
 * replaces the in-memory contents under a mutex. Fetched lists are written back to the cache only
 * when they are non-empty.
 */
package com.beltezo.cloud.manager

import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.data.Permission
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.data.kv.AccountKv
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AppContextHolder3
import unnamed.CacheKey
import unnamed.DispatcherProvider
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.RxCacheManager

object PersonalPermissionManager {

  /**
   * Created on first use, so the app context must be available before any permission is read.
   */
  private val cache: CacheKey by lazy {
    RxCacheManager.createCacheDefault(
      AppContextHolder3.getContext(),
      RxCacheUniqueName.PERSONAL_CLOUD_PERMISSION_CACHE.cacheName,
    )
  }

  private val api by lazy { YunPersonalPremiumFeatureApi.instance }

  private val mutex = Mutex()
  private var permissions: MutableList<Permission> = mutableListOf()

  private fun getCacheKey(): String {
    // Appending a fixed suffix to the account name gives each account its own cache entry.
    return AccountKv.getCurrent().account + "personal_permission_key"
  }

  /**
   * Returns the shared mutable list itself, so holders see later refreshes. If the cache is empty
   * the list stays empty, and the cache is read again on the next call.
   */
  fun getOrLoadPermissions(): MutableList<Permission> {
    if (permissions.isEmpty()) {
      permissions.addAll(readCachedPermissions())
    }
    return permissions
  }

  private fun readCachedPermissions(): List<Permission> {
    val content = cache.get(getCacheKey(), String::class.java)
    return if (content.isNullOrEmpty()) {
      listOf()
    } else {
      JsonUtils3.fromJsonList(content, Permission::class.java)
    }
  }

  /**
   * Does not wait for the result: any exception from the fetch is caught and logged at debug
   * level, not rethrown.
   */
  fun loadPermissionConfigs() {
    MainScope().launch {
      try {
        loadPermissions()
      } catch (e: Exception) {
        LogHelper.logDebug("PersonalPermissionManager", e.message)
      }
    }
  }

  /**
   * Clearing and refilling inside the lock stops two emissions from interleaving their writes to
   * the shared list.
   */
  private object PermissionCollector : FlowCollector<List<Permission>> {

    override suspend fun emit(value: List<Permission>) {
      mutex.withLock {
        permissions.clear()
        permissions.addAll(value)
      }
    }

  }

  suspend fun loadPermissions() {
    val flow = PermissionFetcher(DispatcherProvider.backgroundDispatcher()).asFlow()
    flow.collect(PermissionCollector)
  }

  class PermissionFetcher(
    dispatcher: CoroutineDispatcher
  ) : RxNetworkBoundResource<List<Permission>>(dispatcher) {
    override suspend fun fetchFromNetwork(): List<Permission> {
      return api.queryPermissions()
    }

    override suspend fun loadFromDb(): List<Permission> {
      val list = readCachedPermissions()
      return list
    }

    override suspend fun saveCallResult(result: List<Permission>) {
      // An empty network result leaves the previously cached copy in place.
      if (!result.isNullOrEmpty()) {
        val model = JsonUtils3.toJsonString(result)
        cache.save(getCacheKey(), model)
      }
    }

    override fun emptyValue(): List<Permission> {
      return listOf()
    }
  }


}
