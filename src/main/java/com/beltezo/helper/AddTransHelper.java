/*
 * Helpers for recording a transaction. They pad labels with full-width spaces and build the fixed
 * list of selection modes. They also run a one-time migration that turns the current book's label
 * checkboxes, per transaction type, from AccountBookPreferences into one JSON string stored under
 * addTransactionLabelConfig in the book's isolated preference DAO. The migration is skipped when
 * StatisticData already marks it done, when no book is current, or when the key already holds a
 * value.
 */
package com.beltezo.helper;

import unnamed.AccountBookManager;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.book.db.dao.PreferenceIsolatedDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.data.kv.StatisticData;
import unnamed.AccountBookPreferences;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.CorpProjectSelectWayVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 记一笔帮助类
 *
 */
public class AddTransHelper {

    /**
     * The migrated JSON is stored under this key, and a non-empty value there marks the book as
     * already migrated.
     */
    private static final String KEY_ADD_TRANS_LABEL_CONFIG = "addTransactionLabelConfig";

    /**
     * Appends U+3000 ideographic spaces until the length reaches len; a src already at or past len
     * is returned unchanged. Example: "日期" with len 4 gets two spaces appended. A null src throws.
     */
    public static String padRight(String src, int len) {
        StringBuilder sb = new StringBuilder();
        sb.append(src);
        if (src.length() < len) {
            for (int i = 0; i < len - src.length(); i++) {
                sb.append("　");
            }
        }
        return sb.toString();
    }

    /**
     * Ids 0 and 1 pair by index with the names "最近使用" (recently used) and "所有" (all).
     */
    public static List<CorpProjectSelectWayVo> getSelectWays() {
        int size = 2;
        List<CorpProjectSelectWayVo> viewList = new ArrayList<>(size);
        String[] nameArr = {"最近使用","所有"};
        int[] idArr = {0, 1};
        CorpProjectSelectWayVo way;
        for (int i = 0; i < size; i++) {
            way = new CorpProjectSelectWayVo();
            way.setId(idArr[i]);
            way.setName(nameArr[i]);
            viewList.add(way);
        }
        return viewList;
    }

    /**
     * 将账本偏好中的记一笔标签设置迁移为"addTransactionLabelConfig"配置，格式如下：
     * "{"payout":{"date":"0","member":"0","project":"0","corporation":"0","account":"1"},
     * "income":{"date":"1","member":"1","project":"1","corporation":"1","account":"1"},
     * "transfer":{"date":"1","member":"1","project":"1","corporation":"1","account":"1"},
     * "refund":{"date":"1","member":"1","project":"1","corporation":"1","account":"1"},
     * "payForAnother":{"date":"1","member":"1","project":"1","corporation":"1","account":"1"},
     * "reimbursement":{"date":"1","member":"1","project":"1","corporation":"1","account":"1"},
     * "loan":{"date":"1","member":"1","project":"1","corporation":"1","account":"1"}}"
     */
    public static void migrateAddTransLabelConfig() {
        // 已迁移过则跳过
        StatisticData statisticData = StatisticData.INSTANCE;
        if (statisticData.isAddTransLabelMigrated()) {
            return;
        }

        // Only the current book is migrated by this call.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        if (accountBookVo == null) {
            return;
        }
        try {
            AccountBookPreferences accountBookPreferences = AccountBookPreferences.of(accountBookVo);
            PreferenceIsolatedDao migrateDao = TransDaoFactory.getInstance(accountBookVo.getDatabaseKey()).getPreferenceIsolatedDao();
            String value = migrateDao.getValue(KEY_ADD_TRANS_LABEL_CONFIG);
            // 已有配置，标记为迁移完成
            if (!TextUtils.isEmpty(value)) {
                // An existing value sets the migrated flag. A config freshly written below does
                // not set it, so a later call reaches this point and sets the flag here.
                statisticData.setAddTransLabelMigrated(true);
                return;
            }

            // 偏好中的交易类型、标签与 JSON 中的键按下标一一对应
            String[] trans_type = {"payout", "income","transfer","drawback","lend","reimburse","borrow"};
            // Each JSON array must keep the same order and length as its preference-side
            // counterpart, because entries are paired by index. For example, "drawback" is written
            // as "refund" and "time" as "date".
            String[] trans_type_json = {"payout", "income","transfer","refund","payForAnother","reimbursement","loan"};
            String [] auxiliary = {"time","member","project","corporation"};
            String[] auxiliary_json = {"date","member","project","corporation"};
            List<String> transTypeList = Arrays.asList(trans_type);
            List<String> transTypeJsonList = Arrays.asList(trans_type_json);
            List<String> auxiliaryList = Arrays.asList(auxiliary);
            List<String> auxiliaryJsonList = Arrays.asList(auxiliary_json);

            JSONObject jsonObject = new JSONObject();
            JSONObject item ;
            for(int i = 0; i < transTypeList.size(); i++){
                item = new JSONObject();
                //account设置为固定值“1”
                item.put("account", "1");
                for(int j = 0; j < auxiliaryList.size(); j++){
                    int checked = 0;
                    // Each checked preference label becomes "1" and each unchecked one "0";
                    // account is always "1". Example: payout with only time checked gives
                    // {"account":"1","date":"1","member":"0","project":"0","corporation":"0"}.
                    if( ( accountBookPreferences.isLabelChecked(transTypeList.get(i), auxiliaryList.get(j)) ) != false){
                        checked = 1;
                    }
                    item.put(auxiliaryJsonList.get(j), String.valueOf(checked));
                }
                jsonObject.put(transTypeJsonList.get(i), item);
            }

            // Any exception, from JSON building or from the DAO, is logged. It leaves the config
            // unwritten and the flag unset, so a later call tries the migration again.
            migrateDao.put(KEY_ADD_TRANS_LABEL_CONFIG, jsonObject.toString());
        }  catch (Exception e) {
            TLog.error("book", "AddTransHelper", "记一笔标签转换异常", e);
        }


    }


}
