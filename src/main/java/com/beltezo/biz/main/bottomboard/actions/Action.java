package com.beltezo.biz.main.bottomboard.actions;

import java.util.HashMap;

/**
 * One event of the bottom board's dispatcher: a type and the key/value data sent with it
 * (Dispatcher.dispatch(type, key, value, ...) builds it; the stores and BottomDataController read it).
 */
public class Action {
    private final String type;
    private final HashMap<String, Object> data;

    Action(String type, HashMap<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public static Builder builder(String type) {
        return new Builder(type);
    }

    public String getType() {
        return type;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public static class Builder {
        private final String type;
        private final HashMap<String, Object> data = new HashMap<>();

        Builder(String type) {
            this.type = type;
        }

        public Builder put(String key, Object value) {
            data.put(key, value);
            return this;
        }

        public Action build() {
            return new Action(type, data);
        }
    }
}
