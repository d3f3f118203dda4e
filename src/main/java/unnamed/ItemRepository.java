package unnamed;

import java.util.ArrayList;

public interface ItemRepository {
    ArrayList<PriceQuote> getItems();

    boolean replaceItems(ArrayList<PriceQuote> quotes);

    PriceQuote findItem(String entryId);

    int getCount();
}
