/*
 * Declares data access for corporation records. It covers lookups by id, code, name and alias,
 * existence and permission checks, inserts, upserts, updates and deletes, status and sort-order
 * changes, and debt and amount summaries. Many methods take a type code and a hidden flag, and
 * their handling is left to the implementation. getCorporationById is a default that implementers
 * get without writing it.
 */
package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;

import java.util.List;

public interface CorporationDao {
    long addCorporation(CorporationVo corporation);

    boolean checkPermission(long id, int type);

    boolean existsByCode(String code);

    boolean existsByName(String name);

    CorporationVo findByAlias(String alias);

    CorporationVo findByCode(String code);

    CorporationVo findById(long id);

    CorporationVo findByName(String name);

    double[] getAmountSummary(int type, boolean hidden);

    List<CorporationVo> getActiveCorporations(boolean hidden);

    List<CorporationVo> getCorporations(boolean hidden);

    List<CorporationAmountItem> getDebtRecords(int type, boolean hidden);

    TradingEntityDebtVo getDebtById(long id);

    String getNameById(long id);

    long getParentId(long id);

    List<CorporationVo> getVisibleCorporations(boolean hidden);

    long insertCorporation(String name, int type);

    boolean isDeletable(long id);

    boolean isNameAvailable(String name);

    boolean isValid(long id);

    void removeByIds(List<Long> ids);

    void setStatus(long id, int type, int status, boolean hidden);

    long upsertCorporation(CorporationVo corporation);

    void deleteByIds(long[] ids);

    void updateSortOrder(LongSparseArray<Integer> orders, int type, boolean hidden);

    boolean updateCorporation(long id, String name, String remark, int type, boolean hidden);
    boolean updateCorporationInfo(long id, String code, long value, long enrollDate);

    /**
     * Delegates to findById, so both always return the same record for the same id.
     */
    default CorporationVo getCorporationById(long id) {
        return findById(id);
    }
}
