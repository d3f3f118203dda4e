/*
 * Contract a presenter uses to switch a screen between progress, error, empty and refreshed
 * states.
 */
package com.beltezo.base.mvp;

public interface BaseView<T> {

    void showProgress();

    void hideProgress();

    void showError();

    void showEmpty();

    void refresh();
}
