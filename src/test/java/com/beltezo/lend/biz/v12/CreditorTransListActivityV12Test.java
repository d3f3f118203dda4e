package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountGroupCache;
import unnamed.BookManager;
import unnamed.DaoManager;
import unnamed.MoneyFormatUtil;
import unnamed.TransactionVo2;

/** Job 141: a creditor's debts. 100 lent to Alice: her list holds that loan and 100 to receive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditorTransListActivityV12Test {
    @Test
    public void loanAndAmountToReceiveShown() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("creditor_list_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();
        AccountVo cash = account("Cash", 3);
        AccountVo lent = account("Lent", 16);
        CorporationVo alice = new CorporationVo();
        alice.setName("Alice");
        TradingEntityDebtVo accounts = new TradingEntityDebtVo();
        accounts.setSellerAccountId(lent.getId());
        alice.setTradingEntityDebtVo(accounts);
        long aliceId = BookManager.getDefault().getProjectService().saveCreditor(alice);
        TransactionVo2 loan = new TransactionVo2(); // as the debt page saves a loan (scene 2)
        loan.setOutAccount(cash);
        loan.setInAccount(lent);
        loan.setOutAmount(100);
        loan.setInAmount(100);
        loan.setTradeTime(System.currentTimeMillis());
        loan.setProject(ProjectVo.emptyProject());
        loan.setMember(ProjectVo.emptyMember());
        loan.setCorporation(CorporationVo.emptyCorporation());
        BookManager.getDefault().getTransactionService().addTransaction(aliceId, loan, 2, "test");

        Intent intent = new Intent(app, CreditorTransListActivityV12.class)
                .putExtra("keyCreditorId", aliceId).putExtra("keyCreditorName", "Alice");
        CreditorTransListActivityV12 page = Robolectric.buildActivity(CreditorTransListActivityV12.class, intent).setup().get();
        View loading = page.findViewById(R.id.loading_tv);
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) { // read on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        ListView list = page.findViewById(R.id.creditor_trans_lv);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView receipt = list.findViewById(R.id.header_conspectus_receipt_tv);
        assertEquals(MoneyFormatUtil.formatMoneySigned(100), receipt.getText().toString());
    }

    private static AccountVo account(String name, long group) throws Exception {
        AccountVo account = new AccountVo(name, "CNY");
        account.setAccountGroupVo(AccountGroupCache.getRootVo(group));
        account.setId(BookManager.getDefault().getAccountService().addAccount(account, "test"));
        return account;
    }
}
