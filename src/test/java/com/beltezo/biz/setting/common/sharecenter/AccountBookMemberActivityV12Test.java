package com.beltezo.biz.setting.common.sharecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.imageview.CircleImageView;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BookMemberInfo;
import unnamed.MenuItemInfo;
import unnamed.RxCacheManager;

/**
 * The member page of a shared cloud book, opened by its route, lists the members the share server
 * sends under their nicknames with the owner badged; the signed-in member renames herself and her row shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountBookMemberActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void membersShowTheirNicknamesAndTheOwner() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start (SplashSdk.init2) does: the page caches the nicknames
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v1/accountbooks/64/members")) {
                return "{\"members\":[{\"role\":\"owner\",\"account\":\"owner@example.com\",\"zenlanix_user_id\":1,"
                        + "\"nickname\":\"Boss\"},{\"role\":\"participant\",\"account\":\"lily@example.com\","
                        + "\"zenlanix_user_id\":2,\"nickname\":\"Lily\"}]}";
            }
            if (path.endsWith("/v1/baby_book/relation")) {
                return "{\"group_name\":\"Lucy\",\"zenlanix_user_id\":2,\"current_user\":true}";
            }
            return path.endsWith("/v1/baby_book/members") ? "{\"members\":[]}" : null;
        });
        try {
            JobStart.cloudBook("100000000000000064", "Family");
            AccountBookManager.getInstance().getCurrentBook().setSyncAccountBookID(64);
            AppPreferences.setCurrentAccount("lily@example.com"); // Lily, a member, opens the page
            Activity caller = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
            MRouter.get().build("/bookop/account_book_invite").navigation(caller);
            assertTrue(JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null)); // the router's thread starts it
            AccountBookMemberActivityV12 page = pages.keep(Robolectric.buildActivity(AccountBookMemberActivityV12.class,
                    shadowOf(caller).getNextStartedActivity())).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue(JobStart.await(() -> JobStart.texts(root).containsAll(List.of("Boss", "Lily"))));
            assertEquals(R.drawable.icon_accbook_owner_v12, badge(root, "Boss"));

            page.findViewById(R.id.view_nickname).performClick();
            assertTrue(JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null));
            Intent rename = shadowOf(page).getNextStartedActivity();
            MemberModifyNicknameActivity edit = pages.keep(Robolectric.buildActivity(MemberModifyNicknameActivity.class,
                    rename)).setup().get();
            assertEquals("Lily", ((EditText) edit.findViewById(R.id.et_nickname)).getText().toString());
            ((EditText) edit.findViewById(R.id.et_nickname)).setText("Lucy");
            edit.findViewById(R.id.save_ll).performClick();
            assertEquals("保存成功", JobStart.awaitToast("保存成功"));
            shadowOf(page).receiveResult(rename, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            assertTrue(JobStart.await(() -> badge(root, "Lucy") == R.drawable.icon_accbook_me_v12)); // her row, renamed
            assertEquals(-1, badge(root, "Lily"));
        } finally {
            JobStart.realServers();
        }
    }

    @Test
    public void inviteDialogRecreatedWithoutItsItemsIsClosed() {
        JobStart.app();
        ActivityController<FragmentActivity> host = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup();
        MenuItemInfo wechat = new MenuItemInfo();
        wechat.id = 2;
        wechat.title = "WeChat";
        wechat.iconRes = R.drawable.icon_accbook_owner_v12;
        new AccountBookInviteDialog(List.of(wechat), item -> kotlin.Unit.INSTANCE)
                .show(host.get().getSupportFragmentManager(), "AccountBookInviteDialog");
        ShadowLooper.idleMainLooper();

        host.recreate(); // the device is rotated while the dialog is open
        ShadowLooper.idleMainLooper();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("AccountBookInviteDialog"));
    }

    @Test
    public void memberCellRecycledFromTheAddCellShowsItsAvatar() {
        JobStart.app();
        Activity page = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        BookMemberInfo add = new BookMemberInfo();
        add.setType(4);
        BookMemberInfo lily = new BookMemberInfo();
        lily.setType(1);
        lily.setNickname("Lily");
        MemberAdapter adapter = new MemberAdapter(page);
        adapter.setItems(List.of(add, lily));
        adapter.setEditMode(true);
        GridView grid = new GridView(page);

        View cell = adapter.getView(0, null, grid); // the add cell, hidden in edit mode
        cell = adapter.getView(1, cell, grid);      // the grid hands the same cell to Lily
        CircleImageView avatar = cell.findViewById(com.beltezo.R.id.accbook_member_head_iv);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(2, avatar.getBorderWidth());
    }

    /** The badge resource of the member row named {@code name}: 0 when it has none, -1 when no row has that name. */
    private static int badge(View view, String name) {
        if (view instanceof ViewGroup) {
            TextView label = view.findViewById(com.beltezo.widget.R.id.member_name_tv);
            ImageView tag = view.findViewById(com.beltezo.widget.R.id.tag_iv);
            if (label != null && label.getParent() == view && name.contentEquals(label.getText())) {
                return tag.getVisibility() == View.VISIBLE ? shadowOf(tag.getDrawable()).getCreatedFromResId() : 0;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int found = badge(((ViewGroup) view).getChildAt(i), name);
                if (found != -1) {
                    return found;
                }
            }
        }
        return -1;
    }
}
