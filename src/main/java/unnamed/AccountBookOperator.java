package unnamed;

import android.text.TextUtils;

import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.exception.TemplateIllegalException;
import com.beltezo.model.AccountBookVo;

import java.io.File;

/**
 * Creates a user's book from a downloaded template suite (TemplateCreateProviderImpl, the suite service the template
 * worker calls): the suite's encrypted book is unzipped and decrypted (AccountBookFileUtil.prepareAccountBookFile),
 * a book is made with the seed's name, the template's type, cover, store id (the template id) and occasion, and the
 * unzipped database becomes that book's database.
 */
public class AccountBookOperator {
    private static final AccountBookOperator INSTANCE = new AccountBookOperator();

    public static AccountBookOperator getInstance() {
        return INSTANCE;
    }

    /**
     * onlineCreate: the book is made on the sync server at once, under the signed-in account or else the guest account
     * (the worker sets it for the guide's visitor book); otherwise it is a book kept on this device. dfrom: the
     * caller's source, logged with the creation.
     */
    public AccBookCreateResult unzipAndCreateUserSuiteAccBook(TemplateDraft draft, boolean onlineCreate, String dfrom) {
        AccBookCreateResult result = new AccBookCreateResult(null);
        if (draft == null || draft.getSeed() == null) {
            result.message = "账本模板不存在";
            return result;
        }
        File dbFile;
        try {
            dbFile = AccountBookFileUtil.prepareAccountBookFile(draft);
        } catch (TemplateIllegalException e) {
            result.message = e.getMessage();
            return result;
        }
        if (dbFile == null || !dbFile.exists()) {
            result.message = "账本模板不存在";
            return result;
        }
        AccountBookSeed seed = draft.getSeed();
        String name = TextUtils.isEmpty(seed.getAccountBookName()) ? draft.getTitle() : seed.getAccountBookName();
        String template = StringUtil.normalizeKey(seed.getAccountBookType());
        MyMoneyAccountBookManager manager = MyMoneyAccountBookManager.getInstance();
        AccountBookVo book = null;
        try {
            String accountName = AccountManager.getAccountName();
            if (TextUtils.isEmpty(accountName)) {
                accountName = GuestAccountStore.getGuestAccount();
            }
            if (onlineCreate && !TextUtils.isEmpty(accountName)) {
                AccountBookVo proto = new AccountBookVo(name, null, accountName);
                proto.setAccountBookTemplate(template);
                proto.setAccountBookCover(draft.getAccountBookCover());
                proto.setStoreID(draft.getTemplateId());
                proto.setOccasion(draft.getOccasion());
                book = manager.addAccountBook(accountName, proto, null, false);
                if (!AccountManager.hasUserAccount()) {
                    book.setGuestAccountBook(true);
                }
            } else {
                book = manager.createAccountBook(name, template, draft.getAccountBookCover(), draft.getTemplateId(),
                        draft.getOccasion());
            }
            SQLiteManager.getInstance(book.getOpenOptions()).restoreFromFile(dbFile);
            LogHelper.logDebug("AccountBookOperator", "book created from template " + draft.getTemplateId()
                    + ", dfrom: " + dfrom);
            result.accountBook = book;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountBookOperator", e);
            result.message = TextUtils.isEmpty(e.getMessage()) ? "账本创建失败" : e.getMessage();
            rollbackBook(book);
        }
        return result;
    }

    /** Removes a book made from a template whose setup failed afterwards (a null book is ignored). */
    public void rollbackBook(AccountBookVo book) {
        if (book == null) {
            return;
        }
        try {
            MyMoneyAccountBookManager.getInstance().deleteAccountBook(book);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountBookOperator", e);
        }
    }
}
