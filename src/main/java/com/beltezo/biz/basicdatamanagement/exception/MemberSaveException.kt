package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 成员保存异常
 */
class MemberSaveException(val memberId: Long, val name: String, val iconName: String?) : Exception() {
}
