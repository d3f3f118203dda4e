/*
 * Declares the contract for basic data that exposes a display title.
 */
package com.beltezo.biz.basicdataselector;

public interface BaseBasicDataSelector {
    /**
     * 返回基础数据的标题
     *
     * @return 标题
     */
    String getTitle();
}
