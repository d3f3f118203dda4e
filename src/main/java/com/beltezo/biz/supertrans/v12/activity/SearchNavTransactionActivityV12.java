/*
 * Hosts the transaction search screen. It reads the filter from TransFilterHolder, closes at once
 * when there is none, and puts a TransSearchFragmentV12 into the main container. As that
 * fragment's FilterCallback, it forwards filters and keywords to the fragment in the main
 * container. On a type choice it slides a second fragment into another container on the back
 * stack.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beltezo.trans.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.model.invest.TransFilterVo;

import unnamed.LogHelper;
import unnamed.TransFilterHolder;

public class SearchNavTransactionActivityV12 extends BaseToolBarActivity implements TransSearchFragmentV12.FilterCallback{
    // 搜索筛选条件
    public TransFilterVo filterVo = null;

    // 搜索流水列表
    public TransSearchFragmentV12 searchFragment = null;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Turns off the base activity's toolbar for this screen.
        getStateHelper().setShowToolbar(false);
    }

    @Override
    public void onFilterApplied(TransFilterVo filterVo) {
        // Looks the fragment up by container each time instead of using searchFragment, which
        // stays null after the activity is recreated.
        Fragment baseSearchFragment = getSupportFragmentManager().findFragmentById(R.id.search_data_fragment);
        if (baseSearchFragment != null) {
            ((TransSearchFragmentV12) baseSearchFragment).applyFilter(filterVo);
        }
    }

    @Override
    public void onKeywordSearch(String keyword) {
        Fragment baseSearchFragment = getSupportFragmentManager().findFragmentById(R.id.search_data_fragment);
        if (baseSearchFragment != null) {
            ((TransSearchFragmentV12) baseSearchFragment).setKeyword(keyword);
        }
    }

    @Override
    public void onTypeSelected(int type, String queryString) {
        // The new fragment gets the same filter, true where the main fragment gets false, the
        // query and the chosen type.
        TransSearchFragmentV12 fragment = TransSearchFragmentV12.newInstanceWithKeyword(filterVo,
                true, queryString, type);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int customFlipAnimationVertRes = com.zenlanix.lib.base.R.anim.slide_in_from_right;
        // Enter and exit both slide in from the right, and popping the back stack slides out to
        // the right.
        fragmentTransaction.setCustomAnimations(customFlipAnimationVertRes, customFlipAnimationVertRes,
                com.zenlanix.lib.base.R.anim.slide_out_to_right, com.zenlanix.lib.base.R.anim.slide_out_to_right)
                .add(R.id.search_more_data_fragment, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void finish() {
        super.finish();

        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_nav_transaction_activity);

        if (filterVo == null) {
            filterVo = TransFilterHolder.getInstance().getFilterVo();
        }

        // Without a filter from the holder there is nothing to search, so the screen closes before
        // any fragment is added.
        if (filterVo == null) {
            finish();
            return;
        }

        if (savedInstanceState != null) {
            LogHelper.logDebug("SearchNavTransactionActivityV12", "savedInstanceState not null");
            // After recreation the fragment manager restores both fragments itself, so nothing is
            // added again. If the more-results fragment exists, the main one is hidden so only it
            // shows.
            Fragment baseSearchFragment = getSupportFragmentManager().findFragmentById(R.id.search_data_fragment);
            Fragment searchMoreFragment = getSupportFragmentManager().findFragmentById(R.id.search_more_data_fragment);
            if (baseSearchFragment != null && searchMoreFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(baseSearchFragment)
                        .show(searchMoreFragment).commit();
            }
        } else {
            if (searchFragment == null) {
                searchFragment = TransSearchFragmentV12.newInstance(filterVo, false);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_data_fragment, searchFragment)
                    .commit();
        }
    }
}
