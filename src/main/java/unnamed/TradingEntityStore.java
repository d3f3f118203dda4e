package unnamed;

import com.beltezo.data.db.dao.SortBy;
import java.util.List;

/**
 * Trading entities (corporations, members, account groups by type: t_tradingEntity); TradingEntityDao is its SQLite form.
 */
public interface TradingEntityStore {
    boolean updateStatus(long accountPayId, int status);

    List<BookInfo> listByType(int type, boolean industry);

    BookInfo findByNameAndType(String name, int type);

    long insertEntity(BookInfo accountList);

    void updateOrder(long typeId, int type);

    List<BookInfo> listByTypeSorted(int keyValue, boolean typeId, SortBy chatId);

    List<BookInfo> listAll();

    BookInfo findByIdOrClientId(long id);

    boolean updateEntity(BookInfo corporation);

    boolean hasNoDebtRecord(long id);

    void deleteAll();

    boolean archiveAndDelete(long corporationId);

    boolean isDebtFree(long corpId);

    double[] sumAmounts(int corporationPayId, boolean typeId);


    List<CorporationAmountItem> listSummaries(int corporationPayId, boolean purchasePayId, long[] typeId, SortBy chatId);


    long getIdByClientId(long corporationPayId);


    void deleteByIds(long[] corporationIds);

    // The forms the services call.
    default BookInfo findByName(String name, int type) {
        return findByNameAndType(name, type);
    }

    default BookInfo findById(long id) {
        return findByIdOrClientId(id);
    }

    default long insert(BookInfo entity) {
        return insertEntity(entity);
    }

    default boolean update(BookInfo entity) {
        return updateEntity(entity);
    }

    default boolean delete(long id) {
        return archiveAndDelete(id);
    }

    default boolean deleteById(long id) {
        return archiveAndDelete(id);
    }

    default boolean isDeletable(long id) {
        return hasNoDebtRecord(id);
    }

    default boolean isValid(long id) {
        return isDebtFree(id);
    }

    default long getParentId(long id) {
        return getIdByClientId(id);
    }

    default double[] getAmountSummary(int type, boolean excludeCurrent) {
        return sumAmounts(type, excludeCurrent);
    }

    default List<CorporationAmountItem> listAmounts(int type, boolean excludeCurrent, long[] ids, SortBy sortBy) {
        return listSummaries(type, excludeCurrent, ids, sortBy);
    }

    default long insertBudget(BookInfo entity) {
        return insertEntity(entity);
    }
}
