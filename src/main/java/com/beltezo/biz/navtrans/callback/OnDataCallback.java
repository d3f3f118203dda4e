/*
 * Callback that hands a loaded MultiTransDataProvider back to the requester.
 */
package com.beltezo.biz.navtrans.callback;

import com.beltezo.biz.navtrans.multiedit.data.MultiTransDataProvider;

public interface OnDataCallback {

    void onData(MultiTransDataProvider dataProvider);

}
