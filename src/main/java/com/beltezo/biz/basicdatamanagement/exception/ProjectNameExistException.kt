package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 项目存在异常
 */
class ProjectNameExistException(val projectId: Long, val name: String, val iconName: String?) : Exception() {
}
