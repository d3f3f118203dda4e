/*
 * Mutable holder for grouped transactions: lists of transactions by key, group objects as a list
 * and by key, a current group index and a loaded flag. Accessors store and return the given
 * references without copying or checking.
 */
package unnamed;

import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.invest.SuperTransGroupVo;

import java.util.List;
import java.util.Map;

public class TransactionGroupData {
    //所有交易信息
    public Map<String, List<TransactionVo>> transactionsByKey;
    /**
     * Starts at the first group.
     */
    public int groupIndex = 0;
    public List<SuperTransGroupVo> groups;
    public Map<String, SuperTransGroupVo> groupsByKey;

    //交易信息是否已被加载
    public boolean loaded = false;

    public Map<String, List<TransactionVo>> getTransactionsByKey() {
        return transactionsByKey;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public List<SuperTransGroupVo> getGroups() {
        return groups;
    }

    public Map<String, SuperTransGroupVo> getGroupsByKey() {
        return groupsByKey;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setTransactionsByKey(Map<String, List<TransactionVo>> transactionsByKey) {
        // Stores the caller's map itself, so later changes by the caller show here.
        this.transactionsByKey = transactionsByKey;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGroups(List<SuperTransGroupVo> groups) {
        this.groups = groups;
    }

    public void setGroupsByKey(Map<String, SuperTransGroupVo> groupsByKey) {
        this.groupsByKey = groupsByKey;
    }
}
