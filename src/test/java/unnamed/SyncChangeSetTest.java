package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.beltezo.model.AccountBookVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The change set a book table sends and takes in a sync: unsynced local rows (negative
 * id) go up as inserts, rows changed since the last sync as updates, tombstones as deletes; the
 * server's answer deletes, inserts, and gives local rows their server id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncChangeSetTest {

    @Test
    public void localChangesGoUpAndServerChangesComeDown() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("sync_book");
        TransDebtGroupDeleteSync table = new TransDebtGroupDeleteSync(book.getOpenOptions());
        String cols = "(FID, FTrans, FTransGroup, FGroupType, FCreateTime, FLastModifyTime)";
        table.execSql("insert into t_trans_debt_group " + cols + " values (-3, 1, 'g', 1, 10, 10)");
        table.execSql("insert into t_trans_debt_group " + cols + " values (7, 2, 'g', 1, 10, 500)");
        table.execSql("insert into t_trans_debt_group " + cols + " values (8, 3, 'g', 1, 10, 50)");
        table.execSql("insert into t_trans_debt_group_delete " + cols + " values (9, 4, 'g', 1, 10, 60)");

        JSONObject up = table.toJsonChanges(100);
        assertEquals(-3, up.getJSONArray("insert").getJSONObject(0).getLong("FID"));
        assertEquals(1, up.getJSONArray("update").length());
        assertEquals(7, up.getJSONArray("update").getJSONObject(0).getLong("FID"));
        assertEquals(9, up.getJSONArray("delete").getJSONObject(0).getLong("FID"));

        JSONObject down = new JSONObject()
                .put("delete", new JSONArray().put(new JSONObject().put("where", new JSONObject().put("FID", 8))))
                .put("insert", new JSONArray().put(new JSONObject().put("FID", 20).put("FTrans", 5)
                        .put("FTransGroup", "s").put("FGroupType", 1).put("FCreateTime", 1).put("FLastModifyTime", 1)))
                .put("update", new JSONArray().put(new JSONObject().put("FID", 30)
                        .put("where", new JSONObject().put("FID", -3))));
        table.applyChanges(down, null);

        assertEquals(0, table.queryIntSimple("select count(*) from t_trans_debt_group where FID=8"));
        assertEquals(5, table.queryLongValue("select FTrans from t_trans_debt_group where FID=20"));
        assertEquals(1, table.queryLongValue("select FTrans from t_trans_debt_group where FID=30"));
        assertFalse(table.toJsonChanges(1000).has("insert"));
    }
}
