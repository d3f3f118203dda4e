/*
 * Static helpers for investment books. They round amounts, turn item lists into name lists, and
 * decide whether a book is an investment book by its store ID. They also refresh expired quote
 * caches on the IO scheduler, show a comment dialog only once, and show a delayed toast on the
 * main thread. isCurrentBookInvestment feeds AccountBookManager's current book to
 * isInvestmentBook.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.utils.AppCommentUtil;

import java.util.ArrayList;
import java.util.List;

public class InvestmentHelper {

    public static double roundToTwoDecimals(double value) {
        if (!Double.isInfinite(value) && !Double.isNaN(value)) {
            double roundValue = MoneyFormatUtil.roundToScale(value, 2);
            // The comparison also turns a negative-zero result into plain 0.
            return roundValue == 0 ? 0 : roundValue;
        } else {
            // NaN and both infinities map to 0 rather than being rounded.
            return 0;
        }
    }

    public static ArrayList<String> toNameList(List<FundItem> list) {
        ArrayList<String> names = new ArrayList<String>();
        // Null or empty input gives a new empty list, never null; the same holds in toNameList2.
        if (list == null || list.isEmpty()) {
            return names;
        }
        for (FundItem item : list) {
            names.add(item.getName());
        }
        return names;
    }

    public static ArrayList<String> toNameList2(List<TitledItem> list) {
        ArrayList<String> names = new ArrayList<String>();
        if (list == null || list.isEmpty()) {
            return names;
        }
        for (TitledItem item : list) {
            names.add(item.getTitle());
        }
        return names;
    }

    public static boolean isCurrentBookInvestment() {
        return isInvestmentBook(AccountBookManager.getInstance().getCurrentBook());
    }

    public static boolean isInvestmentBook(AccountBookVo book) {
        if (book == null) {
            return false;
        }
        // The book's own store ID decides first; a cloud book stops there, and only a local book
        // is checked against its "accountBookStoreID" preference, where any exception counts as
        // false.
        if ("12437".equals(book.getStoreID())) {
            return true;
        }
        if (book.isCloudBook()) {
            return false;
        }
        AccountBookConfig preferenceService = ServiceRegistry.getInstance(book).getPreferenceService();
        try {
            return "12437".equals(preferenceService.getValue("accountBookStoreID"));
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("CheckResult")
    public static void refreshInvestmentCache() {
        Schedulers.getIo().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO scheduler, so the book is read off the calling thread; it returns
                // early when offline, when there is no current book, or when the book is a cloud
                // book.
                AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
                Context context = BaseApplication.application;
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    return;
                }
                if (currentBook == null) {
                    return;
                }
                if (currentBook.isCloudBook()) {
                    return;
                }
                InvestmentCacheHelper helper = InvestmentCacheHelper.getInstance();
                boolean fundRecordExpired = helper.isFundRecordExpired();
                boolean stockExpired = helper.isStockRecordExpired();
                boolean p2pExpired = helper.isP2pPlatformExpired();
                QuoteService quoteService = InvestmentRemoteServiceImpl.getInstance();
                // Each expiry check that is true triggers one call on the quote service, in the
                // pairing written here; the CheckResult lint warning for these calls is suppressed
                // on the method.
                if (fundRecordExpired) {
                    quoteService.isCacheEnabled();
                }
                if (stockExpired) {
                    quoteService.isFundEnabled();
                }
                if (p2pExpired) {
                    quoteService.isStockEnabled();
                }
            }
        });
    }

    public static void showInvestmentCommentDialog(final Activity activity) {
        // The preference is set right after show, so any later call returns here and the dialog
        // appears at most once.
        if (AppPreferences.isInvestmentCenterCommentShown()) {
            return;
        }
        final String[] titles = new String[2];
        titles[0] = BaseApplication.application.getString(R.string.app_comment_new_investment_center_go_to_market);
        titles[1] = BaseApplication.application.getString(R.string.app_comment_new_investment_center_go_to_feedback);
        String title = BaseApplication.application.getString(R.string.app_comment_new_investment_center_title);
        final BottomListDialog dialog = new BottomListDialog(activity, title, titles);
        dialog.setSelectionListener(new BottomListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int position, String value) {
                // Position 0 opens the market page and 1 opens feedback, both then cancelling the
                // dialog; other positions do nothing.
                if (position == 0) {
                    AppCommentUtil.openMarketDetails(activity);
                    dialog.cancel();
                } else if (position == 1) {
                    ActivityNavHelper.openFeedback(activity);
                    dialog.cancel();
                }
            }
        });
        dialog.show();
        AppPreferences.setInvestmentCenterCommentShown(true);
    }

    public static void showRouterFailRemind() {
        // Posting to the main looper with a 200 ms delay lets the toast be shown from any calling
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(BaseApplication.application.getString(R.string.investment_book_router_fail_remind));
            }
        }, 200);
    }
}
