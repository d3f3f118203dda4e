/*
 * Turns a numeric popup menu id into a PopupItem whose title comes from string resources and whose
 * click runs an action on the given WebViewHost. Ids 0, 1 and 2 close, refresh and share the host;
 * id 3 gets its own title and listener. Any other id gives null.
 */
package com.beltezo.biz.webview;

import com.beltezo.utils.ResUtil;
import com.zenlanix.lib.base.R;

public final class PopupItemFactory {
    /**
     * The host is only captured here and is first used when an item is clicked. A null host is not
     * checked at creation.
     */
    public static PopupItem createItem(int itemId, final WebViewHost host) {
        if (itemId == 0) {
            return new PopupItem(ResUtil.getString(R.string.action_close),
                        new PopupItem.ItemClickListener() {
                            @Override
                            public void onClick(PopupItem item) {
                                host.close();
                            }
                        });
        } else if (itemId == 1) {
            return new PopupItem(ResUtil.getString(R.string.base_web_popup_item_refresh),
                        new PopupItem.ItemClickListener() {
                            @Override
                            public void onClick(PopupItem item) {
                                host.refresh();
                            }
                        });
        } else if (itemId == 2) {
            return new PopupItem(ResUtil.getString(R.string.action_share),
                        new PopupItem.ItemClickListener() {
                            @Override
                            public void onClick(PopupItem item) {
                                host.share();
                            }
                        });
        } else if (itemId == 3) {
            return new PopupItem(ResUtil.getString(R.string.base_web_popup_item_unsubscribe),
                        new PopupItem.ItemClickListener() {
                            @Override
                            public void onClick(PopupItem item) {

                            }
                        });
        } else {
            // Callers must handle null for any id outside 0 to 3.
            return null;
        }
    }
}
