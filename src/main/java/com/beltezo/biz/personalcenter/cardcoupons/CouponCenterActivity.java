/*
 * Shows the coupon screen. After the base setup and router injection it sets the layout and back
 * title. For a signed-in account only, it then adds the coupon container fragment, logs a page
 * view and refreshes the widget's open-account status; without an account it shows a toast and
 * closes.
 */
package com.beltezo.biz.personalcenter.cardcoupons;

import android.os.Bundle;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.personalcenter.cardcoupons.fragment.MyCouponContainerFragment;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.AccountManager;
import unnamed.EventTracker6;
import unnamed.ToastUtils;
import unnamed.WidgetManager;

/**
 * 卡券中心
 *
 */

public class CouponCenterActivity extends BaseToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MRouter.get().inject(this);
        setContentView(R.layout.activity_card_coupons);
        setBackTitle2(getString(R.string.pc_card_coupons));
        // 如果未登录，提示登录
        if (!AccountManager.hasUserAccount()) {
            ToastUtils.show(getString(R.string.coupon_center_not_login_tip));
            finish();
            // Returning right after finish() keeps the fragment transaction and tracking below
            // from running on a screen that is already closing.
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, new MyCouponContainerFragment())
                .commit();
        EventTracker6.logView("卡券中心");
        WidgetManager.getInstance().updateP2POpenAccountStatus();
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.applyWhiteBackgroundStyle();
        toolbar.setDividerVisible(true);
    }
}
