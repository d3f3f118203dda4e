/*
 * Declares finance-module entry points: starting the market screen directly or for a result from a
 * Fragment, building intents for market pages and account opening, looking up wallet entrances as
 * a model or a JSON string, resolving service URLs by integer type, and reading and updating a P2P
 * open-account status.
 */
package com.beltezo.base.provider;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.beltezo.base.WalletEntrance;

import unnamed.ContextInitializer;

public interface FinanceProvider extends ContextInitializer {

    @Override
    void init(Context context);

    void startFinanceMarketActivity(@NonNull Context context, String source);

    void startFinanceMarketActivityForResult(@NonNull Fragment fragment, int requestCode, String source);

    Intent getMarketPageIntent(Context mContext, String entryId, String title);

    /**
     * Takes its second argument as Object, so the compiler accepts any value here.
     */
    void callHotLine(Context mContext, Object v);

    WalletEntrance getWalletEntranceModel(String key, boolean isReal);

    String getWalletEntranceJsonStr(String key, boolean isReal);

    Intent getDefOpenAccountIntent(Context context, String from);

    int getWalletEntranceTextColor(String source, WalletEntrance suggestCardBean);

    String getUrl(int serviceUrlType);

    boolean getP2POpenAccountStatus();

    void updateP2POpenAccountStatus();
}
