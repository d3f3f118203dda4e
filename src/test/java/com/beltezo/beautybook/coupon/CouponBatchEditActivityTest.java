package com.beltezo.beautybook.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.v12.LabelCell;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * A new shop coupon (a discount, the default type). Each missing entry is asked for in turn; figures come
 * from the keypad ("8.5折", "满100.00元"); a complete coupon goes to the shop server (8.5折 as discount 85), which
 * saves it, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CouponBatchEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private CouponBatchEditActivity screen;

    @Test
    public void missingEntriesAskedThenSaved() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(r -> {
            Buffer body = new Buffer();
            try { r.body().writeTo(body); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            sent.add(r.method() + " " + r.url().encodedPath() + " " + body.readUtf8());
            return "{}";
        });
        try {
            fillAndSave(false);
        } finally {
            JobStart.realServers();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("POST /v1/store/coupon_batches {\"name\":\"Spring\",\"quantity\":5,")
                && sent.get(0).contains("\"type\":1,\"discount\":85,") && sent.get(0).contains("\"amount_limit\":100.0,"));
        assertTrue(screen.isFinishing());
    }

    /** "Add another" refused for a missing name, then a plain save: the screen closes, the form is not reset. */
    @Test
    public void refusedAddAnotherThenSaveCloses() throws Exception {
        JobStart.withRouter();
        JobStart.servers(r -> "{}");
        try {
            fillAndSave(true);
        } finally {
            JobStart.realServers();
        }
        assertTrue(screen.isFinishing());
    }

    private void fillAndSave(boolean addAnotherFirst) throws Exception {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("coupon_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponBatchEditActivity.Companion.start(host); // the coupon list's "add"
        screen = pages.keep(Robolectric.buildActivity(CouponBatchEditActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
        assertEquals("折扣券", cell(R.id.typeCell).getMainText()); // the default type
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView();
        if (addAnotherFirst) {
            screen.findViewById(R.id.addOtherBtn).performClick();
            assertEquals("请输入卡券名称", JobStart.toast());
        }

        cell(R.id.nameCell).getEditView().setText("Spring");
        save.performClick();
        assertEquals("请输入折扣", JobStart.toast());
        type(R.id.valueCell, com.beltezo.trans.R.id.eight, com.beltezo.trans.R.id.dot, com.beltezo.trans.R.id.five);
        assertEquals("8.5折", cell(R.id.valueCell).getMainText());
        save.performClick();
        assertEquals("请输入使用条件", JobStart.toast());
        type(R.id.conditionCell, com.beltezo.trans.R.id.one, com.beltezo.trans.R.id.zero, com.beltezo.trans.R.id.zero);
        assertEquals("满100.00元", cell(R.id.conditionCell).getMainText());
        type(R.id.countCell, com.beltezo.trans.R.id.five);
        save.performClick();
        assertEquals("保存成功", JobStart.awaitToast("保存成功"));
    }

    private LabelCell cell(int id) {
        return screen.findViewById(id);
    }

    /** Taps the cell (its keypad opens) and then the keys. */
    private void type(int cellId, int... keys) {
        cell(cellId).performClick();
        View keypad = screen.getWindow().getDecorView();
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
