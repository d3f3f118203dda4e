/*
 * getRoot returns the public rootView field typed as MainTopBoardViewV12; no code in this class
 * assigns it, so it stays null until a caller stores a view.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;

public final class HomeFlowListItemTopBoardLayoutBinding implements ViewBinding {
    @NonNull
    public MainTopBoardViewV12 rootView;

    @Override
    @NonNull
    public MainTopBoardViewV12 getRoot() {
        return rootView;
    }
}
