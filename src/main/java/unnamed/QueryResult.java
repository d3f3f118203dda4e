package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The salary statistics' answer (StatisticViewModel.buildSalaryDetails): the summary pairs (label, value) and the
 * rows of the detail list.
 */
public class QueryResult {
    public final ArrayList<Pair<String, String>> pairs;
    public final List<QueryItem> items;

    public QueryResult(ArrayList<Pair<String, String>> pairs, List<QueryItem> items) {
        this.pairs = pairs;
        this.items = items;
    }

    public ArrayList<Pair<String, String>> getPairs() {
        return pairs;
    }

    public List<QueryItem> getItems() {
        return items;
    }
}
