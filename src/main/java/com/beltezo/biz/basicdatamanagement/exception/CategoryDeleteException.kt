package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 分类删除异常
 */
class CategoryDeleteException(val categoryId: Long, val depth: Int) : Exception() {
}
