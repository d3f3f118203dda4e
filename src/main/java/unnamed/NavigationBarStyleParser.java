package unnamed;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the setNavigationBarStyle parameters of an H5 page. "mode" picks the style (its count):
 * 0 fixed colours (DefaultStyleConfig), 1 colours that follow scrolling (ScrollStyleConfig),
 * 2 no bar. Colours are "#RRGGBB" or "#AARRGGBB" text.
 */
public final class NavigationBarStyleParser {

    private NavigationBarStyleParser() {
    }

    public static CountProvider parse(String params) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        final int mode = json.optInt("mode", 0);
        if (mode == 1) {
            ScrollStyleConfig config = new ScrollStyleConfig();
            config.startBackgroundColor = color(json, "startBackgroundColor", "#00ffffff");
            config.endBackgroundColor = color(json, "endBackgroundColor", "#ffffffff");
            config.startTextColor = color(json, "startTextColor", "#ffffffff");
            config.endTextColor = color(json, "endTextColor", "#ff312F2C");
            config.startStatusBarStyle = json.optInt("startStatusBarStyle", 1);
            config.endStatusBarStyle = json.optInt("endStatusBarStyle", 0);
            config.startOffset = (float) json.optDouble("startOffset", 0);
            config.endOffset = (float) json.optDouble("endOffset", 0);
            config.backTitleVisible = json.optBoolean("backTitleVisible", true);
            return config;
        }
        if (mode == 0) {
            DefaultStyleConfig config = new DefaultStyleConfig();
            config.textColor = color(json, "textColor", "#ff312F2C");
            config.backgroundColor = color(json, "backgroundColor", "#ffffffff");
            config.statusBarStyle = json.optInt("statusBarStyle", 1);
            return config;
        }
        return () -> mode;
    }

    private static int color(JSONObject json, String key, String fallback) {
        try {
            return Color.parseColor(json.optString(key, fallback));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }
}
