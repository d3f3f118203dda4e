/*
 * Places the tip views of a guide overlay beside the controls they describe in the activity's
 * current fragment. When the overlay is inflated, onLayoutInflated makes a tap anywhere on it
 * dismiss the guide. It then posts layoutGuideViews to the activity's handler, so positions are
 * read after the current message finishes. layoutGuideViews turns each target's position into a
 * top margin inside the overlay, subtracting the toolbar height so margins count from below the
 * toolbar.
 */
package com.beltezo.biz.addtrans.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.beltezo.trans.R;

import unnamed.ContextDimensionsKt;
import unnamed.ViewLocationUtils;

public class GuideLayoutInflatedListener implements OnLayoutInflatedListener {

    /**
     * Package-private so GuideTargetClickListener can reach the activity through this listener.
     */
    final AddTransActivityV12 activity;
    /**
     * windowX and windowY are the offsets passed to ViewLocationUtils.getWindowRect; extraOffset
     * is subtracted only from the money and category margins.
     */
    private final int windowX;
    private final int windowY;
    private final int extraOffset;

    public GuideLayoutInflatedListener(AddTransActivityV12 activity, int windowX, int windowY, int extraOffset) {
        this.activity = activity;
        this.windowX = windowX;
        this.windowY = windowY;
        this.extraOffset = extraOffset;
    }

    /**
     * Returns without moving anything if the fragment has no view yet. A missing money or category
     * target is skipped on its own, but the digit-panel tip is always repositioned.
     */
    private void layoutGuideViews(int windowX, int windowY, View guideLayoutView, int extraOffset) {
        View mainView = AddTransActivityV12.getCurrentFragment(activity).getView();
        if (mainView == null) {
            return;
        }
        int toolbarHeight = activity.getToolbar().getHeight();

        // 1.布局点击金额
        View moneyButton = mainView.findViewById(R.id.cost_btn);
        if (moneyButton != null) {
            Rect windowRectOfMoney = ViewLocationUtils.getWindowRect(moneyButton, windowX, windowY);
            View guideLayoutOfMoney = guideLayoutView.findViewById(R.id.guide_consume_money);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayoutOfMoney.getLayoutParams();
            // Example: target top 600, toolbar 150, extraOffset 20, and 18dp at density 3 (54 px)
            // give a top margin of 376.
            layoutParams.topMargin = windowRectOfMoney.top - toolbarHeight - extraOffset - ContextDimensionsKt.dipToPx(activity.getBaseContext(), 18.0F);
            guideLayoutOfMoney.setLayoutParams(layoutParams);
        }

        // 2.布局点击类别
        View categoryItemLayout = mainView.findViewById(R.id.category_item_ly);
        if (categoryItemLayout != null) {
            Rect windowRectOfCategory = ViewLocationUtils.getWindowRect(categoryItemLayout, windowX, windowY);
            View guideLayoutOfCategoryItem = guideLayoutView.findViewById(R.id.guide_consume_place);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) guideLayoutOfCategoryItem.getLayoutParams();
            layoutParams2.topMargin = windowRectOfCategory.top - toolbarHeight - extraOffset - ContextDimensionsKt.dipToPx(activity.getBaseContext(), 5.0F);
            guideLayoutOfCategoryItem.setLayoutParams(layoutParams2);
        }

        // 3.布局键盘区(数字、功能混合键盘)
        int[] locationOnScreen = new int[]{0,0};
        if (AddTransActivityV12.getDigitPanelContainer(activity) != null) {
            // 获取键盘区在屏幕上的位置
            AddTransActivityV12.getDigitPanelContainer(activity).getLocationOnScreen(locationOnScreen);
        }
        View guideLayoutOfDigitPanel = guideLayoutView.findViewById(R.id.guide_tip);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) guideLayoutOfDigitPanel.getLayoutParams();
        // Reads a screen position rather than a window rect, and leaves extraOffset out.
        layoutParams3.topMargin = locationOnScreen[1] - toolbarHeight - ContextDimensionsKt.dipToPx(activity.getBaseContext(), 10.0F);
        guideLayoutOfDigitPanel.setLayoutParams(layoutParams3);
    }

    @Override
    public void onLayoutInflated(final View view, Controller controller) {
        // 1.对蒙版区域设置点击事件
        view.setOnClickListener(new GuideTargetClickListener(this));

        // 2.获取各个高亮区域设置自定义view
        GuideLayoutInflatedListener listener = this;
        // Deferred through the handler with the constructor's offsets and the inflated overlay
        // view.
        activity.getHandler().post(() -> listener.layoutGuideViews(windowX, windowY, view, extraOffset));
    }
}
