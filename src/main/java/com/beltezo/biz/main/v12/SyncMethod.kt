package com.beltezo.biz.main.v12

/**
 * Passed to performSync so a refresh-driven sync can be told apart from a directly triggered one.
 */
enum class SyncMethod {
	RefreshSync, // 刷新同步
	DirectTriggerSync // 直接触发同步
}
