/*
 * Decides whether to show the entry for the upgrade-local-book guide. If the only book is an
 * unsynced, unbound local book and another book can be found, it switches to that book, removes
 * the local one and returns false. A non-empty list otherwise returns true. An empty list, a null
 * list or any exception returns false.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.model.AccountBookVo;

import java.util.List;

/**
 * 本地账本升级自助指引页面
 *
 */

public class UpgradeLocalBookGuideHelper {

    /**
     * 是否展示升级本地账本自助指引入口
     *
     * @return true 展示， false 不展示
     */
    public static boolean shouldShowUpgradeGuide() {
        try {
            List<AccountBookVo> accountBookList = AccountBookService.listAccountBooks();

            if (CollectionUtilsKt.isNotEmptyCollection(accountBookList)) {
                AccountBookVo accountBookVo = accountBookList.get(0);
                // A book counts as local when its type is "master", ignoring case, or when its
                // name equals the default book name.
                boolean isValidateLocalBook = "master".equalsIgnoreCase(accountBookVo.getType())
                        || BookStorage.defaultAccountBookName.equals(accountBookVo.getAccountBookName());

                if (accountBookList.size() == 1 //只有一个本地账本
                        && isValidateLocalBook
                        && accountBookVo.getSyncAccountBookID() == 0
                        && TextUtils.isEmpty(accountBookVo.getBindAccount())) {
                    // switch to another book if one exists and drop the single local one
                    AccountBookVo anotherBook = AccountBookService.findOtherAccountBook();
                    // If no other book is found, nothing is switched or removed and control falls
                    // through to return true.
                    if (anotherBook != null) {
                        AccountBookManager.getInstance().switchAccountBook(anotherBook);
                        MyMoneyAccountBookManager.getInstance().removeBook(accountBookVo);
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // An exception thrown while listing, switching or removing is logged and ends in
            // false.
            LogHelper.error("", "MyMoney", "UpgradeLocalAccBookGuideHelper", e);
        }
        return false;
    }
}
