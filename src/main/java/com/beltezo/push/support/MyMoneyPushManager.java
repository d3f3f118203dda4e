package com.beltezo.push.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.beltezo.push.support.config.GetuiPushAction;
import com.beltezo.push.support.config.HuaweiHMSAction;
import com.beltezo.push.support.config.MeizuPushAction;
import com.beltezo.push.support.config.OppoPushAction;
import com.beltezo.push.support.config.PushConfigAction;
import com.beltezo.push.support.config.VivoPushAction;
import com.beltezo.push.support.config.XiaomiPushAction;
import com.beltezo.pushlibrary.TokenBundle;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Picks the push client of this device (its maker's push service, else Getui), keeps its token
 * and tells the listeners when the token changes.
 */
public final class MyMoneyPushManager {
    private static final MyMoneyPushManager INSTANCE = new MyMoneyPushManager();

    private final List<TokenChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile PushConfigAction mAction;
    private volatile boolean mInitialized;

    private MyMoneyPushManager() {
    }

    public static MyMoneyPushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        PushConfigPreferences.init(context);
        mAction = actionFor(Build.MANUFACTURER);
        mInitialized = true;
    }

    static PushConfigAction actionFor(String manufacturer) {
        String maker = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "xiaomi":
            case "redmi":
                return new XiaomiPushAction();
            case "huawei":
            case "honor":
                return new HuaweiHMSAction();
            case "meizu":
                return new MeizuPushAction();
            case "oppo":
            case "oneplus":
            case "realme":
                return new OppoPushAction();
            case "vivo":
                return new VivoPushAction();
            default:
                return new GetuiPushAction();
        }
    }

    private PushConfigAction action() {
        PushConfigAction action = mAction;
        if (action == null) {
            action = actionFor(Build.MANUFACTURER);
            mAction = action;
        }
        return action;
    }

    /**
     * Asks the client's push service for a token; it answers through onRegisterToken. No push
     * service SDK is part of this build, so no token comes and the device stays unregistered.
     */
    public void register(Context context) {
        if (!mInitialized) {
            init(context);
        }
    }

    public String getClientName() {
        return action().getClientName();
    }

    public String getToken() {
        String token = action().getToken();
        return token == null ? "" : token;
    }

    public void addTokenChangedListener(TokenChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Stores a token of the client in use and tells the listeners; a token of another client or an
     * unchanged one is ignored.
     */
    void onTokenReceived(TokenBundle tokenBundle) {
        PushConfigAction action = action();
        if (tokenBundle == null || TextUtils.isEmpty(tokenBundle.getToken())
                || !TextUtils.equals(tokenBundle.getClientName(), action.getClientName())
                || TextUtils.equals(tokenBundle.getToken(), action.getToken())) {
            return;
        }
        action.setToken(tokenBundle.getToken());
        for (TokenChangeListener listener : mListeners) {
            listener.onTokenChanged(action);
        }
    }
}
