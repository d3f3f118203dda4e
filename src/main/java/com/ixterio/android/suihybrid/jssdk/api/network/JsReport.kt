package com.ixterio.android.suihybrid.jssdk.api.network

/**
 *  部门id、业务id、页面id、操作类型、操作事件、扩展字段
 */
class JsReport(
    val departmentID: String,
    val businessID: String,
    val operation: String,
    val operationType: String,
    val extra: HashMap<String, Any>,
    var url: String
)
