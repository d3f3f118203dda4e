/*
 * Picks the cloud page button style from the app-wide AppKv.addTransCounter.
 */
package com.beltezo.data.kv

/**
 * 存放 应用全局相关 键值对
 */
object AppKvUtils {

    enum class CloudPageButtonType(var value: String) {
        GHOST_BUTTON_TYPE("幽灵按钮样式"),
        MAIN_BUTTON_TYPE("主按钮样式");

        companion object {
            /**
             * A counter of 10 or more gives GHOST_BUTTON_TYPE, and 9 gives MAIN_BUTTON_TYPE.
             */
            fun getCurrentType(): CloudPageButtonType {
                // 新增流水执行次数
                return if (AppKv.addTransCounter >= 10) GHOST_BUTTON_TYPE else MAIN_BUTTON_TYPE
            }
        }
    }
}
