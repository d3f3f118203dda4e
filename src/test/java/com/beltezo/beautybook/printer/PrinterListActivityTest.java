package com.beltezo.beautybook.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/** Receipt printers. The shop's printers are listed under the add row, which opens the Bluetooth search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterListActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void shopPrintersListedAddRowSearchesBluetooth() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/store/prints")
                ? "[{\"print_id\":3,\"print_number\":\"AA:BB\",\"print_name\":\"Front desk\"}]" : null);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("printer_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        PrinterListActivity screen = pages.keep(Robolectric.buildActivity(PrinterListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.printerRv);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("Front desk")));
        assertTrue(JobStart.texts(list).toString(), JobStart.texts(list).containsAll(Arrays.asList("添加蓝牙打印机", "未连接")));
        list.getChildAt(1).performClick(); // the add row, last
        assertEquals(BluetoothSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
