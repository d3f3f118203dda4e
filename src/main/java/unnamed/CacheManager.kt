/*
 * Measures and wipes the app's on-disk caches: a fixed set of twelve directories from StoragePaths
 * plus one RxCacheManager cache per RxCacheUniqueName, leaving out the two cloud permission caches
 * in both the size total and the clear. getCacheSizeText walks every location recursively and
 * reports megabytes. clearAll empties the Rx caches, deletes the fixed directories and then wipes
 * both ETag key-value stores. Neither operation keeps state between calls, so they can run in any
 * order.
 */
package unnamed

import android.content.Context
import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.data.kv.AccountBookETagKv
import com.beltezo.data.kv.AccountETagKv
import java.io.File
import java.io.IOException

object CacheManager {

    private val TAG = CacheManager::class.java.name

    /**
     * Adds up the bytes of the fixed directories and of the non-permission Rx cache directories,
     * then divides by 1024*1024 and formats to two decimals; for example, 3,145,728 bytes gives
     * "3.00MB".
     */
    fun getCacheSizeText(context: Context): String {
        var totalSize = 0L
        for (file in getAllCacheFiles()) {
            totalSize += calculateSize(file)
        }

        val cacheUniqueNameList = RxCacheUniqueName.values().toMutableList()
        val specialCacheList = arrayOf(
            RxCacheUniqueName.CLOUD_PERMISSION_CACHE,
            RxCacheUniqueName.PERSONAL_CLOUD_PERMISSION_CACHE
        )
        // The permission caches are skipped here just as in clearRxCaches, so the reported size
        // covers the same Rx caches that clearAll empties.
        cacheUniqueNameList.removeAll(specialCacheList)
        for (f in cacheUniqueNameList) {
            val fileCache = RxCacheManager.createCache(context, f.cacheName);
            totalSize += calculateSize(fileCache.directory)
        }
        return "${String.format("%.2f", totalSize / (1024.0 * 1024))}MB"
    }

    /**
     * Returns 0 for a null or missing path and the file length for a regular file. For a directory
     * it returns the recursive sum of its children, treating a directory that cannot be listed as
     * empty.
     */
    private fun calculateSize(file: File?): Long {
        val cacheFile = file ?: return 0
        if (cacheFile.exists()) {
            if (!cacheFile.isFile) {
                var totalSize: Long = 0
                for (child in cacheFile.listFiles().orEmpty()) {
                    totalSize += calculateSize(child)
                }
                return totalSize
            }
            return cacheFile.length()
        }
        return 0
    }

    fun clearAll(context: Context) {
        clearRxCaches(context)
        deleteFiles()
        clearETagCaches()
    }

    private fun deleteFiles() {
        try {
            // One try wraps the whole loop, so the first IOException stops it and any later
            // directories in the list are left in place; the error is only logged.
            getAllCacheFiles().forEach {
                FileUtils3.deleteDirectory(it)
            }
        } catch (e: IOException) {
            LogHelper.logCaught("", "base", TAG, e)
        }
    }

    private fun clearETagCaches() {
        AccountBookETagKv.getDefault().store.clearAll()
        AccountETagKv.getDefault().store.clearAll()
    }

    private fun clearRxCaches(context: Context) {
        val cacheUniqueNameList = RxCacheUniqueName.values().toMutableList()
        val specialCacheList = arrayOf(
            RxCacheUniqueName.CLOUD_PERMISSION_CACHE,
            RxCacheUniqueName.PERSONAL_CLOUD_PERMISSION_CACHE
        )
        cacheUniqueNameList.removeAll(specialCacheList)
        cacheUniqueNameList.forEach { cacheUniqueName ->
            RxCacheManager.createCache(context, cacheUniqueName.cacheName).clear()
        }
    }

    /**
     * 所有缓存
     */
    private fun getAllCacheFiles(): ArrayList<File> {
        // Collects 12 locations in this order: four primary, one misc, three secondary, two
        // quaternary and two tertiary.
        val allCaches = arrayListOf<File>()
        allCaches.addAll(getPrimaryCacheFiles())
        allCaches.addAll(getMiscCacheFiles())
        allCaches.addAll(getSecondaryCacheFiles())
        allCaches.addAll(getQuaternaryCacheFiles())
        allCaches.addAll(getTertiaryCacheFiles())
        return allCaches
    }

    /**
     * 一级磁盘缓存下的数据
     */
    private fun getPrimaryCacheFiles(): ArrayList<File> {
        val primaryCacheFiles =
            arrayOf(
                File(StoragePaths.firstPrimaryCachePath),
                File(StoragePaths.secondPrimaryCachePath),
                File(StoragePaths.thirdPrimaryCachePath),
                File(StoragePaths.fourthPrimaryCachePath)
            )
        return arrayListOf(*primaryCacheFiles)
    }

    /**
     * 二级磁盘缓存下的数据
     */
    private fun getSecondaryCacheFiles(): ArrayList<File> {
        val primaryCacheFiles = arrayOf(
            File(StoragePaths.firstSecondaryCachePath),
            File(StoragePaths.secondSecondaryCachePath),
            File(StoragePaths.thirdSecondaryCachePath)
        )
        return arrayListOf(*primaryCacheFiles)
    }

    /**
     * 其他的缓存
     */
    private fun getMiscCacheFiles(): ArrayList<File> {
        return arrayListOf(*arrayOf(File(StoragePaths.miscCachePath)))
    }

    /**
     * 三级磁盘缓存下的数据
     */
    private fun getTertiaryCacheFiles(): ArrayList<File> {
        val primaryCacheFiles = arrayOf(
            File(StoragePaths.firstTertiaryCachePath),
            File(StoragePaths.secondTertiaryCachePath)
        )
        return arrayListOf(*primaryCacheFiles)
    }

    /**
     * 四级磁盘缓存下的数据
     */
    private fun getQuaternaryCacheFiles(): ArrayList<File> {
        val primaryCacheFiles = arrayOf(
            File(StoragePaths.firstQuaternaryCachePath),
            File(StoragePaths.secondQuaternaryCachePath)
        )
        return arrayListOf(*primaryCacheFiles)
    }

}
