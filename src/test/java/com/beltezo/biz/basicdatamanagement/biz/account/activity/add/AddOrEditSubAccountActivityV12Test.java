package com.beltezo.biz.basicdatamanagement.biz.account.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.SuperInputCell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.DaoManager;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.SubAccountInfo;
import unnamed.TypeRegistry;

/**
 * A sub-account added while a new account is being made (kept with the account, not yet stored). A name
 * is required and may not repeat one of the account's sub-accounts; a good one goes back to the account form with
 * its opening balance, the book's currency and "new" as its action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditSubAccountActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void forgetCurrencies() {
        // the currency list is read once per process from the first book that asks; later tests use books of their own
        TypeRegistry.items = null;
        TypeRegistry.itemsByName = null;
        TypeRegistry.itemsById = null;
    }

    @Test
    public void nameRequiredAndUniqueThenHandedBack() throws Exception {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("sub_account_book");
        book.setAccountBookName("Home");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first(); // its database exists

        // as AddAccountActivityV12's "add sub-account" row opens it
        Intent intent = new Intent(app, AddOrEditSubAccountActivityV12.class).putExtra("mode", 1).putExtra("saveToDb", false)
                .putExtra("subAccountIconName", "zhang_hu_xianjin_2").putExtra("usedAccountNames", new String[] {"Wallet"});
        AddOrEditSubAccountActivityV12 screen = pages.keep(Robolectric.buildActivity(AddOrEditSubAccountActivityV12.class, intent)).setup().get();
        EditText name = screen.findViewById(R.id.name_et);

        screen.findViewById(R.id.save_btn).performClick();
        assertEquals(app.getString(R.string.trans_common_res_id_210), JobStart.toast());
        name.setText("Wallet");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals(app.getString(R.string.AddOrEditSubAccountActivity_res_id_12), JobStart.toast());
        assertFalse(screen.isFinishing());

        name.setText(" Card ");
        ((SuperInputCell) screen.findViewById(R.id.balance_cell)).setInputEditText("250.5");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SubAccountInfo sub = shadowOf(screen).getResultIntent().getParcelableExtra("subAccountInfo");
        assertEquals("Card", sub.getName());
        assertEquals(250.5, sub.getAmount(), 0.001);
        assertEquals("CNY", sub.getCurrencyType());
        assertEquals(1, sub.getAction());
    }
}
