package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 分类未找到异常
 */
class CategoryNotFoundException(val categoryId: Long) : Exception() {
}
