package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.bbs.biz.forum.activity.FinanceCardNiuDetailActivity;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.PostcardProxy;

/**
 * Opens finance notices, wallet links and product pages in the finance web page
 * (FinanceMarketActivity: extras url, title, src).
 */
public class NoticeNavigator {

    /** The finance web page for url; src tells the page where it was opened from. */
    public static Intent createIntent(Context context, String url, String src) {
        Intent intent = new Intent(context, FinanceMarketActivity.class);
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(src)) {
            intent.putExtra("src", src);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createWebIntent(Context context, String url, String src) {
        return createIntent(context, url, src);
    }

    /** Opens url in the finance web page with title as its page title. */
    public static void open(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = createIntent(context, url, null);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        open(context, url, null);
    }

    public static void openWebUrl(Context context, String url) {
        open(context, url, null);
    }

    /** A link of any scheme: web pages open in the finance page, others go to the scheme launcher. */
    public static void navigate(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        new FinanceUrlLauncher().openUrl(context, url);
    }

    /**
     * A link with its open type, as the wallet's notices give them: type 0 goes by the link's scheme
     * (navigate), any other type opens the finance web page (as P2PProductDetailAdapter.openLink's linkType).
     */
    public static void navigate(Context context, int openType, String url) {
        if (openType == 0) {
            navigate(context, url);
        } else {
            openUrl(context, url);
        }
    }

    /**
     * The card (credit) page for url: its cardniu_redirect goes along, as every other caller that
     * reads that parameter opens FinanceCardNiuDetailActivity.
     */
    public static Intent buildUrlIntent(Context context, String url, String redirect) {
        Intent intent = new Intent(context, FinanceCardNiuDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("extraFlag", "requestApplyCreditCard");
        intent.putExtra("extraCardNiuRedirectUrl", redirect);
        return intent;
    }

    /** The product detail page (/finance/native: productId, productName). */
    public static void openProduct(Context context, String productName, String productId) {
        PostcardProxy postcard = MRouter.get().build("/finance/native")
                .withString("productId", productId)
                .withString("productName", productName);
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.navigation(context);
    }
}
