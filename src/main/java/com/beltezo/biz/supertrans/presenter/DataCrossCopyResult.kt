package com.beltezo.biz.supertrans.presenter

/**
 * 跨账本拷贝数据的返回结果
 *
 * @param isCrossBook 是否由跨账本触发的拷贝
 */
data class DataCrossCopyResult(
    val isSucceed: Boolean,
    val failCount: Int,
    val isCrossBook: Boolean
)
