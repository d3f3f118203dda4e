/*
 * Splash page fragment that inflates a layout holding an icon and two title texts, and logs one
 * view event the first time the page becomes visible to the user. The visible flag must be set
 * before the view is created, because onCreateView reads it only once to choose between VISIBLE
 * and INVISIBLE.
 */
package com.beltezo.biz.splash.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.R;

import unnamed.EventTrackerUtils;

public class EmotionalViewFragment extends SplashContentFragment {
    public View rootView;
    public ImageView iconIv;
    public TextView headTitleTv;
    public TextView subTitleTv;

    /**
     * Keeps the view event to a single log per fragment instance, however often the visibility
     * hint toggles.
     */
    public boolean splashShown = false;
    /**
     * Read only in onCreateView, so changing it after the view exists does not change what is
     * shown.
     */
    public boolean visible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.splash_emotional_view_layout, container, false);
        iconIv = rootView.findViewById(R.id.icon);
        headTitleTv = rootView.findViewById(R.id.head_title_tv);
        subTitleTv = rootView.findViewById(R.id.sub_title_tv);

        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!splashShown && isVisibleToUser) {
            splashShown = true;
            EventTrackerUtils.logView("闪屏_记账");
        }
    }
}
