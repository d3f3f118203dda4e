/*
 * Wraps a disk cache obtained from RxCacheManager for one folder and size limit. Single values go
 * straight to the cache, while lists are stored as a JSON string and parsed back, with any failure
 * logged and turned into null or a skipped write. deleteDir removes the cache directory on an IO
 * thread without waiting for it to finish.
 */
package com.beltezo.cloud.cache

import com.beltezo.ext.subscribeOnIo
import unnamed.AppContextHolder3
import unnamed.CacheKey
import unnamed.FileUtils3
import unnamed.JsonUtils3
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.RxCacheManager

class RxCacheHelper(folderPath: String = "DefaultFolder", maxSize: Long = 10 * 1024 * 1024) {
  companion object {}

  private val rxCache: CacheKey = RxCacheManager.getRxCache(AppContextHolder3.context, folderPath, maxSize)

  fun deleteDir() {
    Observable.create<Boolean> {
      rxCache.diskDir.let { cache ->
        FileUtils3.deleteDirectory(cache)
      }
      it.onNext(true)
    }.subscribeOnIo().subscribe({

    }, { throwable ->
      LogHelper.logCaught("", "suicloud", "RxCacheHelper", throwable)
    })
  }

  fun <T> getValue(key: String, clazz: Class<T>): T? {
    return rxCache.get(key, clazz)

  }

  /**
   * A missing or blank string returns null without parsing, and a parse error also returns null,
   * so callers cannot tell absent data from unreadable data.
   */
  fun <T> getList(key: String, clazz: Class<T>): List<T>? {
    val resValue = rxCache.get(key, String::class.java)
    if (resValue == null || resValue.isBlank()) {
      return null
    }
    return try {
      JsonUtils3.fromJsonList(resValue, clazz)
    } catch (e: Exception) {
      LogHelper.logCaught("", "suicloud", "RxCacheHelper", e)
      null
    }

  }

  fun <T> putValue(key: String, value: T) {
    rxCache.put(key, value)
  }

  fun <T> putList(key: String, d: List<T>) {
    try {
      rxCache.put(key, JsonUtils3.toJsonString(d))
    } catch (e: Exception) {
      LogHelper.logCaught("", "suicloud", "RxCacheHelper", e)
    }

  }

  fun remove(key: String) {
    rxCache.remove(key)
  }
}
