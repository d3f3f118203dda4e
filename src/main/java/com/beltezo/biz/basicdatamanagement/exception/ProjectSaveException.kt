package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 项目保存异常
 */
class ProjectSaveException(val projectId: Long, val name: String, val iconName: String?) : Exception() {
}
