/*
 * Describes a request to schedule a robot job: its repeat strategy, first trigger time, robot id
 * and job id. It is mapped from JSON by Gson and is also Parcelable. writeToParcel writes the four
 * strings in declaration order, and createFromParcel reads them back by position in that same
 * order.
 */
package com.beltezo.cloud.ui.robot.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JobTrigger
    (
        @SerializedName("repeat_strategy")
        var repeatStrategy: String? = null,
        @SerializedName("first_trigger_time")
        var firstTriggerTime: String? = null,
        @SerializedName("robot_user_id")
        val robotUserId: String? = null,
        @SerializedName("job_id")
    val jobId: String? = null
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(repeatStrategy)
        parcel.writeString(firstTriggerTime)
        parcel.writeString(robotUserId)
        parcel.writeString(jobId)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobTrigger> {
        override fun createFromParcel(parcel: Parcel): JobTrigger {
            // Arguments are positional, so the read order must match the write order. All four
            // values are strings, so a mismatch would not throw; it would only swap values between
            // fields.
            return JobTrigger(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString() )
        }

        override fun newArray(size: Int): Array<JobTrigger?> {
            return arrayOfNulls(size)
        }
    }

}
