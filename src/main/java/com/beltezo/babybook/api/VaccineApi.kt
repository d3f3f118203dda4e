package com.beltezo.babybook.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import io.reactivex.Observable as bg6
import retrofit2.Response as bs7
import retrofit2.http.POST as fp6
import retrofit2.http.GET as qs3
import retrofit2.http.Headers as s64
import retrofit2.http.Path as tr6
import retrofit2.http.Body as yt0
interface VaccineApi {
    @s64(
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * Both values fill path segments. queryVaccineList passes the current book id as
     * tradingEntity.
     */
    @qs3("/v1/vaccinum/{type}/{tradingEntity}/list")
    fun getVaccineList(@tr6("type") type: Int, @tr6("tradingEntity") tradingEntity: Long): bg6<List<VaccineBean>>

    @s64(
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    @fp6("/v1/vaccinum/modifyStatus")
    fun updateVaccine(@yt0 body: RequestBody): bg6<bs7<Void>>

    companion object {
        fun createApi(): VaccineApi {
            return Networker.createService(URLConfig.apiUrl, VaccineApi::class.java)
        }
    }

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

        /**
         * Order must match VaccineBeanCreator. necessary is stored as an int, 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(desc)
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
