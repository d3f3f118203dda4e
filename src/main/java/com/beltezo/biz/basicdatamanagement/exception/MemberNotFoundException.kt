package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 成员未找到异常
 */
class MemberNotFoundException(val memberId: Long) : Exception() {
}
