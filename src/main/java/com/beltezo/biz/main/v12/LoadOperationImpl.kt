/*
 * Declares a content-load step and a data-clearing step.
 */
package com.beltezo.biz.main.v12

internal interface LoadOperationImpl {
	/**
	 * 加载数据
	 */
	fun loadContent()

	fun clearData()

}
