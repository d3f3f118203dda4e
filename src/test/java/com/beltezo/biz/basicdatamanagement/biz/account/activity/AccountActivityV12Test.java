package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountGroupCache;
import unnamed.BookManager;
import unnamed.DaoManager;

/** Job 34: the account list shows the book's accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityV12Test {
    @Test
    public void storedAccountIsListed() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("account_list_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();
        AccountVo wallet = new AccountVo("Wallet", "CNY");
        wallet.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        BookManager.getDefault().getAccountService().addAccount(wallet, "test");

        AccountActivityV12 page = Robolectric.buildActivity(AccountActivityV12.class).setup().get();
        RecyclerView list = page.findViewById(com.beltezo.trans.R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 50 && !shown.contains("Wallet"); i++) { // read in the background
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            shown.clear();
            texts(list, shown);
        }
        assertTrue(shown.toString(), shown.contains("Wallet"));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
