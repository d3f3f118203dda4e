package com.beltezo.biz.addtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.v12.SuperInputCell;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.ServiceRegistry;

/**
 * A transfer typed in "add transaction" saved as a template (the intent TransferFragmentV12 builds): the
 * name typed is trimmed and saved in the book; the same name again is refused and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveTransTemplateActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private SaveTransTemplateActivityV12 open(Application app) {
        TransactionTemplateVo transfer = new TransactionTemplateVo();
        transfer.setType(3);
        transfer.setOutMoney(120);
        transfer.setOutAccountVo(new AccountVo("Cash", "CNY"));
        transfer.setInAccountVo(new AccountVo("Card", "CNY"));
        Intent intent = new Intent(app, SaveTransTemplateActivityV12.class).putExtra("template_vo", transfer);
        return pages.keep(Robolectric.buildActivity(SaveTransTemplateActivityV12.class, intent)).setup().get();
    }

    private NewEditTransTemplateActivityV12 routedAddPage() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans/v12_add_template").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return pages.keep(Robolectric.buildActivity(NewEditTransTemplateActivityV12.class,
                shadowOf(caller).getNextStartedActivity())).setup().get();
    }

    private void save(SaveTransTemplateActivityV12 screen, String name) {
        ((SuperInputCell) screen.findViewById(R.id.name_cell)).getInputEt().setText(name);
        screen.onCustomMenuClick(null); // the toolbar's "save"
    }

    @Test
    public void transferSavedAsTemplateNameOnlyOnce() throws Exception {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("template_save_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        SaveTransTemplateActivityV12 first = open(app);
        save(first, " Rent ");
        assertTrue(first.isFinishing());
        assertEquals(app.getString(R.string.trans_common_res_id_219), JobStart.awaitToast(app.getString(R.string.trans_common_res_id_219)));
        TransactionTemplateVo saved = ServiceRegistry.getInstance().getTransactionTemplateService().getTemplateByName("Rent");
        assertEquals(3, saved.getType());
        assertEquals(120, saved.getOutMoney(), 0);

        SaveTransTemplateActivityV12 second = open(app);
        save(second, "Rent");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isFinishing());
        assertEquals(app.getString(R.string.trans_common_res_id_298), JobStart.toast());
        assertEquals(1, ServiceRegistry.getInstance().getTransactionTemplateService().listTemplates().size());
    }

    @Test
    public void routedAddPageSavesPayoutTemplateWithCategory() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("template_add_book"); // the template book's default payout: 食品酒水 > 早午晚餐, account 现金
        long lunch = CategoryVo.getLeafCategory(ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutCategory()).getId();
        // the page's category lists load in the background and post "categoryCacheUpdate" to it
        NewEditTransTemplateActivityV12 page = routedAddPage();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = JobStart.texts(page.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("食品酒水") && shown.contains("早午晚餐"));

        ((EditText) page.findViewById(R.id.template_name_et)).setText("Lunch out");
        page.findViewById(R.id.save_btn).performClick();
        assertTrue(JobStart.await(() -> ServiceRegistry.getInstance().getTransactionTemplateService().getTemplateByName("Lunch out") != null));
        TransactionTemplateVo saved = ServiceRegistry.getInstance().getTransactionTemplateService().getTemplateByName("Lunch out");
        assertEquals(0, saved.getType());
        assertEquals(lunch, CategoryVo.getLeafCategory(saved.getCategoryVo()).getId());
        // the task's end, which shows the toast, comes to the main looper after the stored row
        assertEquals(app.getString(R.string.trans_common_res_id_219), JobStart.awaitToast(app.getString(R.string.trans_common_res_id_219)));
    }

    /** The add-template page asked for an income template (templateType 1) opens on its income page. */
    @Test
    public void addPageForIncomeOpensOnIncomePage() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("template_income_book");
        Intent intent = new Intent(app, NewEditTransTemplateActivityV12.class).putExtra("templateType", 1);
        NewEditTransTemplateActivityV12 page = pages.keep(Robolectric.buildActivity(NewEditTransTemplateActivityV12.class, intent)).setup().get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.template_pager)).getCurrentItem());
    }

    /** The add-template page on the magic keyboard (the keyboard setting's "1"), the book's services new: the picked category is saved. */
    @Test
    public void magicKeyboardSavesPayoutTemplate() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("template_magic_book");
        long lunch = JobStart.category("Food", "Lunch");
        AccountBookPreferences.getDefault().setAddTransactionKeyboardType("1"); // as the keyboard setting stores it
        try {
            Activity add = routedAddPage(); // forwards it
            Activity magic = pages.keep(Robolectric.buildActivity(AddTemplateMagicKeyboardActivity.class,
                    shadowOf(add).getNextStartedActivity())).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            JobStart.tap(magic.findViewById(android.R.id.content), "Lunch"); // the category
            ((EditText) magic.findViewById(R.id.et_template_name)).setText("Lunch out");
            magic.findViewById(R.id.ll_add_tran_save).performClick();
            assertTrue(JobStart.await(() -> ServiceRegistry.getInstance().getTransactionTemplateService().getTemplateByName("Lunch out") != null));
            assertEquals(lunch, CategoryVo.getLeafCategory(ServiceRegistry.getInstance().getTransactionTemplateService()
                    .getTemplateByName("Lunch out").getCategoryVo()).getId());
        } finally { // the setting and the book outlive the test in this JVM
            AccountBookPreferences.getDefault().setAddTransactionKeyboardType("0");
            JobStart.noPhoneBooks();
        }
    }
}
