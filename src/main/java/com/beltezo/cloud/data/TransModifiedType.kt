/*
 * Lists the modification states of a transaction, each with a display label.
 */
package com.beltezo.cloud.data

/**
 * 流水修改类型
 */
enum class TransModifiedType(val value: String) {
    /**
     * 删除
     */
    DELETE("待删除"),

    /**
     * 新建
     */
    CREATE("待上传"),

    /**
     * 更新
     */
    UPDATE("待更新"),

    /**
     * 已删除
     */
    DELETED("已删除"),
    /**
     * Has no doc comment; its label means "save failed".
     */
    ERROR_SYNC("保存失败")
}
