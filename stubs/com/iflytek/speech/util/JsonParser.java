// Stand-in for the iFlytek speech SDK (com.iflytek), which no registry serves: reads the text out of a dictation result,
// {"ws":[{"cw":[{"w":"..."}]}, ...]}, taking the first candidate word of each slot.
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {
    }

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // A malformed result gives the words read so far.
        }
        return ret.toString();
    }
}
