package com.beltezo.biz.supertrans.exception

/**
 * 列表模板未找到异常
 */
class TemplateNotFoundException : Exception()
