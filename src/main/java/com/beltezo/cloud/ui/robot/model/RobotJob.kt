/*
 * Holds one robot job read from JSON, with Gson mapping each snake_case key onto a property, plus
 * a composable painter slot for the job icon that defaults to a painter drawing nothing. A job can
 * travel through a Parcel: writeToParcel writes eleven values in a fixed order and CREATOR reads
 * them back in that same order, so the two lists must always change together. The painter is never
 * written, so a copy rebuilt from a Parcel gets the default empty painter.
 */
package com.beltezo.cloud.ui.robot.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.google.gson.annotations.SerializedName

class RobotJob(
    @SerializedName("job_id")
    val jobId: String? = null,
    @SerializedName("job_icon")
    val jobImgUrl: String? = null,
    var jobImgPainter: @Composable () -> Painter = { getEmptyPaint() },
    @SerializedName("job_name")
    val jobName: String? = null,
    @SerializedName("job_content")
    val jobContent: String? = null,
    @SerializedName("job_desc")
    private val jobDesc: String? = null,
    @SerializedName("job_type")
    private val jobType: Int = 0,
    @SerializedName("job_status")
    val jobStatus: Int = 0,
    @SerializedName("running_status")
    private val runningStatus: String? = null,
    @SerializedName("repeat_strategy")
    var repeatStrategy: String? = null,
    @SerializedName("first_trigger_time")
    var firstTriggerTime: String? = null,
    @SerializedName("next_trigger_time")
    var nextTriggerTime: String? = null
) : Parcelable {

    // Compares all twelve constructor properties, private ones and the painter lambda included, so
    // two jobs are equal only when every field matches.
    override fun equals(other: Any?): Boolean {
        // A reference to the same object is equal without checking any fields.
        if (this === other) return true
        if (other !is RobotJob) return false

        if (jobId != other.jobId) return false
        if (jobImgUrl != other.jobImgUrl) return false
        if (jobImgPainter != other.jobImgPainter) return false
        if (jobName != other.jobName) return false
        if (jobContent != other.jobContent) return false
        if (jobDesc != other.jobDesc) return false
        if (jobType != other.jobType) return false
        if (jobStatus != other.jobStatus) return false
        if (runningStatus != other.runningStatus) return false
        if (repeatStrategy != other.repeatStrategy) return false
        if (firstTriggerTime != other.firstTriggerTime) return false
        if (nextTriggerTime != other.nextTriggerTime) return false

        return true
    }

    // Folds the same twelve properties as equals, so equal jobs get equal hashes; a null string
    // counts as 0 and Int overflow wraps. For example, a null jobId gives 0, then a jobImgUrl of
    // "a" (hash 97) gives 31*0+97 = 97.
    override fun hashCode(): Int {
        var result = jobId?.hashCode() ?: 0
        result = 31 * result + (jobImgUrl?.hashCode() ?: 0)
        result = 31 * result + jobImgPainter.hashCode()
        result = 31 * result + (jobName?.hashCode() ?: 0)
        result = 31 * result + (jobContent?.hashCode() ?: 0)
        result = 31 * result + (jobDesc?.hashCode() ?: 0)
        // Int fields are added in directly as their own hash.
        result = 31 * result + jobType
        result = 31 * result + jobStatus
        result = 31 * result + (runningStatus?.hashCode() ?: 0)
        result = 31 * result + (repeatStrategy?.hashCode() ?: 0)
        result = 31 * result + (firstTriggerTime?.hashCode() ?: 0)
        result = 31 * result + (nextTriggerTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RobotJob(jobId=$jobId, jobImgUrl=$jobImgUrl, jobImgPainter=$jobImgPainter, jobName=$jobName, " +
            "jobContent=$jobContent, jobDesc=$jobDesc, jobType=$jobType, jobStatus=$jobStatus, " +
            "runningStatus=$runningStatus, repeatStrategy=$repeatStrategy, firstTriggerTime=$firstTriggerTime, " +
            "nextTriggerTime=$nextTriggerTime)"
    }

    // Zero declares that no file descriptors are among the written values.
    override fun describeContents(): Int {
        return 0
    }

    // This write order is the Parcel layout that createFromParcel reads back one value at a time;
    // jobImgPainter is left out.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(jobId)
        out.writeString(jobImgUrl)
        out.writeString(jobName)
        out.writeString(jobContent)
        out.writeString(jobDesc)
        out.writeInt(jobType)
        out.writeInt(jobStatus)
        out.writeString(runningStatus)
        out.writeString(repeatStrategy)
        out.writeString(firstTriggerTime)
        out.writeString(nextTriggerTime)
    }

    // The companion is named CREATOR because Android's Parcelable contract looks up that name to
    // rebuild instances.
    companion object CREATOR : Parcelable.Creator<RobotJob> {
        override fun createFromParcel(parcel: Parcel): RobotJob {
            // The first two reads are positional and fill jobId and jobImgUrl; the rest are named,
            // and jobImgPainter falls back to its empty-painter default.
            return RobotJob(
                parcel.readString(),
                parcel.readString(),
                jobName = parcel.readString(),
                jobContent = parcel.readString(),
                jobDesc = parcel.readString(),
                jobType = parcel.readInt(),
                jobStatus = parcel.readInt(),
                runningStatus = parcel.readString(),
                repeatStrategy = parcel.readString(),
                firstTriggerTime = parcel.readString(),
                nextTriggerTime = parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<RobotJob?> {
            return arrayOfNulls(size)
        }
    }
}
