package com.beltezo.base.mvp;

/**
 * Stand-in: base of the MVP contracts' Presenter interfaces (beside BaseView); the contracts call
 * nothing on it.
 */
public interface BasePresenter {
}
