/*
 * Lets a view receive the presenter of type T that drives it.
 */
package com.beltezo.biz.navtrans.base;

/**
 * Base View
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}
