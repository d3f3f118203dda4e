/*
 * An Rx error callback that shows the widget's empty state, whatever the error.
 */
package com.beltezo.bbs.card

/**
 * 资讯卡片加载数据失败回调
 */
class NewsCardWidgetLoadDataFailure(private val widget: NewsCardWidget) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        widget.showEmpty()
    }
}
