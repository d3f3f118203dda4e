/*
 * Retrofit interface on the business book URL that fetches a book's accounts, plus the Gson models
 * for the reply. getAccounts sends the book id in the Trading-Entity header along with a fixed
 * extra header. AccountInfo carries a total amount and a list of Account entries. Each Account can
 * nest further accounts in accountList, forming a tree.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header

interface BizAccountApi {

    companion object {
        fun create(): BizAccountApi =
                Networker.createService(URLConfig.sBizBookUrl, BizAccountApi::class.java)
    }

    @GET("v1/account/accounts")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getAccounts(@Header("Trading-Entity") bookId: Long): Observable<AccountInfo>

    /**
     * init runs after the property initializers, so the constructor values replace the defaults
     * for id, name and amount.
     */
    class Account(id: Long, name: String, amount: Double) {
        @SerializedName("type")
        var type: Int = 0
        // Gson fills name from either "type_name" or "account_name".
        @SerializedName(value = "type_name", alternate = ["account_name"])
        var name: String = ""
        @SerializedName("icon_name")
        var iconName: String = ""
        @SerializedName("account_list")
        var accountList: List<Account> = emptyList()
        @SerializedName("account_id")
        var id: Long = 0
        @SerializedName("amount")
        var amount = 0.0

        init {
            this.id = id
            this.name = name
            this.amount = amount
        }
    }

    class AccountInfo {
        @SerializedName("total_amount")
        val totalAmount: Double = 0.toDouble()

        @SerializedName("account_list")
        val accountList: List<Account> = emptyList()
    }
}
