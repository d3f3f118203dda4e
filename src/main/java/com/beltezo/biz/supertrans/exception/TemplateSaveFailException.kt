package com.beltezo.biz.supertrans.exception

/**
 * 列表模板保存异常
 */
class TemplateSaveFailException : Exception()
