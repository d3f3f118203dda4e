package com.beltezo.retailbook.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.v12.LabelCell;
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
 * Adding a supplier. No delete for a new one; a name is required; the save goes to the shop server, then
 * the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SupplierEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void newSupplierNeedsANameThenIsAdded() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/store/suppliers")) {
                return null;
            }
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(body.readUtf8());
            return "{\"supplier_id\":42,\"supplier_name\":\"Green Farm\"}";
        });
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("supplier_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupplierEditActivity.Companion.start(host, null); // the supplier list's "add"
        SupplierEditActivity screen = pages.keep(Robolectric.buildActivity(SupplierEditActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.deleteTv).getVisibility());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView();

        save.performClick();
        assertEquals("请输入供应商名称", JobStart.toast());

        EditText name = ((LabelCell) screen.findViewById(R.id.nameCell)).getEditView();
        assertEquals(View.VISIBLE, name.getVisibility()); // the name is typed in place
        name.setText("Green Farm");
        save.performClick();
        assertEquals("保存成功", JobStart.awaitToast("保存成功"));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"supplier_name\":\"Green Farm\""));
        assertTrue(screen.isFinishing());
    }
}
