/*
 * Subclasses override initContent to build views and loadData to fetch. onActivityCreated runs
 * initContent, then marks the view ready. From then on setUserVisibleHint triggers the first load,
 * or a reload after a change event, only while both flags allow it.
 */
package com.beltezo.biz.personalcenter.cardcoupons.fragment;

import android.os.Bundle;

import com.beltezo.base.ui.BaseObserverFragment;

// Loads data only once the view exists and the page is visible; reloads after a coupon data change event.
public class BaseLazyObserverFragment extends BaseObserverFragment {
    public boolean dataChanged;
    public boolean viewCreated;
    public boolean dataLoaded;
    public boolean userVisible9;

    public void loadData() {
    }

    public void initContent() {
    }

    @Override
    public void onReceive2(String action, Bundle data) {
        // This only flags the change; the reload waits until the page is next visible with its
        // view created.
        dataChanged = true;
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"myCouponsDataChange"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContent();
        viewCreated = true;
        // Covers a visible hint that arrived before the view existed, when setUserVisibleHint
        // could not load yet.
        if (userVisible9 && !dataLoaded) {
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible9 = isVisibleToUser;
        if (isVisibleToUser) {
            if (!dataLoaded && viewCreated) {
                loadData();
                dataLoaded = true;
            }
            // dataChanged is cleared only after this reload, so a change received while the page
            // was hidden is kept until it shows.
            if (dataChanged && viewCreated) {
                loadData();
                dataChanged = false;
            }
        }
    }
}
