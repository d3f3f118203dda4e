package unnamed;

import java.util.List;

/**
 * The global template list (FundStoreProxy; GlobalTemplateDaoImpl stores it). isEmpty answers whether
 * any template is stored, containsCode removes the template of the id (as SuiteTemplateManager calls them).
 */
public interface TemplateService {
    boolean update(TemplateDraft TemplateDraft);

    boolean containsCode(String fundCode);

    boolean remove(TemplateDraft TemplateDraft);

    long insert(TemplateDraft TemplateDraft);

    boolean saveAll(List<TemplateDraft> TemplateDraftList);

    boolean isEmpty();

    List<TemplateDraft> getAll();

    TemplateDraft findByCode(String code);

    // The names SuiteTemplateManager calls.

    default long addTemplate(TemplateDraft template) {
        return insert(template);
    }

    default boolean updateTemplates(List<TemplateDraft> templates) {
        return saveAll(templates);
    }

    default boolean hasTemplates() {
        return isEmpty();
    }

    default boolean deleteTemplate(String templateId) {
        return containsCode(templateId);
    }

    default List<TemplateDraft> listTemplates() {
        return getAll();
    }

    default TemplateDraft getTemplate(String templateId) {
        return findByCode(templateId);
    }

    default boolean updateSortOrder(TemplateDraft template) {
        return update(template);
    }

    default boolean updateStatus(TemplateDraft template) {
        return update(template);
    }
}
