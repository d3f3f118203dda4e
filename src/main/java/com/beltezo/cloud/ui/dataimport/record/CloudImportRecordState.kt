package com.beltezo.cloud.ui.dataimport.record

/**
 * States of a cloud import record, each with the text shown for it.
 */
enum class CloudImportRecordState(val info: String) {
    /**
     * Declaration order sets each ordinal, so reordering changes any ordinal-based comparison or
     * storage.
     */
    RECEIVED("已接收导入请求"),
    PARSE_COMPLETED("文件解析完成"),
    CONFIRMED("已确认"),
    IMPORTING("导入中"),
    IMPORT_FINISHED("导入完成"),
    IMPORT_FAILED("导入失败"),
    TAG_EXCEED("账本标签数量超出最大值"),
    PARSE_FAILED("文件解析不通过");
}
