package com.beltezo.biz.setting.common.sharecenter.acl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.SQLiteManager;
import unnamed.ShareInfoStore;

/**
 * The roles of a shared book that is not the current one; a role's row opens its members for that book
 * (the list hands the book on under the key the member page reads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AclRoleMembersBookTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount("");
    }

    private static AccountBookVo shareBook(String folder) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setBindAccount("roles_owner");
        AccountBookVo.setType(book, "share");
        book.setAccountBookTemplate("TEMPLATE_SHARE");
        book.setShareAccount("roles_owner");
        return book;
    }

    @Test
    public void roleRowOpensMembersOfTheListedBook() throws Exception {
        Application app = JobStart.app();
        AccountBookManager.getInstance().setCurrentBook(shareBook("acl_roles_current"));
        AppPreferences.setCurrentAccount("roles_owner");
        AccountBookVo other = shareBook("acl_roles_other");
        MMKV.initialize(app);
        ShareInfoStore.forBook(other).setShareMembers("{\"members\":[]}"); // the member list as sync stores it
        SQLiteDatabase db = SQLiteManager.getInstance(other.getOpenOptions()).getDatabase();
        db.execSQL("INSERT INTO t_acl_role (FID, roleName, uniqueName) VALUES (7, 'Keeper', 'acl_role_keeper')");

        AclRoleListActivity list = pages.keep(Robolectric.buildActivity(AclRoleListActivity.class,
                new Intent(app, AclRoleListActivity.class).putExtra("accountBookVo", other))).setup().get();
        ListView roles = list.findViewById(R.id.role_list_lv);
        JobStart.await(() -> roles.getAdapter() != null && roles.getAdapter().getCount() > 0);
        roles.getAdapter().getView(0, null, roles).findViewById(R.id.item_container).performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        AclRoleMemberSettingActivity members = pages.keep(Robolectric.buildActivity(AclRoleMemberSettingActivity.class,
                opened)).create().get();
        assertEquals("acl_roles_other", members.accountBook.getAccountBookFolder());
    }
}
