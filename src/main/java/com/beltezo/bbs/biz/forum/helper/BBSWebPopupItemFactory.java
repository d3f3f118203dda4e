/*
 * Builds popup entries for a web container from a numeric id. Each entry gets a localized label
 * and a click listener that acts on the given IWebBox. Ids 1, 2 and 3 load a configured post or
 * topic URL with the current account appended as the cardniu_id query value. Id 0 triggers a
 * refresh. Any other id yields null, so callers must check the result before use.
 */
package com.beltezo.bbs.biz.forum.helper;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.fragment.FinanceCardNiuDetailFragment;
import unnamed.AccountManager;
import com.beltezo.biz.webview.IWebBox;
import com.beltezo.biz.webview.WebPopupItem;
import com.beltezo.common.url.GlobalConfigSetting;
import com.beltezo.utils.ResUtil;

public final class BBSWebPopupItemFactory {

    /**
     * 根据Id，生成对应的PopupItem，未知的Id返回null
     */
    public static WebPopupItem create(int id, final IWebBox webBox) {
        WebPopupItem webPopupItem = null;
        // The URL is built inside the listener, so the config URL and current account are read at
        // click time, not when the item is created.
        if (id == 1) {
            webPopupItem = new WebPopupItem(ResUtil.getString(R.string.cardniu_detail_actionbar_popup_window_layout_res_id_1),
                    new WebPopupItem.OnPopItemClickListener() {
                @Override
                public void onItemClick(WebPopupItem webPopupItem) {
                    webBox.loadUrl(GlobalConfigSetting.getInstance().getCardNiuPostUrl()
                            + "?cardniu_id="
                            + AccountManager.getCurrentAccount());
                }
            });
        } else if (id == 2) {
            webPopupItem = new WebPopupItem(ResUtil.getString(R.string.cardniu_detail_actionbar_popup_window_layout_res_id_2),
                    new WebPopupItem.OnPopItemClickListener() {
                @Override
                public void onItemClick(WebPopupItem webPopupItem) {
                    webBox.loadUrl(GlobalConfigSetting.getInstance().getCardNiuTopicUrl()
                            + "?cardniu_id="
                            + AccountManager.getCurrentAccount());
                }
            });
        } else if (id == 0) {
            // The refresh happens only when the box is a FinanceCardNiuDetailFragment; for any
            // other IWebBox this click does nothing.
            webPopupItem = new WebPopupItem(ResUtil.getString(R.string.cardniu_detail_actionbar_popup_window_layout_res_id_0),
                    new WebPopupItem.OnPopItemClickListener() {
                @Override
                public void onItemClick(WebPopupItem webPopupItem) {
                    if (webBox instanceof FinanceCardNiuDetailFragment) {
                        ((FinanceCardNiuDetailFragment) webBox).refresh();
                    }
                }
            });
        } else if (id == 3) {
            // Loads the same topic URL as id 2, under a different string resource label.
            webPopupItem = new WebPopupItem(ResUtil.getString(R.string.bbs_common_res_id_2),
                    new WebPopupItem.OnPopItemClickListener() {
                @Override
                public void onItemClick(WebPopupItem webPopupItem) {
                    webBox.loadUrl(GlobalConfigSetting.getInstance().getCardNiuTopicUrl()
                            + "?cardniu_id="
                            + AccountManager.getCurrentAccount());
                }
            });
        }
        // Stays null unless one of the four ids matched.
        return webPopupItem;
    }
}
