/*
 * Declares storage of SuiteTemplate records. Insertion can be single, returning a long, or from a
 * list, returning a boolean. Lookups and deletes go by name, and deletes can also go by the object
 * or remove all records. Listing returns an ArrayList.
 */
package com.beltezo.book.db.dao.global;

import com.beltezo.book.db.model.SuiteTemplate;

import java.util.ArrayList;
import java.util.List;

public interface GlobalTemplateDao {
    boolean updateSuiteTemplate(SuiteTemplate template);

    boolean insertSuiteTemplates(List<SuiteTemplate> templateList);

    boolean deleteTemplateByName(String templateName);

    SuiteTemplate getSuiteTemplateByName(String templateName);

    long insertSuiteTemplate(SuiteTemplate template);

    boolean deleteAllTemplates();

    ArrayList<SuiteTemplate> getAllSuiteTemplates();

    boolean deleteSuiteTemplate(SuiteTemplate template);
}
