/*
 * Splash page fragment that inflates a personal summary layout and looks up its header, date and
 * data views. It also finds two frame views and registers itself as their click listener.
 * Visibility comes from the visible flag at creation time, and each time the view is torn down the
 * static bitmap cache is cleared.
 */
package com.beltezo.biz.splash.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.R;

import unnamed.BitmapCache;

public class PersonalViewFragment extends SplashContentFragment implements View.OnClickListener {
    public View rootView;
    public ImageView headIv;
    public TextView titleTv;
    public TextView timeTv;
    public TextView weekTv;
    public ImageView dataTitleIv;
    public ImageView dataBackgroundIv;
    public TextView dataContentTv;
    public FrameLayout shareFl;
    public FrameLayout snapshotFl;

    /**
     * Read once in onCreateView to pick VISIBLE or INVISIBLE, so set it before the view is
     * created.
     */
    public boolean visible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.splash_personal_view_layout, container, false);
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        headIv = rootView.findViewById(R.id.head_iv);
        titleTv = rootView.findViewById(R.id.title_tv);
        timeTv = rootView.findViewById(R.id.time_tv);
        weekTv = rootView.findViewById(R.id.week_tv);
        dataTitleIv = rootView.findViewById(R.id.data_title_iv);
        dataBackgroundIv = rootView.findViewById(R.id.data_background_iv);
        dataContentTv = rootView.findViewById(R.id.data_content_tv);
        shareFl = rootView.findViewById(R.id.share_fl);
        snapshotFl = rootView.findViewById(R.id.snapshot_fl);

        // Both frames share this fragment as their listener, so onClick receives either one and
        // must tell them apart by the view passed in.
        shareFl.setOnClickListener(this);
        snapshotFl.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the static bitmap cache after the parent's teardown, every time this page's view
        // is destroyed.
        BitmapCache.clearCache();
    }
}
