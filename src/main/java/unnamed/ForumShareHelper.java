/*
 * Sends account book shares and picture uploads to the forum through the current
 * AccountBookShareManager, using URLs from WidgetManager's URL config, and refreshes each book's
 * stored follower count and last share time from the server at most once per day.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.model.AccountBookVo;

import java.io.File;

public class ForumShareHelper {

    public static AccountBookShareManager.ShareResult shareAccountBookToBbs(
            String accountBookId, String name, String introduction, String tag, long[] ids, String contentJson) {
        String shareAccbookUrl = WidgetManager.getUrlConfig().getShareAccbookToBbsUrl();
        return AccountBookShareManager.getCurrent().publishToForum(
                shareAccbookUrl, accountBookId, name, introduction, tag, ids, contentJson);
    }

    /**
     * 上传图片到论坛
     *
     * @param attachmentsPic 图片文件
     * @return 上传结果
     */
    public static String uploadPicToForum(File attachmentsPic,
                                          String accountBookId, int index) {
        String uploadPicUrl = WidgetManager.getUrlConfig().getUploadPicToForumUrl();
        return AccountBookShareManager.getCurrent().uploadBookFile(
                uploadPicUrl, attachmentsPic, accountBookId,index);
    }

    public static void syncAccountBookShares() throws Exception {
        // With an empty or null account name nothing is synced and the last sync time stays
        // unchanged.
        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
            return;
        }
        long now = System.currentTimeMillis();
        long delta = now - ThrottlePrefs.getLastShareSyncTime();
        // The window is 24*60*60*1000 = 86,400,000 ms; a gap of exactly that still skips, and a
        // clock set back gives a negative gap that also skips.
        if (delta <= 1 * 24 * 60 * 60 * 1000L) {// 1天
            return;
        }
        for (AccountBookVo book : AccountBookService.getAllAccountBooks()) {
            syncAccountBookState(book);
        }
        // Stored only after every book has synced; an exception from any book propagates before
        // this line, so the next call retries all books.
        ThrottlePrefs.setLastShareSyncTime(now);
    }

    /**
     * 同步远程信息
     */
    public static AccountBookShareManager.SubscribedBookInfo syncAccountBookState(AccountBookVo book) throws Exception {
        ShareInfoStore store = ShareInfoStore.forBook(book);
        String accountBookId = String.valueOf(book.getSyncAccountBookID());
        AccountBookShareManager shareManager = AccountBookShareManager.getCurrent();
        AccountBookShareManager.SubscribedBookInfo bookInfo = shareManager.getSubscribedInfo(accountBookId);
        // The returned name carries the outcome: on "success" the store is written only when
        // followers or update time differ, on "fail_no_msg" the last share time is reset to 0, and
        // any other value leaves the store as it was.
        if ("success".equals(bookInfo.getName())) {
            int fans = store.getFollowers();
            long time = store.getLastShareTime();
            if (fans != bookInfo.getFollowers() || time != bookInfo.getLastUpdateTime()) {
                store.setFollowers(bookInfo.getFollowers());
                store.setLastShareTime(bookInfo.getLastUpdateTime());
            }
        } else if ("fail_no_msg".equals(bookInfo.getName())) {
            store.setLastShareTime(0L);
        }
        return bookInfo;
    }

}
