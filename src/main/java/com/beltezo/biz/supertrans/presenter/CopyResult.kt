package com.beltezo.biz.supertrans.presenter

/**
 * 复制结果
 */
enum class CopyResult {
    //成功
    Succeed,
    //失败
    Failed,
    //无匹配
    NoMatch
}
