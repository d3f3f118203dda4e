/*
 * Passes every TemplateService call straight through to a template DAO fetched from
 * GlobalDaoFactory for the same open options, and returns its result unchanged. Construction runs
 * the TransactionalServiceBase setup first and then resolves the delegate, so none of these
 * methods adds checks, caching or transaction handling of its own.
 */
package unnamed;

import com.beltezo.book.db.dao.global.GlobalDaoFactory;

import java.util.List;

public class FundStoreProxy extends TransactionalServiceBase implements TemplateService {

    /**
     * Public and non-final, so reassigning it sends all later calls to a different implementation.
     */
    public TemplateService delegate;

    public FundStoreProxy(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
        // Uses the same openOptions as the base constructor, so the proxy and its delegate are set
        // up from the same configuration.
        delegate = GlobalDaoFactory.getInstance(openOptions).getTemplateDao();
    }

    @Override
    public boolean update(TemplateDraft TemplateDraft) {
        return delegate.update(TemplateDraft);
    }

    @Override
    public boolean containsCode(String fundCode) {
        return delegate.containsCode(fundCode);
    }

    @Override
    public boolean remove(TemplateDraft TemplateDraft) {
        return delegate.remove(TemplateDraft);
    }

    @Override
    public long insert(TemplateDraft TemplateDraft) {
        return delegate.insert(TemplateDraft);
    }

    @Override
    public boolean saveAll(List<TemplateDraft> TemplateDraftList) {
        return delegate.saveAll(TemplateDraftList);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public List<TemplateDraft> getAll() {
        return delegate.getAll();
    }

    @Override
    public TemplateDraft findByCode(String code) {
        return delegate.findByCode(code);
    }

}
