package unnamed;

import java.util.ArrayList;

/**
 * The fund rows (t_fund) of the database: FundTableDaoImpl.
 */
public interface FundDao {
    PriceQuote findByCode(String fundCode);

    boolean saveAll(ArrayList<PriceQuote> funds);

    boolean deleteAll();

    ArrayList<PriceQuote> loadAll();

    int count3();
}

