package com.beltezo.biz.main.bottomboard.loader;

/**
 * Produces one value that a bottom-board item shows: its title, subtitle, icon or amounts.
 */
public interface BottomBoardLoader<T> {

    T load();
}
