package unnamed;

import java.util.List;

public interface InvestFundRepository {

    boolean existsById(long id);

    boolean existsByName(String fundName);

    List<FundItem> listAll();

    List<FundItem> listActive();

    /**
     * The id and the name must both match.
     */
    FundItem findByIdAndName(long id, String fundName);

}
