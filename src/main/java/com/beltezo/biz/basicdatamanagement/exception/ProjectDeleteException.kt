package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 项目删除异常
 */
class ProjectDeleteException(val projectId: Long) : Exception() {
}
