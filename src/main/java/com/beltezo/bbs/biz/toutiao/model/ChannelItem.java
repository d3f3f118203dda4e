/*
 * Serializable channel entry whose identity is its cid; it prints as its name and exports itself
 * to JSON.
 */
package com.beltezo.bbs.biz.toutiao.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 频道
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = -316102412618444933L;
    public int cid;
    public String name;
    public int type;
    public int allowModify;
    public boolean isSelected;

    @Override
    public boolean equals(Object o) {
        // Equal when the cid matches, whatever the name or flags, which lets List.indexOf find a
        // channel by id.
        if (o instanceof ChannelItem) {
            return ((ChannelItem) o).cid == cid;
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }

    public JSONObject toJSON() {
        // Writes the five fields under their own names; a JSONException is swallowed, returning
        // the object as filled so far.
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("cid", cid);
            object.put("type", type);
            object.put("allowModify", allowModify);
            object.put("isSelected", isSelected);
        } catch (JSONException e) {
        }
        return object;
    }
}
