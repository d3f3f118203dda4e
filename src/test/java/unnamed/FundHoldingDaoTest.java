package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.beltezo.model.AccountBookVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fund holding saved in a book's database reads back as it was saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FundHoldingDaoTest {

    @Test
    public void aHoldingWithFractionalSharesReadsBackItsShares() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("fund_book");
        FundHoldingDao dao = new FundHoldingDao(book.getOpenOptions());
        FundAccountVo holding = new FundAccountVo();
        holding.setFundCode("000001");
        holding.setShares(1234.56);
        holding.setAmount(1500.25);

        dao.insert10(holding);

        FundAccountVo read = dao.getAll().get(0);
        assertEquals(1234.56, read.getShares(), 0.001);
        assertEquals(1500.25, read.getAmount(), 0.001);
    }
}
