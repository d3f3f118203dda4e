package unnamed;

import java.util.List;

/**
 * The global template list (FundStoreProxy).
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
}

