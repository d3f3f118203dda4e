/*
 * Stores each book's unsent transactions as one JSON array string in a lazily created cache, under
 * the key bookId + "-transCached" (book "b1" uses "b1-transCached"). Every operation reads the
 * whole string, changes it, and writes it all back. cacheTransaction and loadCachedTrans convert
 * through JsonUtils lists, while delete and update edit the raw JSONArray and match entries by
 * saveTime. Parse or conversion failures are logged and leave the stored value as it was.
 * CachedTransBody is the stored entry; its fields are serialized by name for the cache, and it is
 * parcelable for passing between components.
 */
package com.beltezo.cloud.repo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.data.Transaction
import org.json.JSONArray
import unnamed.AppContextHolder
import unnamed.CacheKey
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.RxCacheManager

/**
 * 记一笔缓存接口
 */
class CachedTransRepository {

    /**
     * Created on first use, so the context is needed only once a cache operation runs.
     */
    private val cache: CacheKey by lazy {
        RxCacheManager.createCache(
            AppContextHolder.getContext(),
            RxCacheUniqueName.CLOUD_TRANS_CACHE.cacheName
        )
    }

    companion object {

        /**
         * Json转换
         */
        fun toJsonString(jsonArray: JSONArray): String {
            // An emptied list is stored as an empty string rather than as a bracket pair; every
            // reader here treats that the same as no entry.
            return if (jsonArray.length() == 0) "" else jsonArray.toString()
        }
    }

    fun cacheTransaction(bookId: String, transaction: Transaction, actionToken: String, photoCompressSize: Int = 500) {
        //记录保存缓存时间
        val saveTimeBody = CachedTransBody(
            transaction.createdTime,
            1,
            transaction,
            actionToken,
            photoCompressSize = photoCompressSize
        )
        val transCached =
            cache.get(bookId + "-transCached", String::class.java)
        val toCache = ArrayList<CachedTransBody>()
        try {
            // A missing or empty stored value starts a fresh list. Otherwise existing entries keep
            // their order and the new one is appended last.
            if (!(transCached == null || transCached.isEmpty())) {
                val transG: List<CachedTransBody> = JsonUtils.fromJsonList(
                    transCached, CachedTransBody::class.java
                )
                toCache.addAll(transG)
            }
            toCache.add(saveTimeBody)
            val jsonArray = JSONArray()
            for (p in toCache) {
                jsonArray.put(JsonUtils.toJsonObject(p))
            }
            cache.put(bookId + "-transCached", toJsonString(jsonArray))

        } catch (e: Exception) {
            // On any failure nothing is written, so the new entry is lost but older entries stay.
            LogHelper.logException(
                "记一笔缓存",
                "suicloud",
                "CachedTrans",
                "写入缓存-gson转换异常",
                e
            )
        }
    }

    fun loadCachedTrans(bookId: String): List<CachedTransBody> {
        val cachedTrans = cache.get(bookId + "-transCached", String::class.java)
        // Missing, empty or unparseable data all give an empty list, so callers cannot tell these
        // cases apart.
        return if (cachedTrans == null || cachedTrans.isEmpty()) {
            ArrayList()
        } else try {
            JsonUtils.fromJsonList(
                cachedTrans,
                CachedTransBody::class.java
            )
        } catch (e: Exception) {
            LogHelper.logException(
                "记一笔缓存",
                "suicloud",
                "CachedTrans",
                "获取缓存-gson转换异常",
                e
            )
            ArrayList()
        }
    }

    fun deleteTransaction(bookId: String, saveTime: Long) {
        // If nothing is stored, there is nothing to delete.
        val cachedTrans =
            cache.get(bookId + "-transCached", String::class.java) ?: return
        try {
            val tempCaches = JSONArray(cachedTrans)
            var i = 0
            val length = tempCaches.length()
            // Removes only the first entry whose saveTime matches; if none matches, the unchanged
            // array is written back.
            while (i < length) {
                val jo = tempCaches.getJSONObject(i)
                // getLong throws on an entry without saveTime, and the catch then ends the whole
                // delete without writing.
                val time = jo.getLong("saveTime")
                if (time == saveTime) {
                    tempCaches.remove(i)
                    break
                }
                i++
            }
            cache.put(
                bookId + "-transCached",
                toJsonString(tempCaches)
            )
        } catch (e: Exception) {
            LogHelper.logException(
                "记一笔缓存",
                "suicloud",
                "CachedTrans",
                "deleteTransaction",
                e
            )
        }
    }

    /**
     * Null status or message arguments leave those fields as stored, but the transaction always
     * replaces transBody. Entries are matched by saveTime, and only the first match changes.
     */
    fun updateCachedTrans(
        bookId: String,
        saveTime: Long,
        status: Int? = null,
        errorMsg: String? = null,
        listErrorMsg: String? = null,
        transaction: Transaction
    ) {
        val cachedTrans = cache.get(bookId + "-transCached", String::class.java) ?: return
        try {
            val tempCache = JSONArray(cachedTrans)
            for (i in 0 until tempCache.length()) {
                val json = tempCache.getJSONObject(i)
                val time = json.getLong("saveTime")
                if (time == saveTime) {
                    status?.let { json.put("status", it) }
                    errorMsg?.let { json.put("errorMsg", it) }
                    listErrorMsg?.let { json.put("listErrorMsg", it) }
                    json.put("transBody", JsonUtils.toJsonObject(transaction))
                    break
                }
            }
            cache.put(
                bookId + "-transCached",
                toJsonString(tempCache)
            )
        } catch (e: Exception) {
            LogHelper.logException(
                "记一笔缓存",
                "suicloud",
                "CachedTrans",
                "更新缓存时间-gson转换异常",
                e
            )
        }
    }

    /**
     * 本地记一笔对象的缓存类
     * @param saveTime 缓存保存时间
     * @param transaction 本地记一笔对象
     * @param status 缓存保存状态
     */
    class CachedTransBody(
        //用于删除指定流水的cmd
        @SerializedName("saveTime") val saveTime: Long,
        @SerializedName("status") var status: Int,
        @SerializedName("transBody") val transaction: Transaction,
        @SerializedName("actionToken") val actionToken: String,
        @SerializedName("errorMsg") var errorMsg: String = "",
        @SerializedName("listErrorMsg") var listErrorMsg: String = "",
        @SerializedName("photoCompressSize") val photoCompressSize: Int = 500
    ): Parcelable {

        /**
         * True exactly when status is 4.
         */
        val isUploaded get() = status == 4

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares every constructor field, so two bodies are equal only if all seven match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CachedTransBody) return false

            if (saveTime != other.saveTime) return false
            if (status != other.status) return false
            if (transaction != other.transaction) return false
            if (actionToken != other.actionToken) return false
            if (errorMsg != other.errorMsg) return false
            if (listErrorMsg != other.listErrorMsg) return false
            if (photoCompressSize != other.photoCompressSize) return false

            return true
        }

        /**
         * Combines the same seven fields with the usual 31 multiplier, keeping hashCode consistent
         * with equals.
         */
        override fun hashCode(): Int {
            var result = saveTime.hashCode()
            result = 31 * result + status
            result = 31 * result + transaction.hashCode()
            result = 31 * result + actionToken.hashCode()
            result = 31 * result + errorMsg.hashCode()
            result = 31 * result + listErrorMsg.hashCode()
            result = 31 * result + photoCompressSize
            return result
        }

        override fun toString(): String {
            return ("CachedTransBody(" +
                "saveTime=$saveTime, " +
                "status=$status, " +
                "transaction=$transaction, " +
                "actionToken=$actionToken, " +
                "errorMsg=$errorMsg, " +
                "listErrorMsg=$listErrorMsg, " +
                "photoCompressSize=$photoCompressSize)")
        }

        /**
         * The write order here must match createFromParcel exactly; the transaction writes itself
         * in place through its own writeToParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeLong(saveTime)
                writeInt(status)
                transaction.writeToParcel(dest, flags)
                writeString(actionToken)
                writeString(errorMsg)
                writeString(listErrorMsg)
                writeInt(photoCompressSize)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CachedTransBody> = object : Parcelable.Creator<CachedTransBody> {
                override fun createFromParcel(parcel: Parcel): CachedTransBody {
                    // Named arguments are evaluated in the order written, which follows the write
                    // order. The !! reads fail on a null string, although writeToParcel writes
                    // only non-null fields.
                    return CachedTransBody(
                        saveTime = parcel.readLong(),
                        status = parcel.readInt(),
                        transaction = Transaction.CREATOR.createFromParcel(parcel),
                        actionToken = parcel.readString()!!,
                        errorMsg = parcel.readString()!!,
                        listErrorMsg = parcel.readString()!!,
                        photoCompressSize = parcel.readInt()
                    )
                }

                // Required by Parcelable.Creator for building typed arrays.
                override fun newArray(size: Int): Array<CachedTransBody?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
