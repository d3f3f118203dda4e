package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The permission check the book's writes rest on (BookManager's services call grantPermission first; batch
 * delete shows its message or removes the chosen rows): in a shared book a member may only do what the
 * role linked to them grants; the book's owner may do everything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AclPermissionCheckTest {
    private static void batchDelete(long... ids) throws Exception {
        BookManager.getDefault().getReimbursementService().batchDeleteTrades(ids);
    }

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    @Test
    public void sharedBookMemberNeedsTheRolesPermission() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("acl_shared_book");
        book.setBindAccount("acl_member");
        AccountBookVo.setType(book, "share");
        book.setAccountBookTemplate("TEMPLATE_SHARE");
        book.setShareAccount("acl_owner");
        AccountBookManager.getInstance().setCurrentBook(book);
        AppPreferences.setCurrentAccount("acl_member");

        // the member's role (as sync writes it) may keep accounts but not transactions
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        db.execSQL("INSERT INTO t_acl_role (FID, roleName, uniqueName) VALUES (1, 'Helper', 'acl_role_helper')");
        db.execSQL("INSERT INTO t_acl_link_user_role (FID, roleUniqueName, uid) VALUES (1, 'acl_role_helper', 'acl_member')");
        db.execSQL("INSERT INTO t_acl_link_role_permission (FID, roleUniqueName, permissionCode) VALUES (1, 'acl_role_helper', ?)",
                new Object[] {AclPermission.ACCOUNT.getCode()});
        try {
            batchDelete();
            fail("a member without TRANSACTION deleted transactions");
        } catch (AclPermissionException e) {
            assertFalse(e.getMessage().isEmpty()); // the batch-delete screen toasts it
        }

        db.execSQL("INSERT INTO t_acl_link_role_permission (FID, roleUniqueName, permissionCode) VALUES (2, 'acl_role_helper', ?)",
                new Object[] {AclPermission.TRANSACTION.getCode()});
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", 1L);
        batchDelete(db.compileStatement("select transactionPOID from t_transaction").simpleQueryForLong()); // granted by the role now
        assertEquals(0, db.compileStatement("select count(*) from t_transaction").simpleQueryForLong()); // the payout is gone

        db.execSQL("DELETE FROM t_acl_link_role_permission");
        AppPreferences.setCurrentAccount("acl_owner");
        batchDelete(); // the owner needs no role
    }
}
