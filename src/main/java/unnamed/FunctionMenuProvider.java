package unnamed;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.function.ConfigBottomLoadDataHelper;

import java.util.ArrayList;
import java.util.List;

public class FunctionMenuProvider {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile FunctionMenuProvider sInstance;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static FunctionMenuProvider getInstance() {
        if (sInstance == null) {
            synchronized (FunctionMenuProvider.class) {
                if (sInstance == null) {
                    sInstance = new FunctionMenuProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * Hard-coded true, so getFunctionItems always includes at least ids "0" and "2"; returning
     * false would drop every entry.
     */
    public boolean isEnabled() {
        return true;
    }

    public boolean isCenterActivity(BottomBoardBean transactionRecord) {
        // True only for a non-null entry of type "function" with id "3", the entry added when the
        // center activity flag is enabled.
        return transactionRecord != null && transactionRecord.getType().equals("function") && "3".equals(transactionRecord.getId());
    }

    public List<BottomBoardBean> getFunctionItems() {
        List<BottomBoardBean> arrayList = new ArrayList<>();
        if (isEnabled()) {
            BottomBoardBean transactionRecord = new BottomBoardBean();
            transactionRecord.setType("function");
            transactionRecord.setId("0");
            arrayList.add(transactionRecord);
            BottomBoardBean transactionRecord2 = new BottomBoardBean();
            transactionRecord2.setType("function");
            transactionRecord2.setId("2");
            arrayList.add(transactionRecord2);
            // Each optional entry reuses the variable but gets a new object, so entries already in
            // the list are not overwritten. Example: with only daily sign and credit wallet
            // enabled, the ids are 0, 2, 4 and 7.
            if (ConfigBottomLoadDataHelper.getCenterActivity().enable()) {
                transactionRecord2 = new BottomBoardBean();
                transactionRecord2.setType("function");
                transactionRecord2.setId("3");
                arrayList.add(transactionRecord2);
            }
            if (ConfigBottomLoadDataHelper.getDailySign().enable()) {
                transactionRecord2 = new BottomBoardBean();
                transactionRecord2.setType("function");
                transactionRecord2.setId("4");
                arrayList.add(transactionRecord2);
            }
            if (ConfigBottomLoadDataHelper.getNewUser().enable()) {
                transactionRecord2 = new BottomBoardBean();
                transactionRecord2.setType("function");
                transactionRecord2.setId("5");
                arrayList.add(transactionRecord2);
            }
            if (ConfigBottomLoadDataHelper.getCreditsCenter().enable()) {
                transactionRecord2 = new BottomBoardBean();
                transactionRecord2.setType("function");
                transactionRecord2.setId("6");
                arrayList.add(transactionRecord2);
            }
            if (ConfigBottomLoadDataHelper.getCreditWallet().enable()) {
                transactionRecord2 = new BottomBoardBean();
                transactionRecord2.setType("function");
                transactionRecord2.setId("7");
                arrayList.add(transactionRecord2);
            }
        }
        return arrayList;
    }

    public boolean isCreditsCenter(BottomBoardBean transactionRecord) {
        // Null-safe check for id "6"; the predicates below apply the same rule to ids "7", "4" and
        // "5".
        return (transactionRecord == null || !transactionRecord.getType().equals("function") || !"6".equals(transactionRecord.getId())) ? false : true;
    }

    public boolean isCreditWallet(BottomBoardBean transactionRecord) {
        return (transactionRecord == null || !transactionRecord.getType().equals("function") || !"7".equals(transactionRecord.getId())) ? false : true;
    }

    public boolean isDailySign(BottomBoardBean transactionRecord) {
        return (transactionRecord == null || !transactionRecord.getType().equals("function") || !"4".equals(transactionRecord.getId())) ? false : true;
    }

    public boolean isNewUser(BottomBoardBean transactionRecord) {
        return (transactionRecord == null || !transactionRecord.getType().equals("function") || !"5".equals(transactionRecord.getId())) ? false : true;
    }
}
