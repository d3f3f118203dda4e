package com.ixterio.cometengine.ui.viewmodel

/**
 * CulRepo 的来源页面
 */
enum class CulRepoFrom {
    /** 默认来源 */
    DEFAULT,

    /** 首页 */
    CUL_HOME,

    /** 页面 */
    CUL_PAGE,
    /** 年度页面 */
    CUL_ANNUAL,
    /**
     * 模块
     */
    CUL_MODULE,
}
