/*
 * Screen that hosts the headline index fragment in its container and sets the toolbar's back
 * title.
 */
package com.beltezo.bbs.biz.toutiao;

import android.os.Bundle;

import com.beltezo.bbs.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.biz.toutiao.fragment.TouTiaoIndexFragment;

/**
 * 头条页面
 */
public class TouTiaoActivity extends BaseToolBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_toutiao_fragment);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, TouTiaoIndexFragment.newInstance()).commit();
        }

        setBackTitleRes(com.zenlanix.lib.base.R.string.base_finance_title_default);
    }
}
