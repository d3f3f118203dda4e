package com.beltezo.push.support;

import com.beltezo.push.support.config.PushConfigAction;

/**
 * Told when the push client in use stores a new token.
 */
public interface TokenChangeListener {
    void onTokenChanged(PushConfigAction action);
}
