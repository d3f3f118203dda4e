/*
 * Declares the Retrofit suspend endpoints for importing a file into a cloud account book, and the
 * Gson-mapped types they send and receive. A caller gets an instance from createApi, uploads a
 * file, and gets back an UpLoadFileRes holding an import_id. That id is the same kind of value the
 * confirm-info, confirm and transaction-list calls take, and ConfirmImportBody carries it in its
 * import_id field. The import history and transaction lists each come back with a Paging object.
 * Several confirmation types also implement Parcelable by hand, writing and reading fields in one
 * fixed order. ConfirmDetail adds a presence flag so that a null list and an empty list stay
 * distinct.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker
import java.io.Serializable
import okhttp3.MultipartBody
import retrofit2.http.Body
import unnamed.CloudAccountBook
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import unnamed.RuntimeMethodMarker

/**
 * 数据导入接口
 */
interface DataImportApi {

    /**
     * Because the companion is named DataImportApiProvider, callers can write either
     * DataImportApi.createApi() or DataImportApiProvider.createApi().
     */
    companion object DataImportApiProvider {
        /**
         * Each call runs the whole builder chain again, and nothing in this method keeps the
         * result, so a caller that wants one shared instance must hold on to it.
         */
        fun createApi(): DataImportApi {
            // Under Retrofit's URL rules, a path with a leading slash, as on the book-list call,
            // replaces any path part of this base URL, while the other paths are appended to it.
            return Networker.createBuilder()
                .build()
                .create(CloudURLConfig.SuiCloudHost.getUrl(), DataImportApi::class.java)
        }
    }

    /**
     * 上传文件接口
     */
    @RuntimeMethodMarker
    @Multipart
    @POST("cab-migration-ws/v2/account-book/app/import/request")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Query("excelParseType") excelParseType: String,
    ): UpLoadFileRes

    /**
     * 上传文件接口（指定账本）
     */
    @RuntimeMethodMarker
    @Multipart
    @POST("cab-migration-ws/v2/account-book/v2/app/import/request")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"])
    suspend fun uploadFileWithBookId(
        @Part file: MultipartBody.Part,
        @Query("bookId") bookId: String,
        @Query("userId") userId: String,
    ): UpLoadFileRes

    /**
     * 获取账本列表
     */
    @GET("/cab-index-ws/v3/book-group/cloud/import")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"])
    suspend fun getBookListWithImportPermission(): CloudBookList

    /**
     * 确认导入接口
     */
    @RuntimeMethodMarker
    @POST("cab-migration-ws/v2/account-book/import/confirm")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"])
    suspend fun confirmImportTrans(
        @Body confirmImportBody: ConfirmImportBody,
    ): ConfirmImportRes

    /**
     * 导入记录
     */
    @RuntimeMethodMarker
    @GET("cab-migration-ws/v2/account-book/app/import/list")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
    suspend fun loadImportRecord(
        @Query("start_time") startTime: String,
        @Query("end_time") endTime: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): ImportRecordRes

    /**
     * 导入流水记录
     */
    @RuntimeMethodMarker
    @GET("cab-migration-ws/v2/account-book/import/transaction/list")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
    suspend fun loadImportTransList(
        @Query("import_id") importId: String,
        @Query("status") status: String,
        @Query("page_offset") pageOffset: Int,
        @Query("page_size") pageSize: Int,
    ): ImportTransRecordRes

    /**
     * 导入确认信息
     */
    @RuntimeMethodMarker
    @GET("cab-migration-ws/v2/account-book/import/tag/confirm")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"])
    suspend fun importConfirm(
        @Query("import_id") importId: String,
    ): ImportConfirmInfo

    /**
     * This is the request body for confirmImportTrans. Gson reads private fields too, so these
     * values are sent even though callers cannot read them back. With Gson's default settings a
     * null list is left out of the JSON rather than written as null, while importId and remark
     * fall back to empty strings.
     */
    data class ConfirmImportBody(
        @SerializedName("import_id") private val importId: String = "",
        @SerializedName("member_confirm_list") private val memberConfirmList: List<ConfirmDetailList>? = null,
        @SerializedName("project_confirm_list") private val projectConfirmList: List<ConfirmDetailList>? = null,
        @SerializedName("merchant_confirm_list") private val merchantConfirmList: List<ConfirmDetailList>? = null,
        @SerializedName("account_confirm_list") private val accountConfirmList: List<ConfirmDetailList>? = null,
        @SerializedName("category_confirm_list") private val categoryConfirmList: List<CategoryConfirmList>? = null,
        @SerializedName("remark") private val remark: String = "",
    )

    /**
     * Holds one business type name and its original-to-confirmed name pairs. ConfirmImportBody
     * uses this type for its member, project, merchant and account lists.
     */
    data class ConfirmDetailList(
        @SerializedName("bussiness_type_name") val bussinessTypeName: String,
        @SerializedName("confirm_details") val confirmDetails: List<ConfirmDetails>,
    ) : Parcelable {
        /**
         * Reads in exactly the order writeToParcel writes: a string, a count, then that many
         * ConfirmDetails records inline. Changing only one side shifts every later read.
         */
        companion object CREATOR : Parcelable.Creator<ConfirmDetailList> {
            override fun createFromParcel(parcel: Parcel): ConfirmDetailList {
                // The !! throws a NullPointerException if a null string is read. writeToParcel
                // never writes one, because the property is non-null.
                val readString = parcel.readString()!!
                val readInt = parcel.readInt()
                val readConfirmDetail = mutableListOf<ConfirmDetails>()
                // Example: a count of 2 reads two ConfirmDetails back to back, each laid out as
                // string, string, int. A count of 0 gives an empty list, never null.
                for (i in 0 until readInt) {
                    readConfirmDetail.add(ConfirmDetails.createFromParcel(parcel))
                }
                return ConfirmDetailList(readString, readConfirmDetail)
            }

            /**
             * The platform uses this to make typed arrays, and every slot starts out null.
             */
            override fun newArray(size: Int): Array<ConfirmDetailList?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns 0 because no file descriptors are written to the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the name, the list size as an int, then each ConfirmDetails written in
         * place with no per-item marker. The reader therefore depends on the count alone.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(bussinessTypeName)
                // The size is written before the items so that createFromParcel knows how many
                // records to read.
                writeInt(confirmDetails.size)
                confirmDetails.forEach {
                    // The child writes into the same parcel, so its fields sit inline right after
                    // the count.
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * Pairs an original name with a confirmed name and a flag. It is used inside ConfirmDetailList
     * and, as parent and child, inside CategoryConfirmDetails.
     */
    data class ConfirmDetails(
        @SerializedName("original_name") val originalName: String,
        @SerializedName("confirmed_name") val confirmedName: String,
        @SerializedName("newFlag") val newFlag: Boolean,
    ) : Parcelable {
        /**
         * Reads two strings and then an int, the order writeToParcel uses. Both strings must have
         * been written non-null or the !! throws.
         */
        companion object CREATOR : Parcelable.Creator<ConfirmDetails> {
            override fun createFromParcel(parcel: Parcel): ConfirmDetails {
                val readString = parcel.readString()!!
                val readString1 = parcel.readString()!!
                // The Boolean travels as an int, and any nonzero value reads as true. Example:
                // true is written as 1 and read back as true, while 0 reads back as false.
                val readBoolean = parcel.readInt() != 0
                return ConfirmDetails(readString, readString1, readBoolean)
            }

            override fun newArray(size: Int): Array<ConfirmDetails?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(originalName)
                writeString(confirmedName)
                // writeToParcel writes only 1 or 0, which createFromParcel decodes with != 0.
                writeInt(if (newFlag) 1 else 0)
            }
        }
    }

    /**
     * This is the category counterpart of ConfirmDetailList, with the same name, count and items
     * layout. Each item, however, carries a parent and a child confirmation.
     */
    data class CategoryConfirmList(
        @SerializedName("bussiness_type_name") val bussinessTypeName: String,
        @SerializedName("confirm_details") val categoryConfirmDetails: List<CategoryConfirmDetails>,
    ) : Parcelable {
        /**
         * Reads in mirror order: the name, the count, then count CategoryConfirmDetails records.
         */
        companion object CREATOR : Parcelable.Creator<CategoryConfirmList> {
            override fun createFromParcel(parcel: Parcel): CategoryConfirmList {
                val readString = parcel.readString()!!
                val readInt = parcel.readInt()
                val readConfirmDetail = mutableListOf<CategoryConfirmDetails>()
                // Each item consumes two ConfirmDetails records. One item therefore spans string,
                // string, int, string, string, int.
                for (i in 0 until readInt) {
                    readConfirmDetail.add(CategoryConfirmDetails.createFromParcel(parcel))
                }
                return CategoryConfirmList(readString, readConfirmDetail)
            }

            override fun newArray(size: Int): Array<CategoryConfirmList?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the name and size first, then the items inline, matching createFromParcel above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(bussinessTypeName)
                writeInt(categoryConfirmDetails.size)
                categoryConfirmDetails.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * Pairs a parent and a child category confirmation. Both are required and non-null, and both
     * have the same parcel layout.
     */
    data class CategoryConfirmDetails(
        @SerializedName("parent_category") val parentCategory: ConfirmDetails,
        @SerializedName("child_category") val childCategory: ConfirmDetails,
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<CategoryConfirmDetails> {
            override fun createFromParcel(parcel: Parcel): CategoryConfirmDetails {
                // The parent must be read first because writeToParcel writes it first. Since both
                // records share the same layout, swapping the order would silently exchange parent
                // and child instead of failing.
                val parentCategory = ConfirmDetails.createFromParcel(parcel)
                val childCategory = ConfirmDetails.createFromParcel(parcel)
                return CategoryConfirmDetails(parentCategory, childCategory)
            }

            override fun newArray(size: Int): Array<CategoryConfirmDetails?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // Writes the parent and then the child, with no separator between them.
                parentCategory.writeToParcel(parcel, flags)
                childCategory.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * This is the response of confirmImportTrans. Only importId is public; status and bookId stay
     * private and show up only through the data class's own members such as toString.
     */
    data class ConfirmImportRes(
        @SerializedName("status") private var status: String,
        @SerializedName("import_id") var importId: String? = null,
        @SerializedName("book_id") private var bookId: String,
    )

    /**
     * This is the response of importConfirm and is Serializable as a whole. Every parameter has a
     * default, which gives Kotlin a no-argument constructor, so a key missing from the JSON leaves
     * its field null.
     */
    data class ImportConfirmInfo(
        @SerializedName("import_id") val importId: String? = null,
        @SerializedName("confirm_detail") val confirmDetail: ConfirmDetail? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("remark") val remark: String? = null,
    ) : Serializable

    /**
     * Holds the server-side confirmation lists, each nullable, and is both Parcelable and
     * Serializable. ImportConfirmInfo and ImportDataInfo embed it.
     */
    data class ConfirmDetail(
        @SerializedName("member_confirm_list") val memberConfirmList: List<ConfirmInfo>? = null,
        @SerializedName("project_confirm_list") val projectConfirmList: List<ConfirmInfo>? = null,
        @SerializedName("merchant_confirm_list") val merchantConfirmList: List<ConfirmInfo>? = null,
        @SerializedName("account_confirm_list") val accountConfirmList: List<ConfirmInfo>? = null,
        @SerializedName("category_confirm_list") val categoryConfirmList: List<CategoryConfirmInfo>? = null,
    ) : Parcelable, Serializable {
        /**
         * Reads five sections in the fixed order member, project, merchant, account, category.
         * Each section starts with a flag int: 0 means null, and anything else is followed by a
         * count and then that many records.
         */
        companion object CREATOR : Parcelable.Creator<ConfirmDetail> {
            override fun createFromParcel(parcel: Parcel): ConfirmDetail {
                // Example: flag 1 with count 0 gives an empty list, while flag 0 gives null. Null
                // and empty therefore survive the round trip as different values.
                val memberList = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The second int of a section is the item count, written by writeToParcel as
                    // the list size.
                    val parentList = parcel.readInt()
                    val parcels = mutableListOf<ConfirmInfo>()
                    for (i in 0 until parentList) {
                        parcels.add(ConfirmInfo.createFromParcel(parcel))
                    }
                    parcels
                }
                val projectList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val parentList = parcel.readInt()
                    val parcels = mutableListOf<ConfirmInfo>()
                    for (i in 0 until parentList) {
                        parcels.add(ConfirmInfo.createFromParcel(parcel))
                    }
                    parcels
                }
                val merchantList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val parentList = parcel.readInt()
                    val parcels = mutableListOf<ConfirmInfo>()
                    for (i in 0 until parentList) {
                        parcels.add(ConfirmInfo.createFromParcel(parcel))
                    }
                    parcels
                }
                val accountList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val parentList = parcel.readInt()
                    val parcels = mutableListOf<ConfirmInfo>()
                    for (i in 0 until parentList) {
                        parcels.add(ConfirmInfo.createFromParcel(parcel))
                    }
                    parcels
                }
                // The category section holds CategoryConfirmInfo records instead, and each of
                // those nests its own CategoryDetailList pairs.
                val categoryList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val parentList = parcel.readInt()
                    val parcels = mutableListOf<CategoryConfirmInfo>()
                    for (i in 0 until parentList) {
                        parcels.add(CategoryConfirmInfo.createFromParcel(parcel))
                    }
                    parcels
                }
                // The constructor arguments follow the same order the sections were read in.
                return ConfirmDetail(memberList, projectList, merchantList, accountList, categoryList)
            }

            override fun newArray(size: Int): Array<ConfirmDetail?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Mirrors createFromParcel. For each list in the fixed order it writes 0 if the list is
         * null, or else 1, the size, and then the items.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // The flag is written first so the reader can tell null from empty before reading
                // any count.
                if (memberConfirmList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(memberConfirmList.size)
                    memberConfirmList.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
                if (projectConfirmList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(projectConfirmList.size)
                    projectConfirmList.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
                if (merchantConfirmList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(merchantConfirmList.size)
                    merchantConfirmList.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
                if (accountConfirmList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(accountConfirmList.size)
                    accountConfirmList.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
                // The category section is written last, matching the last read in
                // createFromParcel.
                if (categoryConfirmList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(categoryConfirmList.size)
                    categoryConfirmList.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
        }
    }

    /**
     * A category entry of a confirmation, made of a business type name and its parent and child
     * pairs. It uses the same name, count and items parcel layout as ConfirmInfo.
     */
    data class CategoryConfirmInfo(
        @SerializedName("bussiness_type_name") val bussinessTypeName: String,
        @SerializedName("category_detail_list") val categoryDetailLis: List<CategoryDetailList>,
    ) : Parcelable, Serializable {
        companion object CREATOR : Parcelable.Creator<CategoryConfirmInfo> {
            override fun createFromParcel(parcel: Parcel): CategoryConfirmInfo {
                // Reads the name, then the count, then count CategoryDetailList records. Each
                // record is two ImportDetail entries.
                val readString = parcel.readString()!!
                val readInt = parcel.readInt()
                val readConfirmDetail = mutableListOf<CategoryDetailList>()
                for (i in 0 until readInt) {
                    readConfirmDetail.add(CategoryDetailList.createFromParcel(parcel))
                }
                return CategoryConfirmInfo(readString, readConfirmDetail)
            }

            override fun newArray(size: Int): Array<CategoryConfirmInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The size goes before the items so the reader knows how many pairs follow.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(bussinessTypeName)
                writeInt(categoryDetailLis.size)
                categoryDetailLis.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * Holds a parent and a child ImportDetail, parcelled parent first. Each is laid out as string,
     * string, int.
     */
    data class CategoryDetailList(
        @SerializedName("parent_category") val parentCategory: ImportDetail,
        @SerializedName("child_category") val childCategory: ImportDetail,
    ) : Parcelable, Serializable {
        companion object CREATOR : Parcelable.Creator<CategoryDetailList> {
            override fun createFromParcel(parcel: Parcel): CategoryDetailList {
                // The parent is read first to match writeToParcel. Both halves share one layout,
                // so a swapped order would go unnoticed.
                val parent = ImportDetail.createFromParcel(parcel)
                val child = ImportDetail.createFromParcel(parcel)
                return CategoryDetailList(parent, child)
            }

            override fun newArray(size: Int): Array<CategoryDetailList?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                parentCategory.writeToParcel(parcel, flags)
                childCategory.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Holds a business type name and its ImportDetail items. ConfirmDetail uses it for the member,
     * project, merchant and account lists.
     */
    data class ConfirmInfo(
        @SerializedName("bussiness_type_name") val bussinessTypeName: String,
        @SerializedName("import_detail_list") val importDetail: List<ImportDetail>,
    ) : Parcelable, Serializable {
        companion object CREATOR : Parcelable.Creator<ConfirmInfo> {
            override fun createFromParcel(parcel: Parcel): ConfirmInfo {
                // Reads the name, then the count, then that many ImportDetail records, as
                // writeToParcel writes them.
                val readString = parcel.readString()!!
                val readInt = parcel.readInt()
                val readConfirmDetail = mutableListOf<ImportDetail>()
                for (i in 0 until readInt) {
                    readConfirmDetail.add(ImportDetail.createFromParcel(parcel))
                }
                return ConfirmInfo(readString, readConfirmDetail)
            }

            override fun newArray(size: Int): Array<ConfirmInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(bussinessTypeName)
                writeInt(importDetail.size)
                importDetail.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * Holds a name, an icon and a flag. The icon is private yet still parcelled, so it survives a
     * round trip even though callers cannot read it.
     */
    data class ImportDetail(
        @SerializedName("name") val name: String,
        @SerializedName("icon") private val icon: String,
        @SerializedName("new_flag") val newFlag: Boolean,
    ) : Parcelable, Serializable {
        companion object CREATOR : Parcelable.Creator<ImportDetail> {
            override fun createFromParcel(parcel: Parcel): ImportDetail {
                // Reads the name and then the icon, in writeToParcel's order. A null in either
                // slot makes the !! throw.
                val readString = parcel.readString()!!
                val readString2 = parcel.readString()!!
                // Any nonzero int reads as true, and writeToParcel only writes 1 or 0.
                val newFlag = parcel.readInt() != 0
                return ImportDetail(readString, readString2, newFlag)
            }

            override fun newArray(size: Int): Array<ImportDetail?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the name, the icon, and the flag as an int, the three slots createFromParcel
         * reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(name)
                writeString(icon)
                writeInt(if (newFlag) 1 else 0)
            }
        }
    }

    /**
     * This is the response of getBookListWithImportPermission, mapped from the cloud_book_list
     * key.
     */
    data class CloudBookList(
        @SerializedName("cloud_book_list") var cloudBookList: List<CloudAccountBook>,
    )

    /**
     * This is the response of both upload calls. Its public importId carries the import_id that
     * the confirm-info, confirm and transaction-list calls take; status and bookId stay private.
     */
    data class UpLoadFileRes(
        @SerializedName("status") private var status: String,
        @SerializedName("import_id") var importId: String,
        @SerializedName("book_id") private var bookId: String,
    )

    /**
     * This is the response of loadImportRecord. The rows come from the data key, and paging
     * carries the server's has_more flag.
     */
    data class ImportRecordRes(
        @SerializedName("paging") var paging: Paging,
        @SerializedName("data") var importRecord: List<ImportDataInfo>,
    )

    /**
     * Both paged responses share this type. It is mapped from the has_more key only.
     */
    data class Paging(
        @SerializedName("has_more") var hasMore: Boolean,
    )

    /**
     * One row of import history. Every field is nullable with a default, so missing keys become
     * null, and confirmDetail reuses the same ConfirmDetail type that importConfirm returns.
     */
    data class ImportDataInfo(
        @SerializedName("id") private val id: String? = null,
        @SerializedName("book_id") private val bookId: String? = null,
        @SerializedName("import_id") val importId: String? = null,
        @SerializedName("user") val user: ImportUser? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("download_url") val downloadUrl: String? = null,
        @SerializedName("request_time") val requestTime: String? = null,
        @SerializedName("filename") private val filename: String? = null,
        @SerializedName("remark") val remark: String? = null,
        @SerializedName("upload_record_num") private val uploadRecordNum: String? = null,
        @SerializedName("import_record_num") val importRecordNum: String? = null,
        @SerializedName("confirm_detail") private val confirmDetail: ConfirmDetail? = null,
        @SerializedName("device_no") val deviceNo: String? = null,
    )

    /**
     * The user attached to an import record. Only nickname is public; the other fields are mapped
     * but kept private.
     */
    data class ImportUser(
        @SerializedName("id") private var id: String,
        @SerializedName("user_name") private var userName: String,
        @SerializedName("user_remark") private var userRemark: String,
        @SerializedName("nickname") var nickname: String,
        @SerializedName("user_type") private var userType: String,
    )

    /**
     * This is the response of loadImportTransList. It uses the same Paging shape as
     * ImportRecordRes, with the rows under the data key.
     */
    data class ImportTransRecordRes(
        @SerializedName("paging") var paging: Paging,
        @SerializedName("data") var importTransRecord: List<ImportTransRecord>,
    )

    /**
     * One imported transaction. Only the two account names and remark are declared nullable.
     * tradeType and status arrive as Int while amount and accountTime are Strings, and the
     * project, member and merchant names stay private.
     */
    data class ImportTransRecord(
        @SerializedName("id") private var id: String,
        @SerializedName("book_id") private var bookId: String,
        @SerializedName("user_id") private var userId: String,
        @SerializedName("import_id") private var importId: String,
        @SerializedName("transaction_id") var transactionId: String,
        @SerializedName("trade_type") private var tradeType: Int,
        @SerializedName("business_type") var businessType: String,
        @SerializedName("status") private var status: Int,
        @SerializedName("account_time") var accountTime: String,
        @SerializedName("amount") var amount: String,
        @SerializedName("project_name") private var projectName: String,
        @SerializedName("member_name") private var memberName: String,
        @SerializedName("merchant_name") private var merchantName: String,
        @SerializedName("parent_category_name") private var parentCategoryName: String,
        @SerializedName("child_category_name") var childCategoryName: String,
        @SerializedName("from_account_name") var fromAccountName: String?,
        @SerializedName("to_account_name") var toAccountName: String?,
        @SerializedName("remark") var remark: String?,
    )
}
