/*
 * Holds a budget's time range, category and transaction type as ints, read once from an optional
 * JSON string in the constructor; the getters only return the stored values.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预算配置
 */
public class BudgetConfig {
    /**
     * 预算时间范围
     */
    public int frequency;

    /**
     * 类别
     */
    public int rootType;

    /**
     * 交易类型
     */
    public int transactionType;

    /**
     * 初始化，json为空时使用默认值
     */
    public BudgetConfig(String json) {
        // A null, empty or unparseable json gives the defaults: rootType 1, frequency 2,
        // transactionType 1.
        this.rootType = 1;
        this.frequency = 2;
        this.transactionType = 1;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // The JSON key for frequency is "freq", not the field name; optInt returns the
                // same default when a key is missing or its value can't be read as an int.
                this.rootType = jsonObj.optInt("rootType", 1);
                this.frequency = jsonObj.optInt("freq", 2);
                this.transactionType = jsonObj.optInt("transactionType", 1);
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so on failure all three fields keep
                // their defaults.
                LogHelper.logDebug("BudgetConfig", e.getMessage());
            }
        }
    }

    /**
     * 获取预算时间范围
     */
    public int getFrequency() {
        return this.frequency;
    }

    /**
     * 获取交易类型
     */
    public int getTransactionType() {
        return this.transactionType;
    }

    /**
     * 获取交易类别
     */
    public int getRootType() {
        return this.rootType;
    }
}
