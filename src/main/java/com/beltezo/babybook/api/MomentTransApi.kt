/*
 * Declares a Retrofit service for the album, moment-listing and image-deletion endpoints, each
 * returning an RxJava Observable, along with the Gson-mapped album models. createApi builds the
 * service on URLConfig.apiUrl through Networker, and callers subscribe to the returned streams.
 * AlbumResponse is Parcelable because it writes each photo with AlbumPhoto's own writeToParcel and
 * reads it back with AlbumPhoto.CREATOR. The field order in the two classes must therefore stay in
 * step.
 */
package com.beltezo.babybook.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.api.MomentResponse
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import io.reactivex.Observable
import retrofit2.http.HTTP
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
interface MomentTransApi {

    //图集列表
    @Headers(
        "Minor-Version:1",
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * Kotlin fills in the paging defaults at the call site. A call with only bookId asks for page
     * index 1 with 30 items, sorted newest create_time first.
     */
    @GET("/v1/moment_trans/album")
    fun queryAlbumList(
        @Query("book_id") bookId: Long,
        @Query("order") order:String = "create_time",
        @Query("order_type") type:String = "desc",
        @Query("index") index:Int = 1,
        @Query("page_size") pageSize:Int = 30
    ): Observable<AlbumResponse>

    @Headers(
        "Minor-Version:1",
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * Kotlin evaluates the end_time default on every call, so leaving it out asks for moments up
     * to the current epoch milliseconds. pageSize and index have no default, and Retrofit leaves a
     * query parameter out when its value is null.
     */
    @GET("/v1/moment_trans/moment_trans")
    fun queryMoment(
        @Query("book_id") bookId: Long,
        @Query("start_time") startTime: Long? = 0L,
        @Query("end_time")endTime: Long? = System.currentTimeMillis(),
        @Query("page_size")pageSize: Int?,
        @Query("index") index: Int?
    ): Observable<MomentResponse>

    @Headers(
        "Minor-Version:1",
        "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * Both arguments travel as query parameters. ids is sent as a single string, so any joining of
     * several image ids into one value happens in the caller.
     */
    @HTTP(method = "DELETE",path = "/v1/moment_trans/deleteImages",hasBody = true)
    fun deleteImages(
        @Query("bookId") bookId: Long,
        @Query("imageIds") ids:String
    ): Observable<Any>

    companion object {
        fun createApi(): MomentTransApi {
            return Networker.createService(URLConfig.apiUrl, MomentTransApi::class.java)
        }
    }

    /**
     * Every property has a default, which gives the class a no-arg constructor, so keys missing
     * from the JSON keep these values.
     */
    data class AlbumPhoto(
        @SerializedName("image_id") val imageId: Long = 0L,
        @SerializedName("large_picture") val largePicture: String = "",
        @SerializedName("photo_time") val photoTime: Long = 0L,
        @SerializedName("create_time") val createTime: Long = 0L,
        @SerializedName("small_picture") val smallPicture: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The five fields are written in declaration order and read back by position in
         * createFromParcel. Reordering either side shifts every field that follows.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeLong(imageId)
                writeString(largePicture)
                writeLong(photoTime)
                writeLong(createTime)
                writeString(smallPicture)
            }
        }

        class AlbumPhotoCreator : Parcelable.Creator<AlbumPhoto> {
            override fun createFromParcel(source: Parcel): AlbumPhoto {
                return AlbumPhoto(
                    source.readLong(),
                    source.readString()!!,
                    source.readLong(),
                    source.readLong(),
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AlbumPhoto?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AlbumPhoto> = AlbumPhotoCreator()
        }
    }

    data class AlbumResponse(
        @SerializedName("photos") val images: List<AlbumPhoto>? = null,
        @SerializedName("images_count") val imagesCount: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                // Example: for photos [a, b] and imagesCount 5, the parcel holds the ints 1 and 2,
                // then a's fields, then b's fields, then 5. A null list writes only 0 before the
                // count, while an empty list writes 1 and then 0.
                if (images == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(images.size)
                    images.forEach { images ->
                        images.writeToParcel(this, flags)
                    }
                }
                writeInt(imagesCount)
            }
        }

        class AlbumResponseCreator : Parcelable.Creator<AlbumResponse> {
            override fun createFromParcel(source: Parcel): AlbumResponse {
                val albumPhotoList: List<AlbumPhoto>?
                if (source.readInt() == 0) {
                    albumPhotoList = null
                } else {
                    val size = source.readInt()
                    albumPhotoList = mutableListOf()
                    for (index in 0 until size) {
                        // Each photo is read with AlbumPhoto.CREATOR because writeToParcel wrote
                        // only its raw fields, with no type tag.
                        albumPhotoList.add(AlbumPhoto.CREATOR.createFromParcel(source))
                    }
                }
                return AlbumResponse(albumPhotoList, source.readInt())
            }

            override fun newArray(size: Int) = arrayOfNulls<AlbumResponse?>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AlbumResponse> = AlbumResponseCreator()
        }
    }
}
