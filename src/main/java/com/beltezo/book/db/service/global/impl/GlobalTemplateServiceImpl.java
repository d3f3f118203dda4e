/*
 * Delegates every template operation straight to the global template DAO that GlobalDaoFactory
 * supplies for the given open options. It adds no transaction or conversion of its own, so results
 * and failures are whatever the DAO returns.
 */
package com.beltezo.book.db.service.global.impl;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.global.GlobalDaoFactory;
import com.beltezo.book.db.dao.global.GlobalTemplateDao;
import com.beltezo.book.db.model.SuiteTemplate;
import com.beltezo.book.db.service.global.GlobalTemplateService;

import java.util.List;

public class GlobalTemplateServiceImpl extends GlobalBaseServiceImpl implements GlobalTemplateService {
    public GlobalTemplateDao templateDao;

    public GlobalTemplateServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
        this.templateDao = GlobalDaoFactory.getInstance(dbParams).getTemplateDao();
    }

    @Override
    public boolean deleteTemplateByName(String name) {
        return this.templateDao.deleteTemplateByName(name);
    }

    @Override
    public boolean updateTemplate(SuiteTemplate suiteTemplateVo) {
        return this.templateDao.updateSuiteTemplate(suiteTemplateVo);
    }

    @Override
    public long insertTemplate(SuiteTemplate suiteTemplateVo) {
        return this.templateDao.insertSuiteTemplate(suiteTemplateVo);
    }

    @Override
    public boolean deleteAllTemplates() {
        // Clears all stored templates in one DAO call; saveTemplates below only inserts, so
        // replacing the whole set means calling this first.
        return this.templateDao.deleteAllTemplates();
    }

    @Override
    public List<SuiteTemplate> getAllTemplates() {
        // The full listing is passed through as the DAO builds it, with no copying or filtering
        // here.
        return this.templateDao.getAllSuiteTemplates();
    }

    @Override
    public boolean deleteTemplate(SuiteTemplate suiteTemplateVo) {
        return this.templateDao.deleteSuiteTemplate(suiteTemplateVo);
    }

    @Override
    public boolean saveTemplates(List<SuiteTemplate> suiteTemplateVos) {
        // Bulk save calls the DAO's batch insert and returns its boolean result unchanged.
        return this.templateDao.insertSuiteTemplates(suiteTemplateVos);
    }

    @Override
    public SuiteTemplate getTemplateByName(String templateName) {
        return this.templateDao.getSuiteTemplateByName(templateName);
    }
}
