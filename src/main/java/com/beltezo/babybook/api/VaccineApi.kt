/*
 * Declares the Retrofit service for listing vaccines and changing a vaccine's status, with
 * VaccineBean as the Gson and Parcel model of one list entry. createApi builds the service on
 * URLConfig.apiUrl through Networker. The extension functions in VaccineApiKt supply the current
 * book id and build the request body before calling these methods.
 */
package com.beltezo.babybook.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Body
interface VaccineApi {
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * Both path segments are substituted in place. For example, type 2 with tradingEntity 15
     * requests /v1/vaccinum/2/15/list.
     */
    @GET("/v1/vaccinum/{type}/{tradingEntity}/list")
    fun getVaccineList(@Path("type") type: Int, @Path("tradingEntity") tradingEntity: Long): Observable<List<VaccineBean>>

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * Response<Void> exposes the HTTP status and headers but no body content.
     */
    @POST("/v1/vaccinum/modifyStatus")
    fun updateVaccine(@Body body: RequestBody): Observable<Response<Void>>

    companion object {
        fun createApi(): VaccineApi {
            return Networker.createService(URLConfig.apiUrl, VaccineApi::class.java)
        }
    }

    /**
     * status is the only mutable property, so a held bean can have its status changed in place.
     * Each property has a default, so keys missing from the JSON keep these values.
     */
    data class VaccineBean(
        @SerializedName("name") val name: String = "",
        @SerializedName("desc") val desc: String = "",
        @SerializedName("necessary") val necessary: Boolean = false,
        @SerializedName("status") var status: Int = 0,
        @SerializedName("number") val number: Int = 0,
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("age") val age: Long = 0L
    ) : Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(desc)
                // necessary is stored as the int 1 or 0 and read back as true for any non-zero
                // value. The seven writes must keep the same order as the reads in
                // VaccineBeanCreator.
                writeInt(if (necessary) 1 else 0)
                writeInt(status)
                writeInt(number)
                writeLong(id)
                writeLong(age)
            }
        }

        class VaccineBeanCreator : Parcelable.Creator<VaccineBean> {
            override fun createFromParcel(source: Parcel): VaccineBean {
                return VaccineBean(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt()!=0,
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong()
                )
            }

            override fun newArray(size: Int): Array<VaccineBean?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VaccineBean> = VaccineBeanCreator()
        }
    }
}
