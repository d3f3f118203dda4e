/*
 * Reads the cash tab titles from the MyCashNowTabConfig JSON that WidgetManager returns and falls
 * back to string resources. Each call parses the config again.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CashTitleHelper {

    public static String getBackTitle() {
        String backTitle = null;
        try {
            JSONObject jsonObject = new JSONObject(WidgetManager.getInstance().getConfig("MyCashNowTabConfig"));
            backTitle = jsonObject.getString("title_back");
        }catch(JSONException e){
            // Invalid JSON or a missing title_back key lands here and is only logged, so backTitle
            // stays null.
            LogHelper.logInfo("base", "CashBMSHelper", e.getMessage());
        }
        // Covers both the null left by a failed parse and an empty string stored in the config.
        if(TextUtils.isEmpty(backTitle)){
            backTitle = ResourceUtils.getString3(R.string.base_cash_content_title_back);
        }

        return backTitle;
    }

    public static String getBottomBarTitle() {
        String bottomTitle = null;
        try {
            JSONObject jsonObject = new JSONObject(WidgetManager.getInstance().getConfig("MyCashNowTabConfig"));
            bottomTitle = jsonObject.getString("title_bottom_bar");
        }catch(JSONException e){
            LogHelper.logInfo("base", "CashBMSHelper", e.getMessage());
        }
        // A failed parse or an empty title_bottom_bar value uses the base_cash_title resource.
        if(TextUtils.isEmpty(bottomTitle)){
            bottomTitle = ResourceUtils.getString3(R.string.base_cash_title);
        }

        return bottomTitle;
    }
}
