/*
 * Contract for a store of BoardItem stocks: bulk add, lookup by code, full listing, count and
 * loaded state.
 */
package unnamed;

import java.util.ArrayList;

public interface StockSource {
  boolean addStocks(ArrayList<BoardItem> allBoardModuleStocks);

  BoardItem findStockByCode(String code);

  ArrayList<BoardItem> getAllStocks();

  int getStockCount();

  boolean isLoaded();
}
