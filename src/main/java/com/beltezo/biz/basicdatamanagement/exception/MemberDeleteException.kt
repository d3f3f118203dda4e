package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 成员删除异常
 */
class MemberDeleteException(val memberId: Long) : Exception() {
}
