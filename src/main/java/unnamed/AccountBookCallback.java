/*
 * Declares the callbacks a listener receives for account-book actions, such as selecting,
 * creating, loading, renaming, deleting, syncing or sharing a book, and for screen feedback like
 * toasts, prompts, warnings, errors, results and loaded master info; it holds no state and sets no
 * call order.
 */
package unnamed;

import com.beltezo.biz.main.accountbook.multiaccount.data.BookMasterInfo;
import com.beltezo.vendor.router.compat.LaunchInfo;

public interface AccountBookCallback {
    void showToast8(String msg);

    void dismissDialog();

    void onSelectBook(String id);

    void onCreateBook(String name);

    void onMasterInfoLoaded(BookMasterInfo masterInfo);

    void onRename(String bookName);

    void onResult(boolean success, String msg);

    void onError(String message);

    void onLoadBook(String bookId);

    void onLaunch(LaunchInfo info);

    void onDelete(String bookId);

    void onSync(String bookId);

    void onShare(String bookId);

    void onRefresh();

    void onWarning(String msg);

    void onPrompt(String msg);
}
