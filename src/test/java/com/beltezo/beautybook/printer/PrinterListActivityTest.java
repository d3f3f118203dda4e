package com.beltezo.beautybook.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/** Job 174: receipt printers. Without the shop server the list fails with a toast; the add row opens the Bluetooth search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterListActivityTest {
    @Test
    public void offlineListThenAddRowSearchesBluetooth() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("printer_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        PrinterListActivity screen = Robolectric.buildActivity(PrinterListActivity.class).setup().get();
        assertEquals("获取打印机失败", JobStart.awaitToast("获取打印机失败"));

        RecyclerView list = screen.findViewById(R.id.printerRv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount()); // only the add row
        list.getChildAt(0).performClick();
        assertEquals(BluetoothSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
