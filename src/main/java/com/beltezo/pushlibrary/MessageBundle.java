package com.beltezo.pushlibrary;

import java.io.Serializable;

/**
 * One pushed message: the client that delivered it and its payload (a JSON string).
 */
public class MessageBundle implements Serializable {
    private final String clientName;
    private final String msg;

    public MessageBundle(String clientName, String msg) {
        this.clientName = clientName;
        this.msg = msg;
    }

    public String getClientName() {
        return clientName;
    }

    public String getMsg() {
        return msg;
    }
}
