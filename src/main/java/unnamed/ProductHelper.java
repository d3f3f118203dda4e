/*
 * Gathers static helpers for finance product screens: sizing the parts of a price string with
 * spans, mapping card category numbers to localized names, building resource page URLs, testing
 * category ranges and opening the product market route through the router. The methods share no
 * state beyond what they read from BaseApplication and FinanceServerUrls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.beltezo.R;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.PostcardProxy;

public class ProductHelper {

    public static SpannableString buildPriceSpan(String priceString) {
        final SpannableString result = new SpannableString(priceString);
        // An empty string comes back unstyled and the size rules below are skipped.
        if(TextUtils.isEmpty(priceString)){
            return result;
        }
        try {
            final int length = priceString.length();
            final int indexOfDot = priceString.indexOf('.');
            // Sizes are in dp because the span flag is true. Length 4 with a dot gives only the
            // dot and decimals 16dp, so "9.90" styles ".90"; length 4 without a dot makes the
            // whole text 24dp. Shorter strings get no span.
            if (length == 4) {
                if (indexOfDot != -1) {
                    final int fontSize = 16;
                    result.setSpan(new AbsoluteSizeSpan(fontSize, true), indexOfDot, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    final int fontSize = 24;
                    result.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else if (length > 4) {
                // Longer with a dot: digits before the dot get 24dp and the dot with decimals
                // 14dp, so "128.00" splits into "128" and ".00"; without a dot the whole text is
                // 20dp.
                if (indexOfDot != -1) {
                    final int fontSize = 24;
                    result.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, indexOfDot, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    final int fontSize1 = 14;
                    result.setSpan(new AbsoluteSizeSpan(fontSize1, true), indexOfDot, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    final int fontSize = 20;
                    result.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            // A failure is logged and the string is returned with whatever spans were already set.
            LogHelper.logCaught("", "MyMoney", "CouponHelper", e);
        }
        return result;
    }

    public static String getCardCategoryName(int category){
        // Categories 1 and 2 have their own names and 3 and 4 share one; any other value keeps the
        // unknown label.
        String categoryName = BaseApplication.application.getString(R.string.card_category_unknown);
        if(category == 1){
            categoryName = BaseApplication.application.getString(R.string.card_category_mycashnow);
        }else if(category == 2){
            categoryName = BaseApplication.application.getString(R.string.card_category_weili);
        } else if(category == 3 || category == 4){
            categoryName = BaseApplication.application.getString(R.string.card_category_finance);
        }
        return categoryName;
    }

    public static String buildPrizeUrl(String prizeNumber,int prizeType){
        String host = FinanceServerUrls.getResourceUrl();
        // When BaseApplication.sInitialized is true, the configured resource host is replaced by a
        // fixed literal host.
        if (BaseApplication.sInitialized) {
            host = "https://res.example";
        }
        // Values are appended without encoding: prize "A1" with type 2 ends in
        // index.html?prizeCode=A1&prizeType=2.
        return host+"/public-web/html/product/index.html?prizeCode=" + prizeNumber +"&prizeType=" + prizeType;
    }

    public static String buildAccountUrl(String url){
        String forwardFlag = FinanceServerUrls.getResourceUrl() + "/public-vue/account/index.html#/open";
        // url goes in as the forward parameter without encoding, after the fixed open-account
        // route on the resource host.
        return forwardFlag+"?forward="+url;
    }

    public static boolean isCategoryType(int category){
        return (category == 1 || category == 2
                || category == 3 || category == 4);
    }

    /**
     * Same as isCategoryType except that 4 returns false.
     */
    public static boolean isSmallCategoryType(int category){
        return (category == 1 || category == 2|| category == 3);
    }

    public static void openProduct(Context context){
        PostcardProxy postcard = MRouter.get().build(FinanceMarketHelper.getRoute());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.navigation(context);
    }
}
