package com.beltezo.pushlibrary;

import java.io.Serializable;

/**
 * A push token as one push client (see PushConfigAction.getClientName) reported it.
 */
public class TokenBundle implements Serializable {
    private final String clientName;
    private final String token;

    public TokenBundle(String clientName, String token) {
        this.clientName = clientName;
        this.token = token;
    }

    public String getClientName() {
        return clientName;
    }

    public String getToken() {
        return token;
    }
}
