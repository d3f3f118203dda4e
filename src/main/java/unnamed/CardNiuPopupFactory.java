/*
 * Builds the action items of a popup menu for positions 0 to 3, each a string-resource label
 * paired with a click handler that acts on the given WebHost. Positions 1 to 3 load a web page
 * whose address ends with the current account name as the cardniu_id query parameter. Position 0
 * opens a home page only when the host is a FinanceCardNiuDetailFragment.
 */
package unnamed;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.fragment.FinanceCardNiuDetailFragment;
import com.beltezo.biz.webview.ActionItem;
import com.beltezo.biz.webview.WebHost;

public final class CardNiuPopupFactory {
    /**
     * Returns null for any position outside 0 to 3, so callers must check the result before adding
     * it. Each URL is assembled inside its listener, so the configured address and account name
     * are read when the item is clicked, not when it is created.
     */
    public static ActionItem createPopupItem(int position, final WebHost host) {
        if (position == 1) {
            return new ActionItem(ResourceUtils.getString(R.string.cardniu_detail_actionbar_popup_window_layout_res_id_1),
                new ActionItem.OnClickListener() {
                    @Override
                    public void onClick(ActionItem actionItem) {
                        host.loadUrl(ApiUrlConfig.getInstance().getZhengxinModifyAccountUrl() + "?cardniu_id=" + AccountManager.getAccountName());
                    }
                });
        } else if (position == 2) {
            return new ActionItem(ResourceUtils.getString(R.string.cardniu_detail_actionbar_popup_window_layout_res_id_2),
                new ActionItem.OnClickListener() {
                    @Override
                    public void onClick(ActionItem actionItem) {
                        host.loadUrl(ApiUrlConfig.getInstance().getZhengxinAboutUrl() + "?cardniu_id=" + AccountManager.getAccountName());
                    }
                });
        } else if (position == 0) {
            return new ActionItem(ResourceUtils.getString(R.string.cardniu_detail_actionbar_popup_window_layout_res_id_0),
                new ActionItem.OnClickListener() {
                    @Override
                    public void onClick(ActionItem actionItem) {
                        // A host of any other type gets no action, and the click is ignored.
                        if (host instanceof FinanceCardNiuDetailFragment) {
                            FinanceCardNiuDetailFragment fragment = (FinanceCardNiuDetailFragment) host;
                            fragment.openCardNiuHome();
                        }
                    }
                });
        } else if (position != 3) {
            // Only position 3 skips this branch; every unhandled value, such as -1 or 4, ends
            // here.
            return null;
        } else {
            // Opens the same address as position 2, under a different label.
            return new ActionItem(ResourceUtils.getString(R.string.bbs_common_res_id_2),
                new ActionItem.OnClickListener() {
                    @Override
                    public void onClick(ActionItem actionItem) {
                        host.loadUrl(ApiUrlConfig.getInstance().getZhengxinAboutUrl() + "?cardniu_id=" + AccountManager.getAccountName());
                    }
                });
        }
    }
}
