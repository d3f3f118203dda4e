/*
 * Marker interface for indicators that follow a ViewPager's page-change callbacks.
 */
package com.beltezo.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
