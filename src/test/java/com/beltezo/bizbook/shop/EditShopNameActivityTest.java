package com.beltezo.bizbook.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * Job 165: renaming the shop. The field opens with the current name; an empty name is refused with the field's
 * hint; a new name goes to the shop server, and when that fails the screen stays with the name typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditShopNameActivityTest {
    @Test
    public void emptyNameRefusedFailedSaveKeepsTheScreen() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("editshopname_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditShopNameActivity.Companion.start(host, "Corner Shop"); // the shop settings' name row
        EditShopNameActivity screen = Robolectric.buildActivity(EditShopNameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText name = screen.findViewById(R.id.shopNameEt);
        assertEquals("Corner Shop", name.getText().toString());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView(); // the toolbar's "save"

        name.setText("");
        save.performClick();
        assertEquals(String.valueOf(name.getHint()), JobStart.toast()); // the field's hint says what is missing

        name.setText("Corner Shop 2");
        save.performClick();
        assertEquals("保存失败", JobStart.awaitToast("保存失败")); // no shop server here
        assertFalse(screen.isFinishing());
        assertEquals("Corner Shop 2", name.getText().toString());
    }
}
