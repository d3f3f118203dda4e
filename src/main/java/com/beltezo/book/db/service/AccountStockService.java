package com.beltezo.book.db.service;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.AccountStockVo;

/**
 * Because this interface extends AccountService, a stock account implementation must also provide
 * every account method declared there.
 */
public interface AccountStockService extends AccountService {

    /**
     * 查询指定id的股票信息
     */
    AccountStockVo findStockAccount(long id, boolean withHidden);

    boolean isStockHeld(long id);

    /**
     * 创建股票账户
     * @param accountVo     Account 表的VO對象
     * @param stockVo       股票Vo對象
     * @param createTime    創建時間
     * @return              返回新建賬戶的Id
     */
    long createStockAccount(AccountVo accountVo, AccountStockVo stockVo, String createTime);

    /**
     * Takes only the stock VO, whereas createStockAccount also takes the AccountVo and a creation
     * time.
     */
    long insertStock(AccountStockVo accountStockVo);

    /**
     * 更新
     */
    boolean updateStock(AccountStockVo accountStockVo, String tableName);

}
