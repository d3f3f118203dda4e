/*
 * Holds one sync conflict as Gson reads it from JSON. It carries the table, the server and client
 * ids, the conflict type, and the server-side content as a JSON string, plus the chosen
 * resolution. The resolution is an Operation whose type is a plain string with name/value options,
 * and OperationType lists the strings that type is compared with.
 */
package com.beltezo.sync.conflict

import com.google.gson.annotations.SerializedName

/**
 * 控制冲突信息类
 */
data class SyncConflictItem(

    /**
     * 数据对应表名
     */
    @SerializedName("tableName")
    val tableName: String,
    /**
     * 同步到云端的数据id
     */
    @SerializedName("serverId")
    val serverId: Long,
    /**
     * 控制冲突产生的本地id
     */
    @SerializedName("clientId")
    val clientId: Long,
    /**
     * 冲突类型
     */
    @SerializedName("cpllideType")
    val conflictType: Int,
    /**
     * 云端id对应的json字符串
     */
    @SerializedName("content")
    val content: String,
    /**
     * 客户端本地对数据冲突的解决方案信息
     */
    @SerializedName("operation")
    val operation: Operation
) {
    /**
     * 操作定义类
     */
    data class Operation(
        /**
         * 操作类型，只有“optional”、“edit”、“button”
         */
        @SerializedName("type")
        val type: String,
        /**
         * 用户选择的配置项
         */
        @SerializedName("options")
        val options: List<OptionItem>
    )

    /**
     * 操作类型常量定义
     */
    enum class OperationType(val type: String) {

        /**
         * Operation.type keeps the raw string, so match it against these type values and not
         * against the enum names.
         */
        OPTIONAL("optional"),
        EDIT("edit"),
        BUTTON("button")
    }

    /**
     * 操作配置项
     */
    data class OptionItem(
        /**
         * 配置项名称
         */
        @SerializedName("name")
        val name: String,
        /**
         * 配置项值
         */
        @SerializedName("value")
        val value: String
    )
}
