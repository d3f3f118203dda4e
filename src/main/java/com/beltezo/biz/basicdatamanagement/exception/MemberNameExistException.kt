package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 成员存在异常
 */
class MemberNameExistException(val memberId: Long, val name: String, val iconName: String?) : Exception() {
}
