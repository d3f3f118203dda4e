/*
 * Serves items from the invest record DAO that TransDaoFactory provides for the service context's
 * data source. getItems returns repository.queryPage(2, 0) directly.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import java.util.List;

public class ItemListProvider extends DataManagerBridge implements ItemsProvider {

    public InvestRecordDao repository;

    public ItemListProvider(ServiceContext serviceContext) {
        super(serviceContext);
        this.repository = TransDaoFactory.getInstance(serviceContext.getDataSource()).getInvestRecordDao();
    }

    @Override
    public List<TradeRecordBean> getItems() {
        return repository.queryPage(2, 0);
    }
}
