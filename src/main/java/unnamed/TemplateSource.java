/*
 * Declares lookups over transaction templates: the full list, plus an existence check and a count
 * filtered by type, time range and threshold.
 */
package unnamed;

import com.beltezo.book.db.model.TransactionTemplateVo;

import java.util.ArrayList;

/**
 * 提供交易模板信息的接口。
 */
public interface TemplateSource {

    boolean hasTemplates(int type, long startTime, long endTime, double threshold);

    /**
     * 获取所有交易模板。
     * @return 交易模板列表。
     */
    ArrayList<TransactionTemplateVo> getTemplates();

    int countTemplates(int type, long startTime, long endTime, double threshold);
}
