package com.beltezo.cloud.ui.widget.galre

/**
 * None is the default and is kept apart from Normal.
 */
enum class GlareProjectScaffoldPageState {
    None,       // 默认
    Normal,     // 正常
    NoNetwork,  // 无网络
    Empty,      // 空
    NoPermission,// 无权限
    Loading ,   // 加载中
    Error       // 出错
}
