/*
 * Wraps a Gson-read list of entries, each pairing a key with a nullable list of transaction
 * settings; @Keep stops code shrinking from removing the outer class.
 */
package com.beltezo.cloud.data

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.data.config.CloudTransSettingBean
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CommonCloudConfig(
    @SerializedName("data") var data : List<CommonCloudData>
) : Parcelable {

    @Parcelize
    data class CommonCloudData(
        @SerializedName("key") var key: String,
        @SerializedName("value") var value: List<CloudTransSettingBean>?
    ) : Parcelable
}
