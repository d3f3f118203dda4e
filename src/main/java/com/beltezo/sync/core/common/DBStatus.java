package com.beltezo.sync.core.common;

import java.util.Map;

/**
 * What changed in a book database since the last sync: state 0 nothing, 1 rows changed in the
 * synchronized tables (tableCounts: table name -> changed rows), 3 a full sync is needed.
 */
public class DBStatus {
    public int state;
    public Map<String, Integer> tableCounts;
}
