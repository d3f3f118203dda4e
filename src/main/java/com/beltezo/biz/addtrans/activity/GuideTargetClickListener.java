/*
 * Tapping the guide overlay's mask dismisses the guide through the activity held by the inflating
 * listener.
 */
package com.beltezo.biz.addtrans.activity;

import android.view.View;

public class GuideTargetClickListener implements View.OnClickListener {
    private final GuideLayoutInflatedListener listener;

    public GuideTargetClickListener(GuideLayoutInflatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        AddTransActivityV12.dismissGuideFromPanel(this.listener.activity);
    }
}
