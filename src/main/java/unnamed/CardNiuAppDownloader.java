package unnamed;

import android.content.Context;

import com.beltezo.base.provider.CardNiuProvider;
import com.beltezo.utils.AppCommentUtil;

/**
 * Opens the card-manager app's page in the preferred app market, where the user downloads it.
 */
public final class CardNiuAppDownloader {

    private CardNiuAppDownloader() {
    }

    public static void download(Context context) {
        AppCommentUtil.openMarketForPackage(context, CardNiuProvider.DEFAULT_CARD_NIU_NAME, null, true);
    }
}
