/*
 * Progress show and hide calls inherited by the report view interfaces.
 */
package com.beltezo.biz.report.base;

/**
 * 报表中view的基类，定义BaseView中的公共方法
 *
 */
public interface BaseView {
    void showProgress();
    void hideProgress();
}
