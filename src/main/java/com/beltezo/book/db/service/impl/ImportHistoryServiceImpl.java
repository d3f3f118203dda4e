/*
 * Gives read access to import-history records through the ImportHistoryDao obtained from
 * TransDaoFactory.
 */
package com.beltezo.book.db.service.impl;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.ImportHistoryDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.invest.ImportHistory;
import com.beltezo.book.db.service.ImportHistoryService;

import java.util.List;

/**
 * 导入记录service接口的实现
 */
public class ImportHistoryServiceImpl extends DataManagerBridge implements ImportHistoryService {

    public ImportHistoryDao importHistoryDao;

    public ImportHistoryServiceImpl(ServiceContext bridge) {
        super(bridge);
        TransDaoFactory transDaoFactory = TransDaoFactory.getInstance(bridge.getContext());
        importHistoryDao = transDaoFactory.getImportHistoryDao();
    }

    @Override
    public List<ImportHistory> listImportHistories() {
        // Both arguments are fixed at 2 and 0, so the result depends on no caller input.
        return importHistoryDao.getImportHistories(2, 0);
    }
}
