package com.beltezo.biz.main.mainpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The main page's receiver of LOCALE_CHANGED (MainPageReceiverManager registers it on the main
 * activity): the page is recreated, so its texts, dates and amounts are drawn again in the new
 * language.
 */
public class LocaleChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).recreate();
        }
    }
}
