/*
 * Holds a robot job's status, read from JSON by Gson through the SerializedName keys, and lets it
 * travel in an Android Parcel. The outer class and the nested RobotInfo each write their fields in
 * a fixed order, and each CREATOR reads them back in that same order. The robot info is written
 * inline, after an int that says whether it is present.
 */
package com.beltezo.cloud.ui.robot.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JobStatusInfo
    (
        @SerializedName("client_no")
    private val clientNo: String? = null,
        @SerializedName("job_id")
    val jobId: String? = null,
        @SerializedName("robot_info")
    val robotInfo: RobotInfo? = null,
        @SerializedName("job_status")
    val jobStatus: Int = 0,
        @SerializedName("repeat_strategy")
    val repeatStrategy: String? = null,
        @SerializedName("next_trigger_time")
    val nextTriggerTime: String? = null
) : Parcelable {
    // Robot snapshot carried inside a job status. The outer writeToParcel and CREATOR call into it
    // directly, so its four fields sit inline in the outer parcel.
    data class RobotInfo
        (
        @SerializedName("robot_user_id")
        private val robotUserId: String?,
        @SerializedName("robot_img_url")
        val robotImgUrl: String?,
        @SerializedName("robot_use_status")
        val robotUseStatus: Int,
        @SerializedName("sub_status")
        private val subStatus: Int,
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(robotUserId)
            parcel.writeString(robotImgUrl)
            parcel.writeInt(robotUseStatus)
            parcel.writeInt(subStatus)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RobotInfo> {
            override fun createFromParcel(parcel: Parcel): RobotInfo {
                // Reads two strings and then two ints, the order writeToParcel uses. If
                // robotUseStatus and subStatus were swapped here, nothing would fail, but their
                // values would be exchanged.
                return RobotInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RobotInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    // This write order is the layout that CREATOR.createFromParcel reads. A new field needs its
    // write and its read at the same position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientNo)
        parcel.writeString(jobId)
        // Presence flag for the nullable robot info
        if (robotInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            robotInfo.writeToParcel(parcel, flags)
        }
        parcel.writeInt(jobStatus)
        parcel.writeString(repeatStrategy)
        parcel.writeString(nextTriggerTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobStatusInfo> {
        override fun createFromParcel(parcel: Parcel): JobStatusInfo {
            // A flag of 0 gives a null robotInfo. Any other value means the RobotInfo fields
            // follow at once. jobStatus is read only after them, so it lines up only when the flag
            // and the nested fields match what was written.
            return JobStatusInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else RobotInfo.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<JobStatusInfo?> {
            return arrayOfNulls(size)
        }
    }

}
