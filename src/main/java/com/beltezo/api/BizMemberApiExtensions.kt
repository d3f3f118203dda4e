/*
 * Builds JSON bodies for the member-tag and VIP-level write endpoints and turns each successful
 * response into a single true. The three functions that assemble a JSONObject by hand catch
 * JSONException and return it as Observable.error, so that failure reaches the subscriber rather
 * than the caller. updateVipLevel serializes a whole ShopVipLevel through JsonUtils and has no
 * such catch.
 */
@file:JvmName("BizMemberApiKt")

package com.beltezo.api

import com.beltezo.data.bean.ShopVipLevel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import unnamed.JsonUtils
import io.reactivex.Observable

fun BizMemberApi.addMemberTag(bookId: Long,
                              tagName: String,
                              tagIcon: String,
                              memberIds: String): Observable<Boolean> {
    try {
        val param = JSONObject()
        param.put("tag_name", tagName)
        param.put("tag_icon", tagIcon)
        param.put("member_id", memberIds)
        val addMemberTag = param.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // map { true } discards the ResponseBody; the call resolves to the interface method
        // because its second argument is a RequestBody.
        return addMemberTag(bookId, addMemberTag).map { true }
    } catch (e: JSONException) {
        return Observable.error(e)
    }
}

fun BizMemberApi.updateMemberTag(bookId: Long,
                                 tagId: Long,
                                 tagName: String = "",
                                 tagIcon: String = "",
                                 memberIds: String = ""): Observable<Boolean> {
    try {
        val param = JSONObject()
        param.put("tag_id", tagId)
        // Empty strings count as not given, so their keys are left out; for example, tagId 9 with
        // only tagName "VIP" sends {"tag_id":9,"tag_name":"VIP"}.
        if (tagName.isNotEmpty())
            param.put("tag_name", tagName)
        if (tagIcon.isNotEmpty())
            param.put("tag_icon", tagIcon)
        if (memberIds.isNotEmpty())
            param.put("member_id", memberIds)
        val updateMemberTag = param.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return updateMemberTag(bookId, updateMemberTag).map { true }
    } catch (e: JSONException) {
        return Observable.error(e)
    }
}

fun BizMemberApi.addVipLevel(bookId: Long,
                             name: String,
                             levelType: Int,
                             levelValue: Int): Observable<Boolean> {
    try {
        val param = JSONObject()
        param.put("level_name", name)
        // levelType is sent as upgrade_condition and levelValue as upgrade_exponent.
        param.put("upgrade_condition", levelType)
        param.put("upgrade_exponent", levelValue)
        val updateMemberTag = param.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return addVipLevel(bookId, updateMemberTag).map { true }
    } catch (e: JSONException) {
        return Observable.error(e)
    }
}

fun BizMemberApi.updateVipLevel(bookId: Long, shopVipLevel: ShopVipLevel): Observable<Boolean> {
    // Any exception from JsonUtils.toJsonString is thrown straight to the caller instead of being
    // delivered through the Observable.
    val updateShopVipLevel = JsonUtils.toJsonString(shopVipLevel).toRequestBody("application/json".toMediaTypeOrNull())
    return updateVipLevel(bookId, updateShopVipLevel).map { true }
}
