package unnamed;

import android.util.Pair;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The account list's board row (type 2): the label / amount pairs its CommonTopBoardLayout shows.
 */
public class TopBoardData extends AccountInvestBase {
    public ArrayList<Pair<String, String>> topBoardData = new ArrayList<>();

    public TopBoardData() {
        super(2);
    }

    public ArrayList<Pair<String, String>> getTopBoardData() {
        return topBoardData;
    }

    public void setData(List<Pair<String, String>> data) {
        topBoardData = new ArrayList<>(data);
    }
}
