/*
 * Keeps board tips in memory and picks one tip to show per location, hiding tips outside their
 * time window and tips the user closed. At init it reloads the cached tip configs and close
 * records, and fetchTopTipConfigs later replaces the tips from the server. Each location gets one
 * TipLocation, created on first request, which filters the shared tipCache and chooses its tip by
 * weight and begin time. recordTipClosed writes a close time keyed by the tip's hash, saves all
 * close records and posts an event.
 */
package com.beltezo.biz.supertrans.v12

import retrofit2.http.Query
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import unnamed.EventBus
import retrofit2.http.Headers
import unnamed.JsonUtils3
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.SchedulerProvider
import unnamed.ThrowingConsumer
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET

object TransTipHelper {
    private val tipComparator = Comparator<TransTipData> { first: TransTipData, second: TransTipData ->
        compareTips(first, second)
    }

    /**
     * Holds every location's tips, refilled in place under a lock when a fetch succeeds.
     */
    private val tipCache: MutableList<TransTipData> = ArrayList<TransTipData>()

    /**
     * Maps a computeTipKey value to its close record, and is saved as a JSON list of the values.
     */
    private val stateCache = linkedMapOf<Long, TransTipStateData>()

    private val locationHelpers = linkedMapOf<Int, TipLocation>()

    /**
     * If either cached JSON fails to parse, the parse helpers catch the error and return empty
     * collections, so startup goes on with no tips or no close records.
     */
    init {
        tipCache.addAll(parseTips(RxCacheManager.get(TRANS_TOP_TIP_CACHE, String::class.java) ?: ""))
        stateCache.putAll(parseTipStates(RxCacheManager.get(TRANS_TOP_TIP_STATE_CACHE, String::class.java) ?: ""))
    }

    /**
     * Higher weight comes first, and equal weights put the earlier showBeginTime first, because
     * subtracting the same now from both sides keeps their order. Example: weights 5 and 3 put 5
     * first, and two tips of weight 5 that begin at 1000 and 2000 put 1000 first.
     */
    private fun compareTips(first: TransTipData, second: TransTipData): Int {
        val currentTimeMillis = System.currentTimeMillis()
        return if (first.weight > second.weight) {
            -1
        } else if (first.weight < second.weight) {
            1
        } else if (first.weight != second.weight) {
            0
        } else if (first.showBeginTime - currentTimeMillis < second.showBeginTime - currentTimeMillis) {
            -1
        } else if (first.showBeginTime - currentTimeMillis > second.showBeginTime - currentTimeMillis) {
            1
        } else {
            0
        }
    }

    // Key of a tip's close state, taken from the tip's content hash
    private fun computeTipKey(tip: TransTipData): Long {
        // A data class hashCode is built from every constructor property, so changing any field,
        // such as content or end time, gives a new key, and the tip no longer counts as closed.
        return tip.hashCode().toLong()
    }

    /**
     * Returns null for a null tip and Unit otherwise, and the close record is saved before the
     * event is posted.
     */
    fun recordTipClosed(tip: TransTipData?): Unit? {
        tip ?: return null
        val tipKey = computeTipKey(tip)
        val currentTimeMillis = System.currentTimeMillis()
        val state = stateCache[tipKey]
        if (state == null) {
            stateCache[tipKey] = TransTipStateData(tipKey, currentTimeMillis)
        } else {
            state.closeTime = currentTimeMillis
        }
        saveTipStates()
        // Only locations 1 to 4 map to a code, so tips at other locations are recorded as closed
        // without an event.
        val transType = getLocationCode(tip)
        if (!TextUtils.isEmpty(transType)) {
            val bundle = Bundle()
            bundle.putString("trans_type", transType)
            EventBus.post("v12_trans_tip_ad_close", bundle)
        }
        return Unit
    }

    private fun getLocationCode(tip: TransTipData): String {
        val transType = when (tip.location) {
            1 -> {
                "0"
            }
            2 -> {
                "1"
            }
            3 -> {
                "2"
            }
            4 -> {
                "3"
            }
            else -> {
                ""
            }
        }
        return transType
    }

    /**
     * Returns null for a null location. The first call for a location fills a new helper from the
     * current tipCache and picks its tip, and later calls return the same helper untouched.
     */
    fun getLocationHelper(location: Int?): TipLocation? {
        location ?: return null
        var locationHelper = locationHelpers[location]
        if (locationHelper == null) {
            locationHelper = TipLocation(location)
            locationHelpers[location] = locationHelper
            locationHelper.updateTips(tipCache)
            locationHelper.refreshCurrentTip()
        }
        return locationHelper
    }

    private fun parseTips(config: String): MutableList<TransTipData> {
        return try {
            JsonUtils3.fromJsonList<TransTipData>(config, TransTipData::class.java).toMutableList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Entries are keyed by id, so when ids repeat the last entry wins.
     */
    private fun parseTipStates(config: String): LinkedHashMap<Long, TransTipStateData> {
        return try {
            val states = LinkedHashMap<Long, TransTipStateData>()
            JsonUtils3.fromJsonList<TransTipStateData>(config, TransTipStateData::class.java).forEach { state ->
                states[state.id] = state
            }
            states
        } catch (e: Exception) {
            LinkedHashMap()
        }
    }

    private fun saveTipStates() {
        RxCacheManager.save(TRANS_TOP_TIP_STATE_CACHE, JsonUtils3.toJson(stateCache.values))
    }

    /**
     * The request runs on the io scheduler, and the body is parsed there into a Response. On the
     * main thread the configs are then cached and tipCache is replaced. Because toResponse always
     * reports success, an empty or unparsable body clears tipCache but skips the cache save.
     */
    fun fetchTopTipConfigs() {
        Networker.createService(URLConfig.apiServerUrl, TipApi::class.java)
            .requestTransTopTipConfigs()
            .subscribeOn(Schedulers.io())
            .map { response: ResponseBody ->
                Response(false, null)
                LogHelper.logDebug("TransTipHelper", "response ：$response")
                toResponse(response.string())
            }
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnNext { response: Response ->
                // save to cache
                if (response.isSuccess && !response.data.isNullOrEmpty()) {
                    // If serialization fails, the error is logged and the fallback value is saved
                    // in place of the config.
                    val configJson = response.data?.let {
                        try {
                            JsonUtils3.toJson(it)
                        } catch (e: Exception) {
                            LogHelper.logCaught("流水", "trans", "TransTipHelper", e)
                            ""
                        }
                    }
                    RxCacheManager.save(TRANS_TOP_TIP_CACHE, configJson ?: "")
                }
            }
            .subscribe(ThrowingConsumer {
                if (it.isSuccess) {
                    // update
                    synchronized(tipCache) {
                        tipCache.clear()
                        tipCache.addAll(it.data ?: mutableListOf())
                        //aggregate by location
                        ArrayList(locationHelpers.values).forEach { helper ->
                            helper.updateTips(tipCache)
                        }
                    }
                }
            },ThrowingConsumer {
                LogHelper.logCaught("", "trans", "TransTipHelper", it)
            }
            )
    }

    private fun toResponse(config: String): Response {
        val configs = parseTips(config)
        return Response(true, configs)
    }

    data class TransTipData(
        @SerializedName("id")
        val id: Long = 0,
        @SerializedName("config_name")
        val configName: String = "",
        @SerializedName("weight")
        val weight: Int = 0,
        @SerializedName("location")
        val location: Int = 0,
        @SerializedName("board_content")
        val boardContent: String = "",
        @SerializedName("transaction_content")
        val transactionContent: String = "",
        @SerializedName("turn_url")
        val turnUrl: String = "",
        @SerializedName("board_url")
        val boardUrl: String = "",
        @SerializedName("disappear_type")
        val disappearType: Int = 0,
        @SerializedName("show_begin_time")
        val showBeginTime: Long = 0,
        @SerializedName("show_end_time")
        val showEndTime: Long = 0
    )

    data class Response(
        val isSuccess: Boolean,
        val data: MutableList<TransTipData>?
    )

    /**
     * The id holds the computeTipKey value, not TransTipData.id, and a closeTime of 0 means the
     * tip is not closed.
     */
    data class TransTipStateData(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("closeTime")
        var closeTime: Long = 0
    )

    interface TipApi {
        /**
         * Requests the board configs with the platform query defaulting to android and emits the
         * raw body.
         */
        @Headers("Minor-Version:1", "U1NKX0hFQURFUg_AUTHORIZATION:1")
        @GET("/v1/board_operation/configs")
        fun requestTransTopTipConfigs(@Query("platform") platform: String = "android"): Observable<ResponseBody>
    }

    class TipLocation(private val location: Int) {

        private val tips = ArrayList<TransTipData>()
        var currentTip: TransTipData? = null

        /**
         * Checks the chosen tip again at read time. With begin 1000 and end 2000, a now of 1500
         * with no close returns the tip, while a now of 2000 returns null without falling back to
         * the next tip.
         */
        fun pickCurrentTip(): TransTipData? {
            val currentTip = currentTip ?: return null
            val currentTimeMillis = System.currentTimeMillis()
            val state = stateCache[computeTipKey(currentTip)]
            val closeTime = state?.closeTime ?: 0L
            return if (currentTimeMillis <= currentTip.showBeginTime || currentTimeMillis >= currentTip.showEndTime || closeTime != 0L) {
                null
            } else {
                currentTip
            }
        }

        fun getBoardUrlOrEmpty() = pickCurrentTip()?.boardUrl ?: ""

        fun getBoardContentOrEmpty(): CharSequence = pickCurrentTip()?.boardContent ?: ""

        /**
         * Keeps only the tips whose location matches this helper, in their original order.
         */
        fun updateTips(allData: MutableList<TransTipData>) {
            tips.clear()
            allData.forEach {
                if (it.location == location) {
                    tips.add(it)
                }
            }
        }

        fun refreshCurrentTip() {
            // Sorting happens on a copy, so the stored tips keep their order.
            val input = ArrayList<TransTipData>()
            input.addAll(tips)
            val activeTips = filterActiveTips(input)
            if (activeTips.isEmpty()) {
                currentTip = null
            } else {
                activeTips.sortWith(tipComparator)
                currentTip = activeTips[0]
            }
        }

        private fun filterActiveTips(allData: ArrayList<TransTipData>): ArrayList<TransTipData> {
            val newData = ArrayList<TransTipData>()
            val currentTimeMillis = System.currentTimeMillis()
            allData.forEach {
                // Both bounds are strict, so a tip is inactive at exactly its begin or end time.
                if (currentTimeMillis > it.showBeginTime && currentTimeMillis < it.showEndTime) {
                    val stateKey = stateCache[computeTipKey(it)]
                    val closeTime = stateKey?.closeTime ?: 0L
                    if (closeTime == 0L) {
                        // add if the tip was not closed
                        newData.add(it)
                    }
                }
            }
            return newData
        }
    }

    private const val TRANS_TOP_TIP_CACHE = "TRANS_TOP_TIP_CACHE"
    private const val TRANS_TOP_TIP_STATE_CACHE = "TRANS_TOP_TIP_STATE_CACHE"
}
