package com.beltezo.biz.setting.common.sharecenter.acl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.PermissionTexts;
import unnamed.SQLiteManager;

/**
 * A member of a shared book looks at what the role linked to them lets them do: the role's name, the
 * accounts row granted, the transactions row not granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AclBrowseOwnPermissionActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    private static String subtitle(View screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.subtitle_tv)).getText().toString();
    }

    @Test
    public void memberSeesWhatTheRoleGrants() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("acl_browse_book");
        book.setBindAccount("browse_member");
        AccountBookVo.setType(book, "share");
        book.setAccountBookTemplate("TEMPLATE_SHARE");
        book.setShareAccount("browse_owner");
        AccountBookManager.getInstance().setCurrentBook(book);
        AppPreferences.setCurrentAccount("browse_member");
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase(); // the role as sync writes it
        db.execSQL("INSERT INTO t_acl_role (FID, roleName, uniqueName) VALUES (1, 'Bookkeeper', 'acl_role_keeper')");
        db.execSQL("INSERT INTO t_acl_link_user_role (FID, roleUniqueName, uid) VALUES (1, 'acl_role_keeper', 'browse_member')");
        db.execSQL("INSERT INTO t_acl_link_role_permission (FID, roleUniqueName, permissionCode) VALUES (1, 'acl_role_keeper', ?)",
                new Object[] {AclPermission.ACCOUNT.getCode()});

        AclBrowseOwnPermissionActivity screen = pages.keep(Robolectric.buildActivity(AclBrowseOwnPermissionActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 100 && subtitle(root, R.id.account_item_view).isEmpty(); i++) { // loaded off the main thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Bookkeeper", ((TextView) screen.roleItemView.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals(PermissionTexts.permissionText1, subtitle(root, R.id.account_item_view));
        assertEquals(PermissionTexts.permissionText0, subtitle(root, R.id.transaction_item_view));
    }
}
