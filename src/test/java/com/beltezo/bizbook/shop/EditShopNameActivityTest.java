package com.beltezo.bizbook.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * Renaming the shop. The field opens with the current name; an empty name is refused with the field's
 * hint; a new name goes to the shop server, and once it is stored there the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditShopNameActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void emptyNameRefusedNewNameSentToTheShop() throws Exception {
        Application app = JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (Exception e) { // a request without a body
                return null;
            }
            sent.add(body.readUtf8());
            return "{\"store_name\":\"Corner Shop 2\"}";
        });
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("editshopname_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditShopNameActivity.Companion.start(host, "Corner Shop"); // the shop settings' name row
        EditShopNameActivity screen = pages.keep(Robolectric.buildActivity(EditShopNameActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
        EditText name = screen.findViewById(R.id.shopNameEt);
        assertEquals("Corner Shop", name.getText().toString());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView(); // the toolbar's "save"

        name.setText("");
        save.performClick();
        assertEquals(String.valueOf(name.getHint()), JobStart.toast()); // the field's hint says what is missing

        name.setText("Corner Shop 2");
        save.performClick();
        assertEquals("保存成功", JobStart.awaitToast("保存成功"));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("{\"store_name\":\"Corner Shop 2\"}")); // the shop's "data" part
        assertTrue(screen.isFinishing());
    }
}
