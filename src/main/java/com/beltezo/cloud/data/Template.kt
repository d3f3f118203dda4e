/*
 * Holds a record of amounts, a remark, member, project and merchant tags, a category, three
 * accounts, a transaction time and notify settings. Gson fills it from JSON using the keys in the
 * SerializedName annotations, and Android passes it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * positionally in exactly that order, so the two lists must always change together.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.ui.robot.model.JobStatusInfo
import com.beltezo.cloud.ui.robot.model.JobTrigger

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
 * jobStatusInfo has no SerializedName, so Gson matches it by its own field name.
 */
data class Template(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("business_type")
    var tradeType: String? = "",
    @SerializedName("amount")
    var amount: Double = 0.0,
    @SerializedName("to_amount")
    val toAmount: Double = 0.0,
    @SerializedName("from_amount")
    var fromAmount: Double = 0.0,
    @SerializedName("remark")
    var memo: String = "",
    @SerializedName("member")
    var member: Tag? = null,
    @SerializedName("project")
    var project: Tag? = null,
    @SerializedName("merchant")
    var merchant: Tag? = null,
    @SerializedName("category")
    var category: Category? = null,
    @SerializedName("account")
    var account: Account? = null,
    @SerializedName("to_account")
    var toAccount: Account? = null,
    @SerializedName("from_account")
    var fromAccount: Account? = null,
    @SerializedName("transaction_time")
    var transTime: Long = 0,
    @SerializedName("notify_cycle")
    var notifyType: String = "",
    @SerializedName("notify_time")
    var notifyTime: Long = 0,
    @SerializedName("job_trigger")
    val jobTrigger: JobTrigger? = null,
    @SerializedName("created_time")
    private val createdTime: Long = 0,
    @SerializedName("updated_time")
    private val updatedTime: Long = 0,

    var jobStatusInfo: JobStatusInfo? = null
) : Parcelable {
    /**
     * The write order here is the wire format. Adding, removing or moving a write without the
     * matching read in createFromParcel shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(tradeType)
        parcel.writeDouble(amount)
        parcel.writeDouble(toAmount)
        parcel.writeDouble(fromAmount)
        parcel.writeString(memo)
        // writeParcelable records a null marker for a missing tag, category or account, and
        // readParcelable turns that marker back into null.
        parcel.writeParcelable(member, flags)
        parcel.writeParcelable(project, flags)
        parcel.writeParcelable(merchant, flags)
        parcel.writeParcelable(category, flags)
        parcel.writeParcelable(account, flags)
        parcel.writeParcelable(toAccount, flags)
        parcel.writeParcelable(fromAccount, flags)
        parcel.writeLong(transTime)
        parcel.writeString(notifyType)
        parcel.writeLong(notifyTime)
        // A nullable nested object gets a presence flag first: 0 means null, and 1 means the
        // object's fields follow.
        if(jobTrigger == null) {
            parcel.writeInt(0)
        } else {

            parcel.writeInt(1)
            jobTrigger.writeToParcel(parcel, flags)
        }
        parcel.writeLong(createdTime)
        parcel.writeLong(updatedTime)
        // The var is copied into a local so the null check can smart-cast it; jobTrigger is a val
        // and casts directly.
        val jobStatusInfo = this.jobStatusInfo
        if(jobStatusInfo == null) {
            parcel.writeInt(0)
        } else {

            parcel.writeInt(1)
            jobStatusInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Template> {
        /**
         * The !! on id, name, memo and notifyType holds because those strings are non-null when
         * written. tradeType is nullable, so it is read as-is.
         */
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readParcelable(Template::class.java.classLoader),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() != 0) {JobTrigger.CREATOR.createFromParcel(parcel)} else null,
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() != 0) {JobStatusInfo.CREATOR.createFromParcel(parcel)} else null
            )
        }

        /**
         * Returns an array of size null slots.
         */
        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }
}
