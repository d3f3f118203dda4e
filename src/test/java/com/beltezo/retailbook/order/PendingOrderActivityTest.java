package com.beltezo.retailbook.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.data.PendingRepository;
import com.beltezo.data.bean.Product;
import com.beltezo.data.bean.ShoppingCart;
import com.beltezo.model.AccountBookVo;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.CartOrderRecord;

/**
 * A retail order put on hold in slot 3 is taken back: with an empty cart the hold list offers it, shows
 * its goods and remark, and restoring it fills the cart, frees the slot and closes the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PendingOrderActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static void waitFor(BooleanSupplier done) throws InterruptedException { // the repository works on threads
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The book's hold store, once its first read of the slots (on a thread of its own) is over. */
    private static PendingRepository repository() throws InterruptedException {
        PendingRepository repository = PendingRepository.Companion.getInstance();
        waitFor(() -> repository.getPendingDir().exists());
        Thread.sleep(200);
        return repository;
    }

    @After
    public void emptyTheCart() { // the cart outlives the test in this JVM
        ShoppingCart.Companion.updateCart(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShoppingCart open(String folder) {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        AccountBookManager.getInstance().setCurrentBook(book);
        Product tea = new Product();
        tea.setItemId(11);
        tea.setName("Tea");
        tea.setPrice(8.5);
        ShoppingCart cart = new ShoppingCart();
        cart.addOne(tea);
        return cart;
    }

    @Test
    public void heldOrderIsRestoredIntoTheCart() throws Exception {
        ShoppingCart held = open("pending_order_book");
        PendingRepository repository = repository();
        repository.saveNewOrder(2, held, "table 3"); // as the hold list does for slot 3, then it empties the cart
        File slot = new File(repository.getPendingDir(), "2");
        waitFor(() -> repository.getOrdersLiveData().getValue().size() == 1);

        PendingOrderActivity list = pages.keep(Robolectric.buildActivity(PendingOrderActivity.class)).setup().get();
        waitFor(() -> true);
        RecyclerView rows = list.findViewById(R.id.pendingOrderRv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("商品: Tea", ((TextView) row.findViewById(R.id.productTv)).getText().toString());
        assertEquals("备注: table 3", ((TextView) row.findViewById(R.id.remarkTv)).getText().toString());
        assertFalse(list.isFinishing());

        row.findViewById(R.id.recoverTv).performClick();
        waitFor(() -> list.isFinishing());
        assertFalse(slot.exists());
        assertTrue(ShoppingCart.Companion.getCartLiveData().getValue().getChooseMap().containsKey(11L));
        assertTrue(list.isFinishing());
    }

    /** The hold list's rules: a hold older than two hours is no longer offered; a full cart can't take one back. */
    @Test
    public void staleHoldsDropFullCartRestoresNothing() throws Exception {
        ShoppingCart cart = open("pending_rules_book");
        File dir = new File(AccountBookManager.getInstance().getCurrentBook().getFullStoragePath(), "pending");
        dir.mkdirs();
        long threeHoursAgo = System.currentTimeMillis() - 3 * 3600_000L;
        Files.write(new File(dir, "4").toPath(), ("{\"position\":4,\"time\":" + threeHoursAgo + ",\"remark\":\"old\"}").getBytes());
        PendingRepository repository = repository();
        repository.saveNewOrder(5, cart, "");
        File slot = new File(dir, "5");
        waitFor(() -> repository.getOrdersLiveData().getValue().size() == 1 && slot.exists());
        List<CartOrderRecord> orders = repository.getOrdersLiveData().getValue();
        assertEquals(1, orders.size());
        assertEquals(5, orders.get(0).getPosition());

        ShoppingCart.Companion.updateCart(cart); // the cashier fills a new cart, then opens the hold list
        shadowOf(Looper.getMainLooper()).idle();
        PendingOrderActivity list = pages.keep(Robolectric.buildActivity(PendingOrderActivity.class)).setup().get();
        waitFor(() -> true);
        RecyclerView rows = list.findViewById(R.id.pendingOrderRv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.recoverTv).performClick();
        Thread.sleep(100); // nothing should happen
        waitFor(() -> true);
        assertTrue(slot.exists());
        assertFalse(list.isFinishing());
    }
}
