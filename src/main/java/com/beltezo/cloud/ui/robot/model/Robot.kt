/*
 * Models a robot listing entry mapped from JSON by Gson and made java.io.Serializable. It adds an
 * active check based on its use-status code and a conversion into RobotDetail.
 */
package com.beltezo.cloud.ui.robot.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import unnamed.RobotDetail

data class Robot
    (
    @SerializedName("robot_user_id")
    val robotUserId: String?,
    @SerializedName("robot_name")
    val robotName: String?,
    @SerializedName("robot_model")
    val robotModel: String?,
    @SerializedName("robot_use_status")
    val robotUseStatus: Int,
    @SerializedName("support_job_number")
    val supportJobNumber: Int,
    @SerializedName("img_url")
    val imgUrl: String?,
    @SerializedName("current_job_number")
    val currentJobNumber: Int,
    @SerializedName("price")
    val price: String?,
    @SerializedName("billing_type")
    val billingType: String?,
    @SerializedName("robot_remark")
    val robotRemark: String?,
    @SerializedName("robot_remark2")
    val robotRemark2: String?
    ) :Serializable{
    // Passes the raw robotUseStatus code to RobotUseStatusEnum.isActive.
    fun isActive(): Boolean =
        RobotUseStatusEnum.isActive(robotUseStatus)

    fun convertToRobotDetail(): RobotDetail {

        // Copies fields by position. The fifth argument is fixed at 0 and the ninth and tenth at
        // null, while robotUserId and robotRemark2 are not carried over.
        return RobotDetail(this.robotName, this.robotRemark, this.robotModel,this.robotUseStatus,0,this.supportJobNumber,this.imgUrl,
            currentJobNumber,
            null,null,price, billingType
        )
    }
}
