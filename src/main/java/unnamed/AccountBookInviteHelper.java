/*
 * Builds a web address carrying the account book's sync id and opens it in CommonWebViewActivity
 * once the network and a logged-in account are confirmed. The list helpers add or remove a spacer
 * (created as type 4, found with isTypeFour) and a footer (type 5, found with isTypeFive) in a
 * BookMemberInfo list, and each add skips when a matching item already exists. updateItemsForMode
 * chooses the mix per mode, and saveMembers caches a member list per account, book group and type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.common.CommonWebViewActivity;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the account book invite page and for adjusting the marker items in an
 * BookMemberInfo list.
 */
public class AccountBookInviteHelper {

    public static String buildInviteUrl(AccountBookVo accountBook) {
        long syncAccountBookId = accountBook.getSyncAccountBookID();
        List<HttpClientHelper.NameValuePair> params = new ArrayList<HttpClientHelper.NameValuePair>();
        params.add(new HttpClientHelper.NameValuePair("bookId", String.valueOf(syncAccountBookId)));
        String queryString = "";
        try {
            // If encoding fails the error is only logged and queryString stays empty, so a bare
            // separator is still appended.
            queryString = HttpClientHelper.buildQueryString(params);
        } catch (Exception e2) {
            LogHelper.logCaught("", "bookop", "AccBookInviteHelper", e2);
        }
        String url = ApiUrlConfig.getInstance().getTallyRecordUrl();
        Uri uri = Uri.parse(url);
        // The separator depends on whether the configured base already has a query: a base with
        // none gets "?bookId=42", one ending "?a=1" gets "&bookId=42".
        boolean hasNoQueryString = TextUtils.isEmpty(uri.getQuery());
        if (hasNoQueryString) {
            url += "?" + queryString;
        } else {
            url += "&" + queryString;
        }
        return url;
    }

    public static void openInvitePage(Context context, AccountBookVo accountBook) {
        // Each check shows a toast and returns before any URL is built.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(context.getString(R.string.network_msg_unavailable_try_again));
            return;
        }
        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
            ToastUtils.show(context.getString(R.string.msg_login_first));
            return;
        }
        String url = AccountBookInviteHelper.buildInviteUrl(accountBook);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", context.getString(R.string.acc_book_invite_helper_sync_dynamic));
        // Android requires FLAG_ACTIVITY_NEW_TASK when the activity is
        // started from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean hasTypeOneItem(List<BookMemberInfo> items) {
        // Scans from the end and stops at the first isTypeFour item; an empty list gives false.
        for (int i2 = items.size() - 1; i2 >= 0; i2--) {
            BookMemberInfo item = items.get(i2);
            if (item.isTypeFour()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTypeTwoItem(List<BookMemberInfo> items) {
        for (int i2 = items.size() - 1; i2 >= 0; i2--) {
            BookMemberInfo item = items.get(i2);
            if (item.isTypeFive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the share book's members as the settings page last loaded them (type 0: the accepted
     * members) in the Rx cache, per account and book, as BizBookHelper keeps the book's invite info.
     */
    public static void saveMembers(List<BookMemberInfo> members, int type) {
        // Nothing is cached without a current book; the key joins account name, book group and
        // type, e.g. "name-7-members-0".
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        if (book == null) {
            return;
        }
        RxCacheManager.save(AccountManager.getAccountName() + "-" + book.getGroup() + "-members-" + type, members);
    }

    public static void addSpacerItem(List<BookMemberInfo> items) {
        // Skipping when an isTypeFour item exists keeps repeated calls from adding a second
        // spacer.
        if (AccountBookInviteHelper.hasTypeOneItem(items)) {
            return;
        }
        int i2 = items.size() - 1;
        // Walks back past trailing isTypeFive items and inserts the spacer right after the last
        // other item, so [A, B, F] with F an isTypeFive item becomes [A, B, spacer, F]; an empty
        // list or one of only isTypeFive items gets none.
        while (i2 >= 0) {
            BookMemberInfo item = items.get(i2);
            if (!item.isTypeFive()) {
                BookMemberInfo spaceItem = new BookMemberInfo();
                spaceItem.setLabel("");
                spaceItem.setId("");
                spaceItem.setType(4);
                items.add(i2 + 1, spaceItem);
                break;
            }
            --i2;
        }
    }

    public static void appendFooterItem(List<BookMemberInfo> items) {
        // The footer always goes at the very end, after any spacer.
        if (AccountBookInviteHelper.hasTypeTwoItem(items)) {
            return;
        }
        BookMemberInfo footerItem = new BookMemberInfo();
        footerItem.setLabel("");
        footerItem.setType(5);
        items.add(footerItem);
    }

    public static void removeTypeOneItem(List<BookMemberInfo> items) {
        int i2 = items.size() - 1;
        // Removes only the last isTypeFour item found scanning backwards; with none the list is
        // unchanged.
        while (i2 >= 0) {
            BookMemberInfo item = items.get(i2);
            if (item.isTypeFour()) {
                items.remove(i2);
                break;
            }
            --i2;
        }
    }

    public static void removeTypeTwoItem(List<BookMemberInfo> items) {
        int i2 = items.size() - 1;
        while (i2 >= 0) {
            BookMemberInfo item = items.get(i2);
            if (item.isTypeFive()) {
                items.remove(i2);
                break;
            }
            --i2;
        }
    }

    public static void updateItemsForMode(List<BookMemberInfo> items, int mode) {
        // Mode 0 drops the footer and ensures the spacer, 1 drops the spacer and ensures the
        // footer, 2 ensures both and 3 removes both; other modes leave the list alone. Because
        // addSpacerItem steps over trailing isTypeFive items, mode 2 yields spacer then footer.
        switch (mode) {
            case 0: {
                AccountBookInviteHelper.removeTypeTwoItem(items);
                AccountBookInviteHelper.addSpacerItem(items);
                break;
            }
            case 1: {
                AccountBookInviteHelper.removeTypeOneItem(items);
                AccountBookInviteHelper.appendFooterItem(items);
                break;
            }
            case 2: {
                AccountBookInviteHelper.addSpacerItem(items);
                AccountBookInviteHelper.appendFooterItem(items);
                break;
            }
            case 3: {
                AccountBookInviteHelper.removeTypeTwoItem(items);
                AccountBookInviteHelper.removeTypeOneItem(items);
            }
        }
    }
}
