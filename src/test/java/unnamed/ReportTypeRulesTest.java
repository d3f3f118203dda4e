package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beltezo.application.JobStart;
import com.beltezo.biz.main.suite.StoreAccountBookManager;
import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The report types as the report page asks for them (the drop menu's ReportFilterVo.updateReportType, then
 * the presenter's getReportRecords): on a book with a Lunch payout at the corporation Mart and a Salary income
 * (parent Work) of the member Mom, neither of a project, each type lists the rows of what it names, and the
 * project payout and income reports list those records under the "none" row (ReportDaoImpl's id-0 row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportTypeRulesTest {

    @Test
    public void eachTypeListsWhatItNamesAndProjectReportsKeepRecordsWithoutProject() throws Exception {
        Application app = JobStart.app();
        AccountBookVo book = JobStart.openBook("report_type_rules_book");
        StoreAccountBookManager.getInstance().addDefaultCorporations(book); // a new book gets these first (the corporation report leaves out ids -2, -3)
        AccountVo cash = JobStart.account("Cash", 3);
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        long lunch = JobStart.category("Food", "Lunch");
        long salary = categories.insertWithNames(categories.insertCategory("Work", "icon_a"), "Salary", "icon_b");
        long mart = ServiceRegistry.getDefault().getCorporationService().insertCorporation("Mart", 2); // as the multi-edit page adds one
        TransactionQuery3 mom = new TransactionQuery3(); // a member, as the member editor saves it
        mom.setAccountName("Mom");
        mom.setLevel(2);
        long momId = ServiceRegistry.getDefault().getTagService().insertProject(mom);
        long now = System.currentTimeMillis();
        JobStart.trade(0, cash, lunch, 30, "", now, ServiceRegistry.getDefault().getCorporationService().findById(mart),
                ProjectVo.emptyProject(), ProjectVo.emptyMember());
        JobStart.trade(1, cash, salary, 1000, "", now, CorporationVo.emptyCorporation(), ProjectVo.emptyProject(),
                ServiceRegistry.getDefault().getTagService().getMemberById(momId));

        String none = app.getString(R.string.ReportDaoImpl_none_default_text); // the DAO's label of the id-0 row
        assertEquals("[Mart 30]", rows(ReportFilterVo.TYPE_CORPORATION_PAYOUT));
        assertEquals("[Work 1000]", rows(ReportFilterVo.TYPE_CATEGORY_INCOME));
        assertEquals("[Lunch 30]", rows(ReportFilterVo.TYPE_SECOND_LEVEL_CATEGORY_PAYOUT));
        assertEquals("[Salary 1000]", rows(ReportFilterVo.TYPE_SECOND_LEVEL_CATEGORY_INCOME));
        assertEquals("[Mom 1000]", rows(ReportFilterVo.TYPE_MEMBER_INCOME));
        assertEquals("[" + none + " 30]", rows(ReportFilterVo.TYPE_PROJECT_PAYOUT));
        assertEquals("[" + none + " 1000]", rows(ReportFilterVo.TYPE_PROJECT_INCOME));
    }

    /** The report's rows (name and amount) for the type the drop menu picks, this month, as the presenter loads them. */
    private static String rows(int type) {
        ReportFilterVo filter = ReportFilterVo.getInstance();
        ReportFilterVo.updateReportType(type);
        List<String> rows = new ArrayList<>();
        for (TradeRecord3 row : ServiceRegistry.getDefault().getReportService().getReportRecords(filter)) {
            rows.add(row.getDescription() + " " + row.getAmount().stripTrailingZeros().toPlainString());
        }
        return rows.toString();
    }
}
