/*
 * Static helpers for entering transactions: padding text with full-width spaces, building the two
 * selection-way options, and a one-time migration. The migration turns per-type label visibility
 * read from BookSharedPreferences into one JSON string under the "addTransactionLabelConfig" key
 * of the current book's ConfigSource. It returns early when StatisticData reports it done, when
 * there is no current book, or when the key already holds a value. Any exception inside it is
 * logged rather than thrown.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.CorpProjectSelectWayVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AddTransHelper {
    /**
     * Appends one ideographic space (U+3000) per missing character, so "ab" with maxlen 4 becomes
     * "ab" plus two such spaces. A string already at or past maxlen comes back unchanged, and a
     * null str throws.
     */
    public static String padRight(String str, int maxlen) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        if (str.length() < maxlen) {
            for (int i = 0; i < maxlen - str.length(); i++) {
                sb.append("　");
            }
        }
        return sb.toString();
    }

    public static List<CorpProjectSelectWayVo> getSelectWayList() {
        List<CorpProjectSelectWayVo> selectWayVoList = new ArrayList<>(2);
        // The two names mean "recently used" and "all". They pair by position with ids 0 and 1, so
        // both arrays must keep the same length.
        String[] wayNames = new String[]{"最近使用", "所有"};
        int[] wayIds = new int[]{0, 1};
        for (int i = 0; i < wayNames.length; i++) {
            CorpProjectSelectWayVo selectWayVo = new CorpProjectSelectWayVo();
            selectWayVo.setId(wayIds[i]);
            selectWayVo.setName(wayNames[i]);
            selectWayVoList.add(selectWayVo);
        }
        return selectWayVoList;
    }

    /**
     * 迁移记一笔标签配置数据
     */
    public static void migrateLabelConfig() {
        boolean updateAddTransLabelConfig = StatisticData.instance.getUpdateAddTransLabelConfig2();
        if (updateAddTransLabelConfig) { // 已更新
            return;
        }
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        if (currentBook == null) {
            return;
        }
        try {
            BookSharedPreferences preferences2 = BookSharedPreferences.getInstance(currentBook);
            ConfigSource currentConfigSource = TransDaoFactory.getInstance(currentBook.getOpenOptions()).getConfigSource();
            String addTranConfig = currentConfigSource.getValue("addTransactionLabelConfig");

            // Marks the migration as done and leaves the existing value untouched.
            if (!TextUtils.isEmpty(addTranConfig)) { // 已经存在该配置
                StatisticData.instance.setUpdateAddTransLabelConfig(true);
                return;
            }

            // from and to pair by position: each preference read under a from name is written to
            // the JSON under the to name at the same index, so "lend" becomes "payForAnother".
            String[] from = new String[]{"payout", "income", "transfer", "drawback", "lend", "reimburse", "borrow"};
            String[] to = new String[]{"payout", "income", "transfer", "refund", "payForAnother", "reimbursement", "loan"};
            // labelConfig and dateConfig also pair by position, and only their first entry
            // differs, so the "time" preference is stored as "date".
            String[] labelConfig = new String[]{"time", "member", "project", "corporation"};
            String[] dateConfig = new String[]{"date", "member", "project", "corporation"};
            List<String> fromList = Arrays.asList(from);
            List<String> toList = Arrays.asList(to);
            List<String> labelConfigList = Arrays.asList(labelConfig);
            List<String> dateConfigList = Arrays.asList(dateConfig);
            JSONObject root = new JSONObject();
            for (int i = 0; i < fromList.size(); i++) {
                JSONObject currentObject = new JSONObject();
                currentObject.put("account", "1");
                // show starts at 0 once per transaction type and is not reset inside the inner
                // loop, so once one label reports shown, every later label of that type is written
                // as "1". For example, time hidden and member shown gives date "0" and member,
                // project and corporation "1".
                int show = 0;
                for (int j = 0; j < labelConfigList.size(); j++) {
                    if (preferences2.isAddTransTypeItemInitShow(fromList.get(i), labelConfigList.get(j))) {
                        show = 1;
                    }
                    currentObject.put(dateConfigList.get(j), String.valueOf(show));
                }
                root.put(toList.get(i), currentObject);
            }
            // The finished object, with one entry per to name, is passed as a string together with
            // the same key used for the read above.
            currentConfigSource.getDuration("addTransactionLabelConfig", root.toString());
        } catch (Exception e) {
            LogHelper.logThrowable("book", "AddTransHelper", "记一笔标签转换异常", e);
        }
    }
}
