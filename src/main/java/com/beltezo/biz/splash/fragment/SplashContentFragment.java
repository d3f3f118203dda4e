package com.beltezo.biz.splash.fragment;

import com.beltezo.base.ui.BaseFragment;

/**
 * 闪屏引导Fragment基类
 *
 */

public class SplashContentFragment extends BaseFragment {

}
