package com.beltezo.biz.supertrans.exception

/**
 * 列表模板删除异常
 */
class TemplateDeleteFailException : Exception()
