/*
 * Declares template storage keyed by name: single insert, update and delete, bulk save,
 * delete-all, full listing and lookup by name.
 */
package com.beltezo.book.db.service.global;

import com.beltezo.book.db.model.SuiteTemplate;

import java.util.List;

public interface GlobalTemplateService {
    boolean deleteTemplateByName(String templateName);

    boolean updateTemplate(SuiteTemplate template);

    long insertTemplate(SuiteTemplate template);

    boolean deleteAllTemplates();

    List<SuiteTemplate> getAllTemplates();

    boolean deleteTemplate(SuiteTemplate template);

    boolean saveTemplates(List<SuiteTemplate> templates);

    SuiteTemplate getTemplateByName(String name);
}
