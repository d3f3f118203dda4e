/*
 * Data access contract for FundAccountVo records: insert, save and create, lookups by id, parent,
 * name or recency, an existence check and deletion by id.
 */
package unnamed;

import java.util.List;

public interface ItemDao2 {
    long insert10(FundAccountVo fundAccount);

    List<FundAccountVo> getAll();

    List<FundAccountVo> findAllByParent(long parentId);

    boolean exists(long id);

    FundAccountVo findById(long id);

    List<FundAccountVo> findByName(String name);

    List<FundAccountVo> getAllRecent();

    FundAccountVo create(long id, String title);

    long save(FundAccountVo fundAccount);

    boolean delete2(long id);
}
