package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 项目未找到异常
 */
class ProjectNotFoundException(val projectId: Long) : Exception() {
}
