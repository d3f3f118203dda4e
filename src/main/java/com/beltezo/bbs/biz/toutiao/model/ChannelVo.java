/*
 * Serializable wrapper for the user's channel list, with a JSON export that nests each channel's
 * own JSON.
 */
package com.beltezo.bbs.biz.toutiao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtilsKt;

/**
 * <p>
 * 频道容器
 */
public class ChannelVo implements Serializable {

    private static final long serialVersionUID = -316102412618444933L;
    /**
     * Starts as an empty list rather than null.
     */
    public List<ChannelItem> userChannels = new ArrayList<>();

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            // When isNotEmptyCollection rejects the list, the result is an object with no
            // userChannels key at all, not an empty array.
            if (CollectionUtilsKt.isNotEmptyCollection(userChannels)) {
                JSONArray array = new JSONArray();
                for (ChannelItem item : userChannels) {
                    array.put(item.toJSON());
                }
                object.put("userChannels", array);
            }
        } catch (JSONException e) {
        }
        return object;
    }
}
