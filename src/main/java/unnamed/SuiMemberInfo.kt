/*
 * Gson model of membership info that derives status flags from raw numeric fields and compares
 * instances by those derived values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SuiMemberInfo(
    @SerializedName("vip_type")
    val vipType: List<Int> = arrayListOf(),
    @SerializedName("out_of_trail")
    val trailStatus: Int = 0,
    /**
     * 会员过期时间
     */
    @SerializedName("expire_date")
    val expireDate: Long = 0,
    /**
     * 自动续费状态, 0 是未开启自动续费,1 是开启自动续费
     */
    @SerializedName("auto_renew_status")
    val renewStatus: Int = 0,
    @SerializedName("is_show_adit")
    val isShowAdit: Boolean = false,
    @SerializedName("is_open_sync_book")
    val isOpenSyncBook: Boolean = false,
    // 是否绑定设备：0/1：未绑定/已绑定
    @SerializedName("device")
    val bindDevice: Int = 0
) {
    /**
     * 会员状态：开启同步账本或类型包含 2 时为 2，无类型时为 0，否则为 1
     */
    val vipStatus: Int
        get() = if (isOpenSyncBook) {
            // An open sync book decides the result whatever vipType holds, so isOpenSyncBook true
            // with an empty vipType still gives 2.
            2
        } else {
            when (CollectionUtils.isEmpty(vipType)) {
                true -> 0
                else -> when (vipType.contains(2)) {
                    // For example, vipType [1, 2] gives 2 and [1] gives 1.
                    true -> 2
                    false -> 1
                }
            }
        }


    /**
     * 是否过期
     */
    val isOutOfTrail: Boolean
        get() = trailStatus == 1

    /**
     * 是否自动续费
     */
    val isAutoRenew: Boolean
        get() = renewStatus == 1

    /**
     * 是否绑定设备
     */
    val isBindDevice: Boolean
        get() = bindDevice == 1

    /**
     * Compares only the derived status, the expiry and the flags, not isShowAdit, isOpenSyncBook
     * or the raw vipType. So vipType [2] and an open sync book with an empty vipType compare equal
     * when the other fields match, as do trailStatus 0 and 2.
     */
    override fun equals(other: Any?): Boolean {
        val info = other as? SuiMemberInfo
        return info != null && vipStatus == info.vipStatus && expireDate == info.expireDate &&
                isOutOfTrail == info.isOutOfTrail && isAutoRenew == info.isAutoRenew &&
                isBindDevice == info.isBindDevice
    }

    companion object {
    }
}
